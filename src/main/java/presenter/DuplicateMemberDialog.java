/*
 * Copies a project member under a new name into a package chosen in the dialog. The constructor
 * builds the controls, fills the package box from the project, preselects the member's own package
 * and proposes a free name there. Each edit of the name and each change of package runs
 * validateInput, which alone enables Duplicate. Pressing Duplicate calls duplicate, which refuses
 * an existing target file, asks the member's presenter to save into the new file and then opens
 * that file as an added member. The dialog is disposed afterwards whatever the outcome.
 */
package presenter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import model.Package;
import model.Project;

import view.TextOutput;
import view.TextOutput.TextCategories;

/**
 * Modal dialog that writes a copy of a member under a new name into a chosen package and adds the
 * copy to the project.
 */
public class DuplicateMemberDialog extends JDialog
{
/**
 * Project of the member being copied. Its package list fills the box, and its global package is
 * checked for name clashes.
 */
final Project project;
/**
 * Presenter of the member to copy. It supplies the member, the file extension of the copy and the
 * saving of the content.
 */
final ProjectMemberPresenter presenter;

public DuplicateMemberDialog(Frame owner, ProjectMemberPresenter presenter)
{
  super(owner, true);
  setIconImage(Presenter.defaultDialogIcon);
  this.presenter = presenter;
  this.project = presenter.member.getProject();
  // Must run first. The first addItem on an empty combo box selects that item and fires the item
  // listener, and validateInput then reads nameField and statusLabel, which only initComponents
  // creates.
  initComponents();

  List<String> packageNames = project.getPackageNames();
  packageBox.removeAllItems();
  for(String packageName: packageNames)
  {
    packageBox.addItem(packageName);
  }
  // Changing the selection fires the item listener, so validation runs again here with the field
  // still empty.
  packageBox.setSelectedItem(presenter.member.getPackage().name);
  // A free name in the member's own package as starting point, e.g. "Train" gives "Train_1".
  nameField.setText(presenter.member.getPackage().uniqueName(presenter.member.getName()));
  // Needed because setText above ran before the document listener was added, so no edit event has
  // checked the proposed name yet.
  validateInput();
  nameField.getDocument().addDocumentListener(new DocumentListener()
  {
    public void changedUpdate(DocumentEvent e) { }
    public void removeUpdate(DocumentEvent e) { validateInput(); }
    public void insertUpdate(DocumentEvent e) { validateInput(); }
  });
}

/**
 * Enables Duplicate only for an existing package and a non-empty name that is neither used in that
 * package nor, outside the global package, in the global package, and that resolves as a path in
 * the project directory.
 */
final void validateInput()
{
  // The package is read again on each call, because the item listener and the document listener
  // both call this method and each leaves the other control unchanged.
  Package p = project.getPackage((String)packageBox.getSelectedItem());
  String memberName = nameField.getText();
  if(p == null)
  {
    statusLabel.setText("Cannot find package.");
    statusLabel.setForeground(Color.red);
    duplicateButton.setEnabled(false);
    return;
  }
  if(memberName.isEmpty())
  {
    statusLabel.setText("Select package and name of the copy.");
    statusLabel.setForeground(Color.black);
    duplicateButton.setEnabled(false);
    return;
  }
  // Clashes are checked in the chosen package first and then in the global package. Into a
  // non-global package, a name that only the global package uses is rejected by the next check.
  // Into the global package itself, that second check is skipped.
  if(p.findMember(memberName) != null)
  {
    statusLabel.setText("A member with this name already exists in the package.");
    statusLabel.setForeground(Color.red);
    duplicateButton.setEnabled(false);
    return;
  }
  if(!p.isGlobal && project.globalPackage.findMember(memberName) != null)
  {
    statusLabel.setText("A member with this name already exists in the global package.");
    statusLabel.setForeground(Color.red);
    duplicateButton.setEnabled(false);
    return;
  }
  try
  {
    // Only whether resolving throws matters. The name is joined to the project directory without
    // the extension, while duplicate writes into the package directory with the extension added.
    new File(Presenter.getProjectDirectory(), memberName).getCanonicalFile();
  }
  catch(IOException e)
  {
    statusLabel.setText("The member name is not a valid file name.");
    statusLabel.setForeground(Color.red);
    duplicateButton.setEnabled(false);
    return;
  }
  statusLabel.setText("Select package and name of the copy.");
  statusLabel.setForeground(Color.black);
  // Reached only after every check above has passed.
  duplicateButton.setEnabled(true);
}

/**
 * Writes the member as it is now into the file of the copy and loads that file like an added
 * member.
 */
final void duplicate()
{
  Package p = project.getPackage((String)packageBox.getSelectedItem());
  // The file name is the typed name plus the presenter's extension. For example, "Train_1" with
  // extension "ext" gives Train_1.ext in the chosen package's directory.
  File newFile = new File(Presenter.getPackageDirectory(p), nameField.getText() + "." + presenter.getFileExtension());
  // validateInput compares the name with members, not with files, so a file of that name can still
  // exist. It is left untouched, and an error is reported instead.
  if(newFile.exists())
  {
    TextOutput.append("Error duplicating member: The file '".concat(newFile.toString()).concat("' already exists."), TextCategories.Error);
    return;
  }
  // Nothing is opened when saving fails.
  if(!presenter.saveToFile(newFile))
  {
    return;
  }
  // The copy joins the project only here, by passing the written file to
  // Presenter.openAddedMember.
  Presenter.openAddedMember(newFile);
}

private void initComponents()
{
  statusLabel = new JLabel();
  packagePanel = new JPanel();
  packageLabel = new JLabel();
  packageBox = new JComboBox();
  nameLabel = new JLabel();
  nameField = new JTextField();
  buttonPanel = new JPanel();
  duplicateButton = new JButton();
  cancelButton = new JButton();

  //======== this ========
  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  setTitle("Duplicate Member");
  setLocationByPlatform(true);
  setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
  Container contentPane = getContentPane();
  contentPane.setLayout(new GridBagLayout());

  //---- statusLabel ----
  // Placeholder text, so the dialog is sized for the longest message.
  statusLabel.setText("A member with this name already exists in the global package.");
  contentPane.add(statusLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
    GridBagConstraints.CENTER, GridBagConstraints.NONE,
    new Insets(4, 4, 4, 4), 0, 0));

