/*
 * Lets the user edit a Version as five labelled text fields: prefix, major, minor, patch and
 * suffix. The constructor stores the initial version and createDialogArea fills the fields from
 * it. Each later change to any field calls modifyText, which rebuilds m_version from all five
 * fields and enables or disables the OK button. getVersion returns whatever m_version holds: the
 * initial version until the first edit, then the last valid input, or null.
 */
package lorlara.tresos.autosar2.plugin.wizard.features;

import lorlara.tresos.lib2.util.Version;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class VersionDialog extends TrayDialog implements ModifyListener {

	private String m_title; 

	private Text m_major;
	private Text m_minor;
	private Text m_patch;
	private Version m_version;
	private Text m_suffix;
	private Text m_prefix;

	/**
	 * A null version is replaced by 3.0.0 with no prefix or suffix, so the fields always have
	 * values to show and getVersion is non-null until the first edit.
	 */
	public VersionDialog(Shell shell, String title, Version version) {
		super(shell);
		m_title = title;		
		if (version != null) {
			m_version = version;
		} else {
			m_version = new Version(null, 3, 0, 0, null);
		}

	}

	@Override
	protected Control createDialogArea(Composite toplevel) {
		Control area = super.createDialogArea(toplevel);

		Label 	label;
		GridLayout 	layout;
        GridData 	gd;

		area.getShell().setText(m_title);

		// The fields go into a new two-column composite created on the parent of the default area,
		// with one label and one text field per row.
		Composite parent = new Composite(area.getParent(), SWT.NONE);

        layout=new GridLayout(2, false);
		parent.setLayout(layout);	

        gd=new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		parent.setLayoutData(gd);
				
        gd=new GridData(SWT.FILL,SWT.TOP,true,false,1,1);

        label = new Label(parent, SWT.NONE);
		label.setText("prefix");
		m_prefix = new Text(parent, SWT.BORDER);
		m_prefix.setText(m_version.getPrefix()!=null ? m_version.getPrefix() : "");
		m_prefix.setLayoutData(gd);	
		// Each listener is added after setText, so filling the field does not run modifyText. At
		// this point the OK button does not exist yet, because JFace builds the button bar after
		// the dialog area.
		m_prefix.addModifyListener(this);
		
		label = new Label(parent, SWT.NONE);
		label.setText("Major");
		m_major = new Text(parent, SWT.BORDER);
		m_major.setText(Integer.toString(m_version.getMajor()));
		m_major.setLayoutData(gd);	
		m_major.addModifyListener(this);
				
		label = new Label(parent, SWT.NONE);
		label.setText("Minor");
		m_minor = new Text(parent, SWT.BORDER);
		m_minor.setText(Integer.toString(m_version.getMinor()));
		m_minor.setLayoutData(gd);	
		m_minor.addModifyListener(this);

		label = new Label(parent, SWT.NONE);
		label.setText("Patch");
		m_patch = new Text(parent, SWT.BORDER);
		m_patch.setText(Integer.toString(m_version.getPatch()));
		m_patch.setLayoutData(gd);	
		m_patch.addModifyListener(this);
		
		label = new Label(parent, SWT.NONE);
		label.setText("Suffix");
		m_suffix = new Text(parent, SWT.BORDER);
		m_suffix.setText(m_version.getSuffix()!=null ? m_version.getSuffix() : "");
		m_suffix.setLayoutData(gd);	
		m_suffix.addModifyListener(this);

        Dialog.applyDialogFont(area);
		return area;
	}
	
	@Override
	public boolean isHelpAvailable() {
		return false;
	}
	
	public Version getVersion() {
		return m_version;
	}

	/**
	 * Clears m_version first, so getVersion returns null whenever the current input fails a check.
	 */
	public void modifyText(ModifyEvent e) {		
		boolean enable = true;
		m_version=null;

		String prefix;
		String suffix;
		
		prefix = m_prefix.getText();
		suffix = m_suffix.getText();
		
		// just simple check for version validation
		if (prefix.contains(" ") || suffix.contains(" ")) {
			enable = false;
		}
				
		try {
			int major = Integer.parseInt(m_major.getText());
			int minor = Integer.parseInt(m_minor.getText());
			int patch = Integer.parseInt(m_patch.getText());
			
			// just simple check for version validation
			if (!Integer.toString(major).equals(m_major.getText())) {
				enable = false;
			}
			if (!Integer.toString(minor).equals(m_minor.getText())) {
				enable = false;
			}
			if (!Integer.toString(patch).equals(m_patch.getText())) {
				enable = false;
			}
			
			if (enable) {
				if (prefix == null) prefix = "";
				if (suffix == null) suffix = "";			
				m_version = new Version(prefix, major, minor, patch, suffix);
			}
			
		} catch (Exception ex) {
			enable = false;
		}
		
		getButton(Dialog.OK).setEnabled(enable);
	}
}
