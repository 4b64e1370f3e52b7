/*
 * Modal dialog that creates a new member in a chosen package of the project. The user picks a
 * package, types a name and selects one of six member types with radio buttons. Changes of package
 * or name run validateInput, which keeps the create button disabled until the package exists and
 * the name is non-empty, unused in that package and resolvable as a file name under the project
 * directory. Pressing the create button maps the selected radio button to a memberTypes constant,
 * passes package, name and type to Presenter.createMember, and closes the dialog.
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

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import model.Package;
import model.Project;

public class CreateMemberDialog extends JDialog
{
/**
 * Project whose package names fill the combo box and whose packages are looked up by name.
 */
final Project project;

/**
 * selectedPackage sets the initially selected entry; if it matches no package name, including when
 * it is null, the first package is selected.
 */
public CreateMemberDialog(Frame owner, Project project, String selectedPackage)
{
  super(owner, true);
  setIconImage(Presenter.defaultDialogIcon);
  this.project = project;
  initComponents();
  
  List<String> packageNames = project.getPackageNames();
  int selectedIndex = 0;
  int i = 0;
  packageBox.removeAllItems();
  for(String packageName: packageNames)
  {
    packageBox.addItem(packageName);
    // Example: with packages "global" and "trains" and selectedPackage "trains", the index is 1;
    // if a name occurs twice, the later index wins.
    if(packageName.equals(selectedPackage)) selectedIndex = i;
    i++;
  }
  // Needs at least one package. Adding the first package already selected it and fired the item
  // listener, so validateInput has run with the empty name field and left the create button
  // disabled.
  packageBox.setSelectedIndex(selectedIndex);
  statusLabel.setText("Select package and name of the new member.");
  statusLabel.setForeground(Color.black);
  // Added after the package setup, so typing is validated from the first keystroke; changedUpdate
  // only reports attribute changes and is ignored.
  nameField.getDocument().addDocumentListener(new DocumentListener()
  {
    public void changedUpdate(DocumentEvent e) { }
    public void removeUpdate(DocumentEvent e) { validateInput(); }
    public void insertUpdate(DocumentEvent e) { validateInput(); }
  });
}

/**
 * Runs the checks in order and stops at the first failure: the package exists, the name is
 * non-empty, the name is unused in that package, and the name resolves under the project
 * directory. Each failure disables the create button. Red status text marks a conflict, black text
 * a missing input.
 */
final void validateInput()
{
  Package p = null;
  // Existing package?
  String packageName = (String)packageBox.getSelectedItem();
  p = project.getPackage(packageName);
  if(p == null)
  {
    statusLabel.setText("Cannot find package.");
    statusLabel.setForeground(Color.red);
    createButton.setEnabled(false);
    return;
  }
  String memberName = nameField.getText();
  if(memberName == null)
  {
    statusLabel.setText("Select package and name of the new member.");
    statusLabel.setForeground(Color.black);
    createButton.setEnabled(false);
    return;
  }
  else if(memberName.isEmpty())
  {
    statusLabel.setText("Select package and name of the new member.");
    statusLabel.setForeground(Color.black);
    createButton.setEnabled(false);
    return;
  }
  // Name already used?
  if(p.findMember(memberName) != null)
  {
    statusLabel.setText("A member with this name already exists in the package.");
    statusLabel.setForeground(Color.red);
    createButton.setEnabled(false);
    return;
  }
  // Valid file name?
  File file = new File(Presenter.getProjectDirectory(), memberName);
  try
  {
    file.getCanonicalFile();
  }
  catch(IOException e)
  {
    statusLabel.setText("The member name is not a valid file name.");
    statusLabel.setForeground(Color.red);
    createButton.setEnabled(false);
    return;
  }

  statusLabel.setText("Select package and name of the new member.");
  statusLabel.setForeground(Color.black);
  createButton.setEnabled(true);
}