  //======== packagePanel ========
  {
    packagePanel.setLayout(new GridBagLayout());

    //---- packageLabel ----
    packageLabel.setText("Package:");
    packagePanel.add(packageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(4, 4, 4, 4), 0, 0));

    //---- packageBox ----
    packageBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        validateInput();
      }
    });
    packagePanel.add(packageBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    //---- nameLabel ----
    nameLabel.setText("Name of the copy:");
    packagePanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(4, 4, 4, 4), 0, 0));

    //---- nameField ----
    nameField.setColumns(40);
    packagePanel.add(nameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(2, 0, 2, 0), 0, 0));
  }
  contentPane.add(packagePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
    GridBagConstraints.CENTER, GridBagConstraints.NONE,
    new Insets(5, 5, 5, 5), 0, 0));

  //======== buttonPanel ========
  {
    // One row of two equal cells with a 5 px horizontal gap; the vertical gap of 10 has no effect
    // in a single row.
    buttonPanel.setLayout(new GridLayout(1, 2, 5, 10));

    //---- duplicateButton ----
    duplicateButton.setText("Duplicate");
    duplicateButton.setEnabled(false);
    duplicateButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // dispose runs after duplicate whether or not the file was written, so on an error the
        // dialog closes and the message appears in the text output.
        duplicate();
        dispose();
      }
    });
    buttonPanel.add(duplicateButton);

    //---- cancelButton ----
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    buttonPanel.add(cancelButton);
  }
  contentPane.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
    GridBagConstraints.CENTER, GridBagConstraints.NONE,
    new Insets(10, 5, 5, 5), 0, 0));
  pack();
}
private JLabel statusLabel;
private JPanel packagePanel;
private JLabel packageLabel;
/**
 * Package-private, like nameField and duplicateButton below. All of them stay null until
 * initComponents runs.
 */
JComboBox packageBox;
private JLabel nameLabel;
JTextField nameField;
private JPanel buttonPanel;
JButton duplicateButton;
private JButton cancelButton;
}
