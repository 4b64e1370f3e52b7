/*
 * Modal dialog that lets the user pick a package directory and choose the name under which it is
 * imported into the current project. Picking a directory in the embedded chooser copies that
 * directory's name into the name field. Each insertion or removal in the field then re-checks the
 * selection and name, sets the message label, and enables or disables the import button. Import
 * hands the chosen directory and name to Presenter.importPackage and closes the dialog, while
 * cancel only closes it. Every listener reads the components that initComponents creates, so that
 * method runs before any listener is attached.
 */
package presenter;

import java.awt.Color;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import model.Project;

/**
 * "Import package" dialog.
 */
@SuppressWarnings("serial")
public class ImportPackageDialog extends JDialog {

	/**
	 * Project consulted to reject names that already belong to one of its packages.
	 */
	final Project project;

	/** Create new ImportDialog. */
	public ImportPackageDialog(Frame owner, Project project) {
		// Modal toward the owner; initComponents later sets the modality type to document modal.
		super(owner, true);
		this.project = project;
		// Creates every component, so it must precede the chooser and field setup below.
		initComponents();
		setIconImage(Presenter.defaultDialogIcon);
		fileChooser.setCurrentDirectory(Presenter.getProjectDirectory());
		// The chooser's own approve and cancel buttons are hidden; the dialog's buttons read
		// getSelectedFile directly instead.
		fileChooser.setControlButtonsAreShown(false);
		// Only directories can be chosen, and importButtonPressed passes that directory to the
		// import.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(event
						.getPropertyName())) {
					if (!updating) {
						updating = true;
						// The field text is set in a later event-queue task, outside the chooser's
						// property-change notification; selecting a directory named trains puts
						// "trains" in the field, and that text change runs the validation listener
						// below.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								File selection = fileChooser.getSelectedFile();
								if (selection != null) {
									nameField.setText(selection.getName());
								}
							}
						});
						// The flag is cleared as soon as the task is queued, not when it runs.
						updating = false;
					}
				}
			}
		});
		messageLabel
				.setText("Select directory containing the package to be imported.");
		messageLabel.setForeground(Color.black);
		// Set before the document listener is attached, so it triggers no validation.
		nameField.setText("");
		nameField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				// Update does not happen
			}

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				// Checks run in order: a directory must be chosen, the name must be non-empty, it
				// must not name an existing package, and its path must canonicalize; the first
				// failure shows its message and disables import.
				File selectedFile = fileChooser.getSelectedFile();
				if (selectedFile == null) {
					messageLabel
							.setText("Select directory containing the package to be imported.");
					messageLabel.setForeground(Color.black);
					importButton.setEnabled(false);
					return;
				}
				String name = nameField.getText();
				if (name.isEmpty()) {
					messageLabel.setText("Enter new package name.");
					messageLabel.setForeground(Color.black);
					importButton.setEnabled(false);
					return;
				}
				if (project.getPackage(name) != null) {
					messageLabel
							.setText("A package with this name already exists in the project.");
					// Red marks an error message; the prompts are shown in black.
					messageLabel.setForeground(Color.red);
					importButton.setEnabled(false);
					return;
				}
				// The name is resolved against the project directory; getCanonicalFile only tests
				// that this path can be resolved and creates nothing.
				File file = new File(Presenter.getProjectDirectory(), name);
				try {
					file.getCanonicalFile();
				} catch (IOException ex) {
					messageLabel
							.setText("The new package name is not a valid directory name.");
					messageLabel.setForeground(Color.red);
					importButton.setEnabled(false);
					return;
				}
				messageLabel.setText("Enter new package name.");
				messageLabel.setForeground(Color.black);
				importButton.setEnabled(true);
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				// Repeats the checks of removeUpdate, apart from the empty-name prompt.
				File selectedFile = fileChooser.getSelectedFile();
				if (selectedFile == null) {
					messageLabel
							.setText("Select directory containing the package to be imported.");
					messageLabel.setForeground(Color.black);
					importButton.setEnabled(false);
					return;
				}
				String name = nameField.getText();
				if (name.isEmpty()) {
					nameField.setText(name);
				}
				if (project.getPackage(name) != null) {
					messageLabel
							.setText("A package with this name already exists in the project.");
					messageLabel.setForeground(Color.red);
					importButton.setEnabled(false);
					return;
				}
				File file = new File(Presenter.getProjectDirectory(), name);
				try {
					file.getCanonicalFile();
				} catch (IOException ex) {
					messageLabel
							.setText("The new package name is not a valid directory name.");
					messageLabel.setForeground(Color.red);
					importButton.setEnabled(false);
					return;
				}
				messageLabel.setText("Enter new package name.");
				messageLabel.setForeground(Color.black);
				importButton.setEnabled(true);
			}
		});
	}

	/**
	 * Set while the chooser listener queues its name update.
	 */
	boolean updating = false;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		fileChooser = new javax.swing.JFileChooser();
		messagePanel = new javax.swing.JPanel();
		messageLabel = new javax.swing.JLabel();
		namePanel = new javax.swing.JPanel();
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();
		buttonPanel = new javax.swing.JPanel();
		importButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Import Package from other Project");
		setLocationByPlatform(true);
		setModalityType(java.awt.Dialog.ModalityType.DOCUMENT_MODAL);
		setName(""); // NOI18N
		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(),
						javax.swing.BoxLayout.PAGE_AXIS));
		// The chooser fills the top of the vertical layout; the message panel below it holds the
		// name row (north), the message (center) and the buttons (south).
		getContentPane().add(fileChooser);

		messagePanel.setLayout(new java.awt.BorderLayout(10, 2));

		// Placeholder text; the constructor replaces it right after this method returns.
		messageLabel
				.setText("A package with this name already exists in this project.");
		messagePanel.add(messageLabel, java.awt.BorderLayout.CENTER);

		nameLabel.setText("New package name:");
		namePanel.add(nameLabel);

		nameField.setColumns(40);
		nameField.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nameFieldActionPerformed(evt);
			}
		});
		namePanel.add(nameField);

		messagePanel.add(namePanel, java.awt.BorderLayout.NORTH);

		buttonPanel.setLayout(new java.awt.GridLayout(1, 2, 5, 10));

		importButton.setText("Import Package");
		importButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				importButtonPressed(evt);
			}
		});
		buttonPanel.add(importButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonPressed(evt);
			}
		});
		buttonPanel.add(cancelButton);

		messagePanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		getContentPane().add(messagePanel);

		pack();
	}
	// </editor-fold>//GEN-END:initComponents

	private void cancelButtonPressed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonPressed
		dispose();
	}// GEN-LAST:event_cancelButtonPressed

	private void importButtonPressed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_importButtonPressed
		// Imports only when a directory is selected, but closes the dialog in every case.
		File selectedFile = fileChooser.getSelectedFile();
		if (selectedFile != null) {
			Presenter.importPackage(selectedFile, nameField.getText());
		}
		dispose();
	}// GEN-LAST:event_importButtonPressed

	private void nameFieldActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_nameFieldActionPerformed
		// Enter in the name field only moves focus to an enabled import button; it does not start
		// the import.
		if (importButton.isEnabled()) {
			importButton.requestFocus();
		}
	}// GEN-LAST:event_nameFieldActionPerformed

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel buttonPanel;
	javax.swing.JFileChooser fileChooser;
	javax.swing.JButton importButton;
	javax.swing.JLabel messageLabel;
	private javax.swing.JPanel messagePanel;
	private javax.swing.JLabel nameLabel;
	javax.swing.JTextField nameField;
	private javax.swing.JPanel namePanel;
	// End of variables declaration//GEN-END:variables

}