private void initComponents()
{
  typeGroup = new ButtonGroup();
  statusLabel = new JLabel();
  packagePanel = new JPanel();
  packageLabel = new JLabel();
  packageBox = new JComboBox();
  nameLabel = new JLabel();
  nameField = new JTextField();
  typePanel = new JPanel();
  typeLabel = new JLabel();
  fixTmRadio = new JRadioButton();
  flexibleTmRadio = new JRadioButton();
  normalServiceBrakeRadio = new JRadioButton();
  trackProfileRadio = new JRadioButton();
  nationalValuesRadio = new JRadioButton();
  scenarioRadio = new JRadioButton();
  buttonPanel = new JPanel();
  createButton = new JButton();
  cancelButton = new JButton();

  //======== this ========
  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  setTitle("Create New Member");
  setLocationByPlatform(true);
  setModal(true);
  setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
  setName("");
  Container contentPane = getContentPane();
  contentPane.setLayout(new GridBagLayout());

  //---- statusLabel ----
  statusLabel.setForeground(new Color(255, 51, 51));
  // Placeholder colour and text; the constructor sets its own text and black colour before the
  // dialog is shown.
  statusLabel.setText("A member with this name already exists in the selected package or in the global package.");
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
      // A change of package revalidates because the duplicate check depends on the selected
      // package; repeated item events for deselection and selection give the same result.
      public void itemStateChanged(ItemEvent e)
      {
        validateInput();
      }
    });
    packagePanel.add(packageBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    //---- nameLabel ----
    nameLabel.setText("Member name:");
    packagePanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(4, 4, 4, 4), 0, 0));

    //---- nameField ----
    nameField.setColumns(40);
    // Enter in the name field only moves focus to the create button, and only when the inputs are
    // valid.
    nameField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(createButton.isEnabled())
        {
          createButton.requestFocus();
        }
      }
    });
    packagePanel.add(nameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(2, 0, 2, 0), 0, 0));
  }
  contentPane.add(packagePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
    GridBagConstraints.CENTER, GridBagConstraints.NONE,
    new Insets(5, 5, 5, 5), 0, 0));

  //======== typePanel ========
  {
    typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.PAGE_AXIS));

    //---- typeLabel ----
    typeLabel.setText("Select type of new member:");
    typePanel.add(typeLabel);

    //---- fixTmRadio ----
    fixTmRadio.setSelected(true);
    fixTmRadio.setText("Fix Train Model");
    typeGroup.add(fixTmRadio);
    typePanel.add(fixTmRadio);

    //---- flexibleTmRadio ----
    flexibleTmRadio.setText("Flexible Train Model");
    typeGroup.add(flexibleTmRadio);
    typePanel.add(flexibleTmRadio);

    //---- normalServiceBrakeRadio ----
    normalServiceBrakeRadio.setText("Normal Service Brake Model");
    typeGroup.add(normalServiceBrakeRadio);
    typePanel.add(normalServiceBrakeRadio);

    //---- trackProfileRadio ----
    trackProfileRadio.setText("Track Profile");
    typeGroup.add(trackProfileRadio);
    typePanel.add(trackProfileRadio);

    //---- nationalValuesRadio ----
    nationalValuesRadio.setText("National Values");
    typeGroup.add(nationalValuesRadio);
    typePanel.add(nationalValuesRadio);

    //---- scenarioRadio ----
    scenarioRadio.setText("Scenario");
    typeGroup.add(scenarioRadio);
    typePanel.add(scenarioRadio);
  }
  contentPane.add(typePanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
    GridBagConstraints.CENTER, GridBagConstraints.NONE,
    new Insets(5, 5, 5, 5), 0, 0));

  //======== buttonPanel ========
  {
    buttonPanel.setLayout(new GridLayout(1, 2, 5, 10));

    //---- createButton ----
    createButton.setText("Create");
    // Stays disabled until validateInput accepts the inputs.
    createButton.setEnabled(false);
    createButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Package p = project.getPackage((String)packageBox.getSelectedItem());
        String name = nameField.getText();
        // The chained conditionals test the radio buttons in panel order, and the first selected
        // one picks the type, e.g. Track Profile gives TRACKPROFILE; null results only if none is
        // selected.
        memberTypes type = fixTmRadio.isSelected() ? memberTypes.FIXTM : flexibleTmRadio.isSelected() ?
	  memberTypes.FLEXIBLETM : normalServiceBrakeRadio.isSelected() ? memberTypes.NORMALSERVICEBRAKEMODEL : 
	    trackProfileRadio.isSelected() ? memberTypes.TRACKPROFILE : nationalValuesRadio.isSelected() ?
	      memberTypes.NVs :  scenarioRadio.isSelected() ? memberTypes.SCENARIO : null;
        // Package and name are read again at click time rather than taken from the last
        // validation.
        Presenter.createMember(p, name, type);
        dispose();
      }
    });
    buttonPanel.add(createButton);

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
private ButtonGroup typeGroup;
private JLabel statusLabel;
private JPanel packagePanel;
private JLabel packageLabel;
JComboBox packageBox;
private JLabel nameLabel;
JTextField nameField;
private JPanel typePanel;
private JLabel typeLabel;
JRadioButton fixTmRadio;
JRadioButton flexibleTmRadio;
JRadioButton normalServiceBrakeRadio;
JRadioButton trackProfileRadio;
JRadioButton nationalValuesRadio;
JRadioButton scenarioRadio;
private JPanel buttonPanel;
JButton createButton;
private JButton cancelButton;

/**
 * Member types offered by the dialog, one per radio button, in the same order as the buttons.
 */
public enum memberTypes 
{
  FIXTM,
  FLEXIBLETM,
  NORMALSERVICEBRAKEMODEL,
  TRACKPROFILE,
  NVs,
  SCENARIO;
  	
  /**
   * Returns a fresh copy of the constant array, so a caller that alters it cannot affect other
   * callers.
   */
  public static memberTypes[] getValues() 
  { 
    return memberTypes.values().clone();
  }
}
}
