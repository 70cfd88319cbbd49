/*
 * Shows, in import mode, source-to-target path mappings calculated from the import file, and lets
 * the user copy them into an editable table of manual mappings stored on the importer/exporter
 * template addition. createControl builds the widgets, then templateChanged loads the checkbox
 * states and manual rows from that addition, and updateEnablement derives widget enablement from
 * the selected mode and the enable checkbox. Add, remove, clear, move and cell edits change the
 * addition, call notifyTabAdditionChanged, and then templateChanged, which rebuilds the manual
 * table from the model. The calculated table is filtered against the manual rows, so calculated
 * sources that overlap a manual source are hidden.
 */
package lorlara.tresos.autosar2.imandexport;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.autosar2.imandexport.pathmapping.PathMapping;
import lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.launcher2.gui.controls.InfoLabel;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.ProjectPathMapping;
import lorlara.tresos.launcher2.importexport.tab.AbstractImporterExporterTabAddition;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ConfigurationProjectTemplate;
import lorlara.tresos.launcher2.project.ITemplateChangeListener;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.platform.Images;
import lorlara.tresos.lib2.ui.statusresultwidget.OperationStatusDialog;
import lorlara.tresos.lib2.ui.tree.AbstractTreeColumnDefinition;
import lorlara.tresos.lib2.ui.tree.ComboTreeColumnDefinition;
import lorlara.tresos.lib2.ui.tree.ISelectionChangedListener;
import lorlara.tresos.lib2.ui.tree.ITableContentProvider;
import lorlara.tresos.lib2.ui.tree.SWTTableImpl;
import lorlara.tresos.lib2.ui.tree.TextTreeColumnDefinition;
import lorlara.tresos.lib2.ui.tree.actions.AbstractAddAction;
import lorlara.tresos.lib2.ui.tree.actions.RemoveAction;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.swt.UI;
import lorlara.tresos.lib2.util.swt.combo.CheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Importer/exporter tab for path mappings.
 */
