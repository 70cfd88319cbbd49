/*
 * Provides a wizard page for configuring a module's code generators: a template-based generator,
 * an external command-line generator, or both. The page loads existing settings from the plug-in's
 * XML under the generator extension point, keeps widget enablement in step with the two
 * checkboxes, validates the input, and writes the selected generators back as generator elements
 * with parameter children. createControl must run before doLoad, validateWizardPage or save,
 * because every widget field is assigned only there and those methods use the widgets directly.
 */
package lorlara.tresos.autosar2.plugin.wizard.features;

import lorlara.tresos.autosar2.generator.ExternalGenerator;
import lorlara.tresos.autosar2.plugin.wizard.AbstractTresosPlugInFeature;
import lorlara.tresos.autosar2.plugin.wizard.PluginXmlFile;
import lorlara.tresos.autosar2.plugin.wizard.TresosPlugIn;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.launcher2.generator.TemplateBasedCodeGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wizard Page to define the generators of a module
 */
public class GeneratorFeature extends AbstractTresosPlugInFeature {

	public GeneratorFeature() {
		super("Generator","Define a generator for your module");
	}

	@Override
	protected void doLoad(TresosPlugIn plugin) {
		PluginXmlFile pluginXml = plugin.getPluginXml();
		// Without a loaded plug-in XML the widgets keep the defaults set in createControl.
		if (pluginXml == null || !pluginXml.isLoaded()) {
			return;
		}
		// An empty lookup result is treated as "no such generator", so the checkbox is ticked only
		// when a generator element with the template generator's class exists.
		boolean b = !"".equals(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator[@class = '"+TemplateBasedCodeGenerator.class.getName()+"']/@class"));
		m_templateBasedCodeGenerator.setSelection(b);
		// Reads the value of the parameter named "templates" inside that template generator
		// element.
		m_templatePath.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator[@class = '"+TemplateBasedCodeGenerator.class.getName()+"']/parameter[@name = '"+NAME_TEMPLATES+"']/@value"));
		m_templatePath.setEnabled(b);
		b = !"".equals(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator[@class = '"+ExternalGenerator.class.getName()+"']/@class"));
		m_externalGenerator.setSelection(b);
		m_externalCmdLine.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_COMMANDLINE+"']/@value"));
		// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
		// empty parameter unticks the box; save writes these flags as "true"/"false", so they read
		// back unchanged.
		m_extGenerateAllModules.setSelection(Boolean.parseBoolean(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_GENERATE_ALL_MODULES+"']/@value")));
		m_extGenerateIntoOneFile.setSelection(Boolean.parseBoolean(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_GENERATE_INTO_ONE_FILE+"']/@value")));
		m_extTimeout.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_TIMEOUT+"']/@value"));
		m_extContentType.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_CONTENT_TYPE+"']/@value"));
		m_extError.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_ERROR+"']/@value"));
		m_extWarning.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_WARNING+"']/@value"));
		m_extInfo.setText(pluginXml.getValue("lorlara.tresos.launcher2.plugin.generator",
				"generator/parameter[@name = '"+ATTR_INFO+"']/@value"));
		// Re-applies enablement from the checkboxes just loaded, so the external fields follow the
		// loaded selection.
		widgetSelected(null);
	}

	@Override
	public void save() throws Exception {
		String moduleId = getPlugin().getModuleId();
		List<Node> points = getModuleExtensionPoints();
		// For module id "Can" this registers extension id "Can_GeneratorId", name "Can Generator",
		// and the selector generator[@moduleId='Can'], replacing any existing generators for that
		// module with the freshly built nodes.
		getPlugin().getPluginXml().addOrReplaceExtensionPoint(
				"lorlara.tresos.launcher2.plugin.generator",
				moduleId+"_GeneratorId",
				moduleId+" Generator",
				TAG_GENERATOR+"[@moduleId='"+moduleId+"']",
				points.toArray(new Node[points.size()]));
	}

	/**
	 * Builds zero, one or two generator elements, with the template generator first and the
	 * external one second, each tagged with the module id, the generator class name and an id
	 * derived from the module id.
	 */
	private List<Node> getModuleExtensionPoints() {
		ArrayList<Node> nodes = new ArrayList<Node>();
		if (m_templateBasedCodeGenerator.getSelection()) {
			Element generator = getPlugin().getPluginXml().createNode(TAG_GENERATOR);
			generator.setAttribute(ATTR_MODULEID, getPlugin().getModuleId());
			generator.setAttribute(ATTR_CLASS, TemplateBasedCodeGenerator.class.getName());
			generator.setAttribute(ATTR_ID, getPlugin().getModuleId()+"_TemplateGeneratorId");
			Element parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, NAME_TEMPLATES);
			parameter.setAttribute(ATTR_VALUE, m_templatePath.getText());
			generator.appendChild(parameter);
			nodes.add(generator);
		}
		// Every external setting becomes its own parameter child, with the attribute constant as
		// its name and the widget's current text or flag as its value; doLoad looks them up by the
		// same names.
		if (m_externalGenerator.getSelection()) {
			Element generator = getPlugin().getPluginXml().createNode(TAG_GENERATOR);
			generator.setAttribute(ATTR_MODULEID, getPlugin().getModuleId());
			generator.setAttribute(ATTR_CLASS, ExternalGenerator.class.getName());
			generator.setAttribute(ATTR_ID, getPlugin().getModuleId()+"_ExternalGeneratorId");
			Element parameter;
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_COMMANDLINE);
			parameter.setAttribute(ATTR_VALUE, m_externalCmdLine.getText());
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_GENERATE_ALL_MODULES);
			parameter.setAttribute(ATTR_VALUE, Boolean.toString(m_extGenerateAllModules.getSelection()));
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_GENERATE_INTO_ONE_FILE);
			parameter.setAttribute(ATTR_VALUE, Boolean.toString(m_extGenerateIntoOneFile.getSelection()));
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_TIMEOUT);
			parameter.setAttribute(ATTR_VALUE, m_extTimeout.getText());
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_CONTENT_TYPE);
			parameter.setAttribute(ATTR_VALUE, m_extContentType.getText());
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_ERROR);
			parameter.setAttribute(ATTR_VALUE, m_extError.getText());
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_WARNING);
			parameter.setAttribute(ATTR_VALUE, m_extWarning.getText());
			generator.appendChild(parameter);
			parameter = getPlugin().getPluginXml().createNode(TAG_PARAMETER);
			parameter.setAttribute(ATTR_NAME, ATTR_INFO);
			parameter.setAttribute(ATTR_VALUE, m_extInfo.getText());
			generator.appendChild(parameter);
			nodes.add(generator);
		}
		return nodes;
	}

	/**
	 * Returns null when every check passes, otherwise a message for the first failure; exceptions
	 * thrown by the checks become the message through the catch below.
	 */
	@Override
	public String validateWizardPage() {
		try {
			// TemplateGenerator
			if (m_templateBasedCodeGenerator.getSelection()) {
				TresosPlugIn.checkString("Template Path", m_templatePath.getText(), false);
			}
			// ExternalGenerator
			if (m_externalGenerator.getSelection()) {
				TresosPlugIn.checkString("Commandline", m_externalCmdLine.getText(), true);
				String error = m_extError.getText();
				String warning = m_extWarning.getText();
				String info = m_extInfo.getText();
				// Each non-empty regex is compiled only to prove it is valid; a syntax error
				// throws PatternSyntaxException, and its localized message is shown.
				if (error!=null && !"".equals(error))
					Pattern.compile(error);
				if (warning!=null && !"".equals(warning))
					Pattern.compile(warning);
				if (info!=null && !"".equals(info))
					Pattern.compile(info);
				String time = m_extTimeout.getText();
				// An empty timeout is accepted; a non-numeric one makes parseInt throw
				// NumberFormatException, which is reported through the catch.
				if (time!=null && !"".equals(time)) {
					int timeout = Integer.parseInt(time);
					// The round-trip rejects non-canonical numbers: "007" parses to 7, and "7"
					// differs from "007", so it fails; "+30" parses to 30 and fails the same way,
					// while "-5" passes.
					if (!time.equals(Integer.toString(timeout))) {
						return "Invalid timeout";
					}
				}
			}
		} catch (Exception ex) {
			return ex.getLocalizedMessage();
		}
		return null;
	}

	@Override
	public void createControl(final Composite composite) {
		// Uses a two-column grid in which each row is a label followed by its input, and both
		// groups span the two columns.
		Composite parent = new Composite(composite,SWT.NONE);
		GridLayout layout = new GridLayout(2,false);
		parent.setLayout(layout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
		parent.setLayoutData(gd);
		setControl(parent);

		Group templateGroup = new Group(parent,SWT.NONE);
		layout = new GridLayout(2, false);
		templateGroup.setLayout(layout);
		// The group layout data is assigned before gd is reused; the next GridData is then shared
		// by every input control in this group.
		gd = new GridData(GridData.FILL, SWT.TOP, true, false, 2, 1);
		templateGroup.setLayoutData(gd);

		gd = new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1);
		Label label = new Label(templateGroup,SWT.NONE);
		label.setText("TemplateBasedCodeGenerator");
		m_templateBasedCodeGenerator = new Button(templateGroup,SWT.CHECK);
		m_templateBasedCodeGenerator.setSelection(false);
		m_templateBasedCodeGenerator.setLayoutData(gd);
		m_templateBasedCodeGenerator.addSelectionListener(this);

		label = new Label(templateGroup,SWT.NONE);
		label.setText("Template Path");
		m_templatePath = new Text(templateGroup,SWT.BORDER);
		// Defaults to "generate" as the template path, which doLoad overwrites when plug-in XML is
		// loaded.
		m_templatePath.setText("generate");
		m_templatePath.setLayoutData(gd);
		m_templatePath.addModifyListener(this);

		Group externalGroup = new Group(parent,SWT.NONE);
		layout = new GridLayout(2, false);
		externalGroup.setLayout(layout);
		gd = new GridData(GridData.FILL, SWT.BOTTOM, true, false, 2, 1);
		externalGroup.setLayoutData(gd);

		gd = new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1);

		label = new Label(externalGroup,SWT.NONE);
		label.setText("External Generator");
		m_externalGenerator = new Button(externalGroup,SWT.CHECK);
		m_externalGenerator.setSelection(false);
		m_externalGenerator.setLayoutData(gd);
		m_externalGenerator.addSelectionListener(this);

		// This unlabeled label fills the first column, so the hint text below lands in the second
		// column under the inputs.
		label = new Label(externalGroup,SWT.NONE);
		label = new Label(externalGroup,SWT.NONE);
		label.setText("Hint: you can use ${pluginPath} and ${outputDir} as placeholders");
		
		label = new Label(externalGroup,SWT.NONE);
		label.setText("Commandline");
		m_externalCmdLine = new Text(externalGroup,SWT.BORDER);
		m_externalCmdLine.setText("");
		m_externalCmdLine.setLayoutData(gd);
		m_externalCmdLine.addModifyListener(this);
		
		label = new Label(externalGroup,SWT.NONE);
		label.setText("Generate all modules");
		m_extGenerateAllModules = new Button(externalGroup,SWT.CHECK);
		m_extGenerateAllModules.setSelection(false);
		m_extGenerateAllModules.setLayoutData(gd);
		m_extGenerateAllModules.addSelectionListener(this);
		
		label = new Label(externalGroup,SWT.NONE);
		label.setText("Generate into one file");
		m_extGenerateIntoOneFile = new Button(externalGroup,SWT.CHECK);
		m_extGenerateIntoOneFile.setSelection(false);
		m_extGenerateIntoOneFile.setLayoutData(gd);
		m_extGenerateIntoOneFile.addSelectionListener(this);
		
		label = new Label(externalGroup,SWT.NONE);
		label.setText("Timeout (s)");
		m_extTimeout = new Text(externalGroup,SWT.BORDER);
		m_extTimeout.setLayoutData(gd);
		m_extTimeout.addModifyListener(this);
		
		label = new Label(externalGroup,SWT.NONE);
		label.setText("ContentType");
		// Being read-only, the combo offers only the content types reported by the parser factory,
		// and each is stored by its toString text.
		m_extContentType = new Combo(externalGroup,SWT.READ_ONLY);
		m_extContentType.setLayoutData(gd);
		Vector<String> cts = new Vector<String>();
		for (ContentType ct : AbstractASParserFactory.getInstance().getSupportedContentTypes()) {
			cts.add(ct.toString());
		}
		m_extContentType.setItems(cts.toArray(new String[cts.size()]));
		// Defaults to the last supported content type; if the factory reports none,
		// Vector.lastElement throws NoSuchElementException and the page cannot be built.
		m_extContentType.setText(cts.lastElement());
		
		label = new Label(externalGroup,SWT.NONE);
		label.setText("Regex for Errors");
		m_extError = new Text(externalGroup,SWT.BORDER);
		// The default patterns must stay compilable by java.util.regex, because validateWizardPage
		// compiles whatever these fields hold.
		m_extError.setText("^Error:\\s*$m\\s*$");
		m_extError.setLayoutData(gd);
		m_extError.addModifyListener(this);

		label = new Label(externalGroup,SWT.NONE);
		label.setText("Regex for Warnings");
		m_extWarning = new Text(externalGroup,SWT.BORDER);
		m_extWarning.setText("^Warning:\\s*$m\\s*$");
		m_extWarning.setLayoutData(gd);
		m_extWarning.addModifyListener(this);

		label = new Label(externalGroup,SWT.NONE);
		label.setText("Regex for Infos");
		m_extInfo = new Text(externalGroup,SWT.BORDER);
		m_extInfo.setText("^Info:\\s*$m\\s*$");
		m_extInfo.setLayoutData(gd);
		m_extInfo.addModifyListener(this);

		// Sets the initial enablement: both checkboxes start unticked, so the template path and
		// all external fields start disabled.
		widgetSelected(null);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		super.widgetSelected(e);
		m_templatePath.setEnabled(m_templateBasedCodeGenerator.getSelection());
		boolean b = m_externalGenerator.getSelection();
		m_externalCmdLine.setEnabled(b);
		m_extGenerateAllModules.setEnabled(b);
		m_extGenerateIntoOneFile.setEnabled(b);
		m_extTimeout.setEnabled(b);
		m_extContentType.setEnabled(b);
		m_extError.setEnabled(b);
		m_extWarning.setEnabled(b);
		m_extInfo.setEnabled(b);
	}

	private static final String TAG_GENERATOR = "generator";
	private static final String TAG_PARAMETER = "parameter";

	/**
	 * The ATTR_ constants serve both as XML attribute names (moduleId, class, id, name, value) and
	 * as parameter names (commandline, timeout and so on); renaming one changes the stored XML and
	 * breaks reading back existing files.
	 */
	private static final String NAME_TEMPLATES = "templates";
	private static final String ATTR_MODULEID = "moduleId";
	private static final String ATTR_CLASS = "class";
	private static final String ATTR_INFO = "info";
	private static final String ATTR_WARNING = "warning";
	private static final String ATTR_ERROR = "error";
	private static final String ATTR_CONTENT_TYPE = "contentType";
	private static final String ATTR_TIMEOUT = "timeout";
	private static final String ATTR_GENERATE_INTO_ONE_FILE = "generateIntoOneFile";
	private static final String ATTR_COMMANDLINE = "commandline";
	private static final String ATTR_GENERATE_ALL_MODULES = "generateAllModules";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_ID = "id";

	// widgets
	private Button m_templateBasedCodeGenerator;
	private Text   m_templatePath;
	private Button m_externalGenerator;
	private Text   m_externalCmdLine;
	private Button m_extGenerateAllModules;
	private Button m_extGenerateIntoOneFile;
	/**
	 * Holds seconds, according to the label, and is stored as raw text; validateWizardPage
	 * requires a canonical integer or an empty value.
	 */
	private Text   m_extTimeout;
	/**
	 * Holds a content type's toString text, which is saved verbatim as the contentType parameter.
	 */
	private Combo  m_extContentType;
	private Text   m_extError;
	private Text   m_extWarning;
	private Text   m_extInfo;

}
