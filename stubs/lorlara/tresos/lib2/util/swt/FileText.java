// Stand-in for the host tool's lib2 (not the real implementation): a text field for a file path with a button that
// opens a file dialog; relative paths are taken from the base path.
package lorlara.tresos.lib2.util.swt;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class FileText {

	private final Composite m_composite;
	private final Text m_text;
	private String m_basePath = "";

	public FileText(Composite parent, int style) {
		m_composite = new Composite(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		m_composite.setLayout(layout);
		m_text = new Text(m_composite, SWT.BORDER);
		m_text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(m_composite, SWT.PUSH);
		browse.setText("...");
		browse.addListener(SWT.Selection, e -> {
			FileDialog dialog = new FileDialog(m_composite.getShell(), SWT.SAVE);
			dialog.setFilterPath(m_basePath);
			String path = dialog.open();
			if (path != null) setPath(path.startsWith(m_basePath + File.separator) ? path.substring(m_basePath.length() + 1) : path);
		});
	}

	public String getPath() {
		return m_text.getText();
	}

	public void setPath(String path) {
		m_text.setText(path);
	}

	public void setBasePath(String basePath) {
		m_basePath = basePath;
	}

	public void setLayoutData(Object data) {
		m_composite.setLayoutData(data);
	}

	public void addModifyListener(ModifyListener listener) {
		m_text.addModifyListener(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		m_text.removeModifyListener(listener);
	}
}