public class AutosarImporterExporterPathMappingTabAddition extends
		AbstractImporterExporterTabAddition implements ITemplateChangeListener {

	/** minimum width of the buttons to move the mappings to the manual table. */
	private static int BUTTON_WIDTH = 40;

	/** button to enable path mapping. */
	private Button m_enablePathMapping = null;
	/** listener for selection of m_enablePathMapping. */
	private SelectionListener m_enablePathMappingListener;

	/** checkbox to use automatic calculation. */
	private CheckBox m_useAutomaticMappings = null;

	/** listener to calculate values. */
	private SelectionListener m_autoCalcListener;

	/** table for calculated path mappings. */
	private SWTTableImpl<PathMapping> m_calculatedPathMappings = null;
	/** table to define path mappings. */
	private SWTTableImpl<PathMapping> m_manualPathMappings = null;

	/** values for target column. */
	private String[] m_targetValues = null;

	/** button to move selected mappings to the manual mappings table. */
	private Button m_moveSelectedMappingsButton;

	/** button to move all mappings to the manual mappings table. */
	private Button m_moveAllMappingsButton;

	/** map of automatically calculated source- to target paths. */
	private Map<String, String> m_autoCalculatedMappings;

	/** whether the import mode is selected. */
	private boolean m_isImportMode = false;

	/**
	 * {@inheritDoc}
	 */
	public Composite createControl(Composite parent, OperationStatus status) {
		// Build order matters: every widget field must exist before templateChanged and
		// updateEnablement run, because both dereference all of them without null checks.
		Composite mainPane = createMainPane(parent);

		createEnablePathMappingButton(mainPane);
		Composite pathMappingPane = createPathMappingPane(mainPane);

		initAutoCalcCheckbox(pathMappingPane);

		initCalculatedMappingsTable(pathMappingPane);

		initMoveMappingButtons(pathMappingPane);

		initManualMappingsTable(pathMappingPane);

		// Runs before updateEnablement so the enable checkbox already reflects the model when
		// updateEnablement reads its selection.
		templateChanged();
		updateEnablement();
		return pathMappingPane;
	}

	private Composite createMainPane(Composite parent) {
		Composite mainPane = new Composite(parent, SWT.NONE);
		mainPane.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
		// Two columns: the enable checkbox spans both, and the group holding the mapping widgets
		// takes one cell.
		mainPane.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		mainPane.setLayoutData(gd);
		initInfo(mainPane);

		mainPane.setData("name", "AutosarImExporterTabPathMapping");
		return mainPane;
	}

	private void initInfo(Composite mainPane) {
		// When info labels are globally switched off, nothing is added and the grid starts
		// directly with the enable checkbox.
		if (!lorlara.tresos.launcher2.gui.controls.InfoLabel.isShowInfoLabels()) {
			return;
		}
		final lorlara.tresos.launcher2.gui.controls.InfoLabel infoLabel = 
				new lorlara.tresos.launcher2.gui.controls.InfoLabel(mainPane, SWT.WRAP);
		infoLabel.setText(Autosar2NLS.LABEL_INFO_PATH_MAPPING());
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1);
		infoLabel.setLayoutData(gd);
	}

	private void createEnablePathMappingButton(Composite parent) {
		// Check box whose state mirrors isPathMappingEnabled on the template addition;
		// templateChanged copies the model value back onto it.
		m_enablePathMapping = new Button(parent, SWT.CHECK);
		m_enablePathMapping.setText(Autosar2NLS.LABEL_ENABLE_PATH_MAPPING());
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		m_enablePathMapping.setLayoutData(gd);

		m_enablePathMappingListener = new SelectionListener() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition();
				boolean value = m_enablePathMapping.getSelection();

				// Enabling recalculates at once, so an error dialog can open here if the file name
				// cannot be resolved or the file is missing. Disabling clears only the calculated
				// rows; manual rows and the last calculated map stay.
				if (value) {
					autoCalcMappings();
				} else {
					m_calculatedPathMappings.removeRows(m_calculatedPathMappings.getRows());
				}

				// The model is updated after the table. updateEnablement then runs with the new
				// checkbox state, so both tables and the move buttons switch together.
				templateAddition.enablePathMapping(value);
				notifyTabAdditionChanged();
				updateEnablement();
			}

			public void widgetDefaultSelected(
					org.eclipse.swt.events.SelectionEvent e) {
				widgetSelected(e);
			}
		};
		m_enablePathMapping.addSelectionListener(m_enablePathMappingListener);
	}

	private Composite createPathMappingPane(Composite mainPane) {
		Group group = new Group(mainPane, SWT.NONE);
		group.setLayout(new GridLayout(1, false));
		group
				.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		group.setText(Autosar2NLS.LABEL_GROUP_PATH_MAPPING());

		Composite pathMappingPane = new Composite(group, SWT.NONE);
		// Three columns hold the calculated table, the column of move buttons and the manual
		// table, in that order; the auto checkbox spans all three.
		pathMappingPane.setLayout(new GridLayout(3, false));
		pathMappingPane.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		return pathMappingPane;
	}

	private void initAutoCalcCheckbox(Composite mainPane) {
		m_useAutomaticMappings = new CheckBox(mainPane, Autosar2NLS.LABEL_PATH_MAPPING_AUTO());

		m_useAutomaticMappings.getControl().setToolTipText(Autosar2NLS.TOOLTIP_PATH_MAPPING_AUTO());
		m_useAutomaticMappings.getControl().setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

		m_autoCalcListener = new SelectionListener() {
			/**
			 * {@inheritDoc}
			 */
			public void widgetSelected(SelectionEvent e) {
				AutosarImporterExporterTemplateAddition templateAddition = 
					getImAndExporterTemplateAddition();
				boolean value = ((Button) m_useAutomaticMappings.getControl())
						.getSelection();
				// Only records the flag in the model and notifies; nothing in this class
				// recalculates when it changes.
				templateAddition.enableAutoPathMapping(value);
				notifyTabAdditionChanged();
			}

			/**
			 * {@inheritDoc}
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
		((Button) m_useAutomaticMappings.getControl())
				.addSelectionListener(m_autoCalcListener);
	}

	private void initCalculatedMappingsTable(Composite mainPane) {
		// Each table gets its own provider instance, but both read the same outer fields
		// (m_targetValues, m_autoCalculatedMappings, m_manualPathMappings).
		ITableContentProvider<PathMapping> contentProvider = new MappingContentProvider();

		/* calculated mappings */
		AbstractTreeColumnDefinition[] columns = new AbstractTreeColumnDefinition[2];

		/* create a text column for the path mapping */
		TextTreeColumnDefinition sourceCol = new TextTreeColumnDefinition(Autosar2NLS.LABEL_SOURCE_PATH());
		sourceCol.setSortable(true);
		sourceCol.setWidth(250);
		// ViewerComparator orders rows by their label text, so the column sorts alphabetically by
		// path.
		sourceCol.setComparator(new ViewerComparator());
		columns[0] = sourceCol;

		// A combo column, but the table is made read-only below, so its editor values are not
		// offered for calculated rows.
		ComboTreeColumnDefinition targetCol = new ComboTreeColumnDefinition(
				Autosar2NLS.LABEL_TARGET_PATH());
		targetCol.setSortable(true);
		targetCol.setWidth(250);
		targetCol.setComparator(new ViewerComparator());
		columns[1] = targetCol;

		/* create a new treetable viewer */
		m_calculatedPathMappings = new SWTTableImpl<PathMapping>(mainPane,
				SWT.BORDER, contentProvider, columns);
		m_calculatedPathMappings.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false, 1, 1));
		m_calculatedPathMappings.setLabel(Autosar2NLS.LABEL_CALCULATED_PATH_MAPPINGS());
		m_calculatedPathMappings.setIcon(Images.getIcon("table.gif"));
		m_calculatedPathMappings.setVisibleRows(15);
		m_calculatedPathMappings.setEditable(false);
		m_calculatedPathMappings.setData("name", "table_CalculatedMappings");
		// The filter hides calculated rows that overlap a manual mapping; it is re-applied
		// whenever templateChanged calls refreshTable.
		m_calculatedPathMappings.setViewerFilters(new ViewerFilter[] {
			new PathMappingFilter()
		});
		m_calculatedPathMappings.addSelectionChangedListener(new ISelectionChangedListener<PathMapping>() {
			public void selectionChanged(List<PathMapping> selectedRows, SelectionChangedEvent srcEvent) {
				// The move buttons are created after this table in createControl, so a selection
				// event before then finds the field still null.
				if (m_moveSelectedMappingsButton != null && !m_moveSelectedMappingsButton.isDisposed()) {
					m_moveSelectedMappingsButton.setEnabled(!selectedRows.isEmpty() && m_isImportMode
							&& m_enablePathMapping.getSelection());
				}
			}
		});
		Color bgColor = mainPane.getBackground();
		m_calculatedPathMappings.setBackgroundColor(bgColor);
		m_calculatedPathMappings.setChangeColorOnSelection(false);
		// Rows start sorted ascending by source path.
		m_calculatedPathMappings.sort(sourceCol, SWT.UP);
	}

	private void initMoveMappingButtons(Composite parent) {
		Composite buttonPane = new Composite(parent, SWT.NONE);
		buttonPane.setLayout(new GridLayout(1, false));
		buttonPane.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));

		/* button: move selected mappings */
		m_moveSelectedMappingsButton = new Button(buttonPane, SWT.PUSH);
		m_moveSelectedMappingsButton.setText(">");
		GridData data = new GridData();
		data.verticalAlignment = SWT.FILL;
		data.horizontalAlignment = SWT.FILL;
		// computeSize(-1, -1) asks for the preferred size (-1 is SWT.DEFAULT), so the button is at
		// least BUTTON_WIDTH pixels wide and wider if its label needs it.
		data.widthHint = Math.max(BUTTON_WIDTH, m_moveSelectedMappingsButton.computeSize(-1, -1, true).x);
		m_moveSelectedMappingsButton.setLayoutData(data);
		// Starts disabled; updateEnablement and the calculated table's selection listener enable
		// it later.
		m_moveSelectedMappingsButton.setEnabled(false);
		m_moveSelectedMappingsButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Both the normal and the default selection route here, so either way of
				// activating the button moves the selected rows.
				moveMappings(m_calculatedPathMappings.getSelectedRows());
			}

			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}
		});
		/* button: move all mappings */
		m_moveAllMappingsButton = new Button(buttonPane, SWT.PUSH);
		m_moveAllMappingsButton.setText(">>");
		data = new GridData();
		data.verticalAlignment = SWT.FILL;
		data.horizontalAlignment = SWT.FILL;
		data.widthHint = Math.max(BUTTON_WIDTH, m_moveAllMappingsButton.computeSize(-1, -1, true).x);
		m_moveAllMappingsButton.setLayoutData(data);
		m_moveAllMappingsButton.setEnabled(false);
		m_moveAllMappingsButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// moveMappings skips rows already present in the manual table with the same source
				// and target, so pressing this twice adds nothing the second time.
				moveMappings(m_calculatedPathMappings.getRows());
			}

			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}
		});
	}

	private void initManualMappingsTable(Composite mainPane) {
		ITableContentProvider<PathMapping> contentProvider = new MappingContentProvider();
		/* manual mappings */
		/* create columns for source & target path */
		AbstractTreeColumnDefinition[] columns = new AbstractTreeColumnDefinition[2];
		ComboTreeColumnDefinition sourceColumn = new ComboTreeColumnDefinition(Autosar2NLS.LABEL_SOURCE_PATH());
		sourceColumn.setSortable(true);
		// Both columns are writable. getEditorValues fills the source combo with calculated
		// sources not yet mapped manually, and the target combo with paths from the current
		// project.
		sourceColumn.setWriteable(true);
		sourceColumn.setWidth(250);
		sourceColumn.setComparator(new ViewerComparator());
		columns[0] = sourceColumn;
		ComboTreeColumnDefinition targetColumn = new ComboTreeColumnDefinition(Autosar2NLS.LABEL_TARGET_PATH());
		targetColumn.setSortable(true);
		targetColumn.setWriteable(true);
		targetColumn.setWidth(250);
		targetColumn.setComparator(new ViewerComparator());
		columns[1] = targetColumn;
		/* create a new table viewer */
		m_manualPathMappings = new SWTTableImpl<PathMapping>(mainPane, SWT.BORDER, contentProvider, columns);
		m_manualPathMappings.setLabel(Autosar2NLS.LABEL_PATH_MAPPINGS());
		m_manualPathMappings.setIcon(Images.getIcon("table.gif"));
		m_manualPathMappings.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		m_manualPathMappings.setVisibleRows(15);
		m_manualPathMappings.setData("name", "table_ManualMappings");

		Color bgColor = mainPane.getBackground();
		m_manualPathMappings.setBackgroundColor(bgColor);
		m_manualPathMappings.setChangeColorOnSelection(false);
		m_manualPathMappings.sort(sourceColumn, SWT.UP);
		// Called last because the actions bind to m_manualPathMappings, which must exist by then.
		addTableActions();
	}

	/**
	 * creates "add", "remove" and "clear" buttons for the {@link #m_manualPathMappings}
	 * table.
	 */
	private void addTableActions() {
		/* add a treetable action for new nodes */
		IAction addAction = new AbstractAddAction<PathMapping>(m_manualPathMappings, true) {
			public void run() {
				// A new mapping starts with the placeholder source and no target. It is added to
				// the model and the table, then templateChanged rebuilds the table from the model
				// before the new instance is selected.
				PathMapping mapping = new PathMapping(PathMapping.DUMMY_SOURCE, null);
				getImAndExporterTemplateAddition().addPathMapping(mapping);
				m_manualPathMappings.addRow(mapping);
				notifyTabAdditionChanged();
				templateChanged();
				m_manualPathMappings.setSelectedRow(mapping);
				m_manualPathMappings.updateActions(m_manualPathMappings.getSelectedRows());
			}
		};
		m_manualPathMappings.getToolBarManager().add(addAction);
		/* add a delete action */
		RemoveAction<PathMapping> removeAction = new RemoveAction<PathMapping>(m_manualPathMappings, true) {
			// The base action has already removed these rows from the table; here each one is also
			// removed from the model. A null or empty list skips the notification and rebuild.
			public void afterRowsRemoved(List<PathMapping> removedRows) {
				if (removedRows != null && !removedRows.isEmpty()) {
					for (PathMapping mapping : removedRows) {
						getImAndExporterTemplateAddition().removePathMapping(mapping);
					}
					notifyTabAdditionChanged();
					templateChanged();
					m_manualPathMappings.updateActions(m_manualPathMappings.getSelectedRows());
				}
			}
		};
		m_manualPathMappings.getToolBarManager().add(removeAction);

		/* button: clear all manual mappings */
		IAction clearMappings = new RemoveAction<PathMapping>(m_manualPathMappings, true) {
			// Overrides run so the action removes every row rather than only the selected ones.
			public void run() {
				/* remove all rows */
				m_manualPathMappings.removeRows(m_manualPathMappings.getRows());
				/* also remove from model */
				AutosarImporterExporterTemplateAddition addition = getImAndExporterTemplateAddition();
				List<PathMapping> mappings = addition.getPathMappings();
				// The loop runs over a copy, so it does not depend on whether removePathMapping
				// changes the list that getPathMappings returned.
				mappings = new ArrayList<PathMapping>(mappings);
				for (PathMapping mapping : mappings) {
					addition.removePathMapping(mapping);
				}
				notifyTabAdditionChanged();
				templateChanged();
				m_manualPathMappings.updateActions(m_manualPathMappings.getSelectedRows());
			}
			
			// Hands the base check all rows instead of the selection, so the clear button's state
			// depends on the table having rows, not on what is selected.
			@Override
			public void doUpdateActionState(List<PathMapping> selectedRows) {
				/* enable button only if table contains values. */
				super.doUpdateActionState(m_manualPathMappings.getRows());
			}
		};
		clearMappings.setToolTipText(Autosar2NLS.TOOLTIP_CLEAR_MANUAL_MAPPINGS());
		clearMappings.setImageDescriptor(Images.getIconDescriptor("icon_table_clear.png"));
		clearMappings.setDisabledImageDescriptor(Images.getIconDescriptor("icon_table_clear_disabled.png"));
		m_manualPathMappings.getToolBarManager().add(clearMappings);

		// Refreshes the toolbar so the three newly added actions appear.
		m_manualPathMappings.getToolBarManager().update(false);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void pageSelected() {
		// Mode or settings may have changed on another page, so enablement is recomputed first.
		// Recalculation then happens only in import mode with path mapping enabled in the model,
		// rereading the file on every visit.
		super.pageSelected();
		updateEnablement();

		if (!m_isImportMode) {
			return;
		}
		if (getImAndExporterTemplateAddition().isPathMappingEnabled()) {
			autoCalcMappings();
		}
	}

	/**
	 * updates enablement of components.
	 */
	private void updateEnablement() {
		AutosarImporterExporterTemplateAddition addition = getImAndExporterTemplateAddition();
		/* mode 2: import */
		m_isImportMode = addition.getImporterExporterTemplate().isModeSelected(2);
		// Outside import mode every control is disabled, including the enable checkbox itself.
		// Example: import mode, checkbox on, zero calculated rows leaves both tables and the auto
		// checkbox enabled but both move buttons disabled.
		m_enablePathMapping.setEnabled(m_isImportMode);
		m_calculatedPathMappings.setEnabled(m_isImportMode && m_enablePathMapping.getSelection());
		m_manualPathMappings.setEnabled(m_isImportMode && m_enablePathMapping.getSelection());
		m_useAutomaticMappings.setEnabled(m_isImportMode && m_enablePathMapping.getSelection());
		m_moveAllMappingsButton.setEnabled(m_isImportMode && m_enablePathMapping.getSelection()
				&& m_calculatedPathMappings.getRowCount() > 0);
		m_moveSelectedMappingsButton.setEnabled(!m_calculatedPathMappings.getSelectedRows().isEmpty()
				&& m_isImportMode && m_enablePathMapping.getSelection());
	}

	/**
	 * moves the given mappings to the manual table.
	 * 
	 * @param mappings
	 *            the mappings to move.
	 */
	private void moveMappings(List<PathMapping> mappings) {
		AutosarImporterExporterTemplateAddition addition = getImAndExporterTemplateAddition();
		// Each mapping that is not a duplicate is cloned, so editing the manual row later does not
		// change the calculated row it came from. Notification and the table rebuild run once,
		// after the loop.
		for (PathMapping mapping : mappings) {
			/* check if corresponding manual mapping already exists */
			if (isDuplicate(mapping)) {
				continue;
			}
			PathMapping clone = new PathMapping(mapping.getSource(), mapping.getTarget());
			m_manualPathMappings.addRow(clone);
			addition.addPathMapping(clone);
		}
		notifyTabAdditionChanged();
		// The rebuild also refreshes the calculated table, so the filter now hides the rows that
		// were just moved.
		templateChanged();
		m_manualPathMappings.updateActions(m_manualPathMappings.getSelectedRows());
	}

	/**
	 * checks if there is already a mapping with the same source & target path.
	 * 
	 * @param mapping
	 *            the mapping to check.
	 * @return <code>true</code> if there is an equivalent mapping in the manual
	 *         mappings.
	 */
	private boolean isDuplicate(PathMapping mapping) {
		// Counts as a duplicate only when both source and target are equal, with two null targets
		// counting as equal. Example: calculated ("/A", "/B") against manual ("/A", null) is not a
		// duplicate, so it would be added as a second row with source "/A".
		for (PathMapping manualMapping : m_manualPathMappings.getRows()) {
			if (mapping.getSource().equals(manualMapping.getSource())) {
				if (mapping.getTarget() == null && manualMapping.getTarget() == null) {
					return true;
				}
				if (mapping.getTarget() != null 
						&& mapping.getTarget().equals(manualMapping.getTarget())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * calculates auto-mappings.
	 */
	protected void autoCalcMappings() {
		AutosarImporterExporterTemplateAddition addition = getImAndExporterTemplateAddition();
		// A single status object is passed through each step and checked after each one; the first
		// failure opens an error dialog and ends the calculation.
		OperationStatus status = OperationStatus.getOkStatus();
		/* resolve variables in filename */
		String filePath = addition.getResolvedFileName(status);
		if (!status.isOk()) {
			showErrorStatus(status);
			return;
		} 
		File file = new File(filePath);
		// A missing path or a directory reports an error with the unresolved file name, and the
		// calculated table keeps its previous rows.
		if (file.exists() && file.isFile()) {
			ConfigurationProject project = getConfigProject();
			m_autoCalculatedMappings = 
					ProjectPathMapping.getAutoCalculatedMappings(file, project, addition.getContentType(), status);
			// The field has already been reassigned by this point, so on a failed status it holds
			// the new result while the table still shows the old rows.
			if (!status.isOk()) {
				showErrorStatus(status);
				return;
			}
		} else {
			showErrorStatus(AutosarOperationStatus.MSG_ERROR_FILE_NOT_EXIST(addition.getFileName()));
			return;
		}
		// Old rows are cleared only after a successful calculation, then one row is added per
		// source key. Iteration order does not matter because the table sorts by source.
		m_calculatedPathMappings.removeRows(m_calculatedPathMappings.getRows());
		for (String source : m_autoCalculatedMappings.keySet()) {
			String target = m_autoCalculatedMappings.get(source);
			PathMapping mapping = new PathMapping(source, target);
			m_calculatedPathMappings.addRow(mapping);
		}
		// Recomputed so the move-all button reflects the new row count.
		updateEnablement();
	}

	private ConfigurationProject getConfigProject() {
		ConfigurationProjectTemplate projectTemplate = getTemplate().getProjectTemplate();
		// The project is looked up by the template's project name.
		return ProjectManager.getConfigurationProject(projectTemplate.getName());
	}

	private void showErrorStatus(OperationStatus status) {
		String title = Autosar2NLS.TITLE_ERROR_OCCURED();
		String category = getTemplate().getProjectTemplate().getName();
		// The dialog is parented to the current shell, with the project name as category and no
		// extra message.
		OperationStatusDialog.openError(UI.getShell(), title, null, category, status);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTemplateAdditionId() {
		// Fixed identifier string for this tab's template addition.
		return "AutosarImporterExporterTemplateAdditionId";
	}

	private AutosarImporterExporterTemplateAddition getImAndExporterTemplateAddition() {
		OperationStatus status = OperationStatus.getOkStatus();
		AbstractTemplateAddition addition = getTemplateAddition(status);
		// Returns null when the lookup status is not OK. An addition of a different type throws
		// IllegalStateException with the NLS message instead.
		if (!status.isOk()) {
			return null;
		}
		if (!(addition instanceof AutosarImporterExporterTemplateAddition)) {
			throw new IllegalStateException(Autosar2NLS.MSG_ERROR_INSTANCEOF_TEMPLATEADDITION());
		}
		return (AutosarImporterExporterTemplateAddition) addition;
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// The null checks cover the case where dispose runs without createControl having built the
		// widgets.
		getTemplate().removeTemplateChangeListener(this);
		if (m_useAutomaticMappings != null && m_autoCalcListener != null) {
			((Button) m_useAutomaticMappings.getControl()).removeSelectionListener(m_autoCalcListener);
		}
		if (m_enablePathMapping != null && m_enablePathMappingListener != null) {
			m_enablePathMapping.removeSelectionListener(m_enablePathMappingListener);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void templateChanged() {
		// The model is the source of truth here. Setting a selection from code does not fire SWT
		// selection listeners, so these two calls do not trigger the listeners registered above.
		AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition();
		/* manual synchronization of checkbox */
		m_enablePathMapping.setSelection(templateAddition.isPathMappingEnabled());
		((Button) m_useAutomaticMappings.getControl()).setSelection(templateAddition.isAutoPathMappingEnabled());
		/* update manual mapping table */
		m_manualPathMappings.removeRows(m_manualPathMappings.getRows());
		// The manual table is fully rebuilt from the model's list, so table rows and model entries
		// are the same mapping objects afterwards.
		for (PathMapping mapping : templateAddition.getPathMappings()) {
			m_manualPathMappings.addRow(mapping);
		}
		// Re-runs PathMappingFilter against the manual rows just loaded, so the calculated table's
		// visible rows match the current manual mappings.
		m_calculatedPathMappings.refreshTable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateTabFromTemplate() {
	}

	// =====================================================================

	private class PathMappingFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// Any element that is not a PathMapping is hidden.
			if (!(element instanceof PathMapping)) {
				return false;
			}
			
			/* path-mapping that would be calculated. */
			PathMapping elt = (PathMapping) element;
			/* already mapped paths. */
			List<PathMapping> shownManualMappings = m_manualPathMappings.getRows();
			for (PathMapping mapping : shownManualMappings) {
				// Example with manual source "/A/B": calculated "/A/B" (equal), "/A/B/C" (below
				// it) and "/A" (above it) are hidden, but "/A/BC" stays visible because of the "/"
				// appended before each prefix test.
				String autoMappingSource = elt.getSource();
				String manualMappingSource = mapping.getSource();
				
				/* filter all sub-paths */
				if (autoMappingSource.equals(manualMappingSource) || 
					autoMappingSource.startsWith(manualMappingSource + "/") ||
					manualMappingSource.startsWith(autoMappingSource + "/")) {
					return false;
				}
			}
			// Shown only when no manual mapping's source overlaps this row's source.
			return true;
		}
		
		@Override
		public String toString() {
			// Fixed name that identifies this filter in string output.
			return "PathMappingFilter";
		}
	}

	// =====================================================================

	/**
	 * Provides the source and target paths of the path mappings for the
	 * mapping tables.
	 */
	private class MappingContentProvider implements
			ITableContentProvider<PathMapping> {

		/**
		 * {@inheritDoc}
		 */
		public Object getValue(PathMapping row, AbstractTreeColumnDefinition column) {
			// Columns are told apart by title, so any column not titled with the source label is
			// treated as the target column.
			if (isSourceColumn(column)) {
				return row.getSource();
			} else {
				return row.getTarget();
			}
		}
		
		/**
		 * @return <code>true</code> if the given column contains the source
		 * paths.
		 */
		private boolean isSourceColumn(AbstractTreeColumnDefinition column) {
			// The calculated table's text column and the manual table's combo column both use the
			// source label as title, so this check works for both tables.
			return column.getTitle().equals(Autosar2NLS.LABEL_SOURCE_PATH());
		}

		/**
		 * {@inheritDoc}
		 */
		public Image getIcon(PathMapping row, AbstractTreeColumnDefinition column) {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public Color getForeground(PathMapping row, AbstractTreeColumnDefinition column) {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public Color getBackground(PathMapping row, AbstractTreeColumnDefinition column) {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public Font getFont(PathMapping row, AbstractTreeColumnDefinition column) {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isEditable(PathMapping row, AbstractTreeColumnDefinition column) {
			// Every cell reports editable; the calculated table stays read-only only because of
			// its setEditable(false) call.
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		public void getContextMenu(List<PathMapping> selectedRows,
				AbstractTreeColumnDefinition column, IMenuManager contextMenu) {

		}

		/**
		 * {@inheritDoc}
		 */
		public String[] getEditorValues(PathMapping row,
				ComboTreeColumnDefinition column) {
			/* the source column lists only unmapped source paths */
			if (column.getTitle().equals(Autosar2NLS.LABEL_TARGET_PATH())) {
				// Computed on the first request and cached in the outer field, which both
				// providers share; the list is not recomputed afterwards.
				if (m_targetValues == null) {
					m_targetValues = getPossibleTargetPaths();
				}
				return m_targetValues;
			} else {
				// Recomputed on each request, so the combo reflects the manual rows as they are
				// when the editor opens.
				return getUnmappedSourcePaths();
			}
		}

		/**
		 * @return the unmapped source paths.
		 */
		private String[] getUnmappedSourcePaths() {
			/* no calculation has succeeded yet */
			if (m_autoCalculatedMappings == null) {
				// Before any calculation has produced a map, the source combo offers no values.
				return new String[0];
			}
			Set<String> calculatedSourcePaths = m_autoCalculatedMappings.keySet();
			// Copying into a TreeSet sorts the paths and keeps removals away from the calculated
			// map's key set. Example: keys {/A, /B, /C} with manual source /B gives ["/A", "/C"].
			TreeSet<String> paths = new TreeSet<String>(calculatedSourcePaths);
			for (PathMapping mapping : m_manualPathMappings.getRows()) {
				paths.remove(mapping.getSource());
			}
			return paths.toArray(new String[paths.size()]);
		}

		/**
		 * @return the possible target paths (for the dest.-config).
		 */
		private String[] getPossibleTargetPaths() {
			TreeSet<String> paths = new TreeSet<String>();
			/* paths from current project */
			DataModel model = getConfigProject().getDataModel();
			// Collects paths from every module configuration and module definition in the current
			// project's data model. Each call gets a fresh OK status that is not checked
			// afterwards.
			List<ContainerDataNode> modConfs = ModuleConfiguration
					.getAll(model, OperationStatus.getOkStatus());
			List<ContainerSchemaNode> modDefs = ModuleDefinition
					.getAll(model, OperationStatus.getOkStatus());
			// getWithoutType strips the type from each node path, and the TreeSet removes
			// duplicates and sorts. If any node throws, the loops stop and the paths gathered so
			// far are returned.
			try {
				for (ContainerDataNode modConf : modConfs) {
					paths.add(PathPointer.getWithoutType(modConf.getPathOfNode("ASPath")));
				}
				for (ContainerSchemaNode modDef : modDefs) {
					paths.add(PathPointer.getWithoutType(modDef.getPathOfNode("ASPath")));
				}
			} catch (InvalidOperationException e) {
				/* ignored */
			}
			return paths.toArray(new String[paths.size()]);
		}

		/**
		 * {@inheritDoc}
		 */
		public Object getEditorValue(PathMapping row, AbstractTreeColumnDefinition column) {
			if (isSourceColumn(column)) {
				return row.getSource();
			}
			else {
				return row.getTarget();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void setEditorValue(PathMapping row, AbstractTreeColumnDefinition column, Object value) {
			// Values that are not Strings are ignored. An unchanged value returns early, so no
			// model update or table rebuild happens.
			if (!(value instanceof String)) {
				return;
			}
			if (isSourceColumn(column)) {
				if (value.equals(row.getSource())) {
					return;
				}
				row.setSource((String) value);
			} else {
				if (value.equals(row.getTarget())) {
					return;
				}
				row.setTarget((String) value);
			}
			// The row's new value is pushed to the model before notification, because
			// templateChanged then rebuilds the manual table from the model.
			getImAndExporterTemplateAddition().updatePathMapping(row);
			notifyTabAdditionChanged();
			templateChanged();
		}
	}
}
