/*
 * Modal dialog that adds an existing model file to a package of the project. The user picks the
 * file in an embedded chooser, a package in a combo box and a name in a text field. Selecting a
 * file schedules a deferred update that fills the name field with the file's base name. Every
 * change of file, package or name runs validateInput, which sets the status text and enables the
 * add button only when the inputs pass its checks. Pressing the add button hands file, package and
 * typed name to Presenter.addMember and closes the dialog.
 */
package presenter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import model.Package;
import model.Project;

public class AddMemberDialog extends JDialog
{
/**
 * Project whose package names fill the combo box and whose packages are looked up by name, both
 * when validating and when adding.
 */
final Project project;
/**
 * Checked and set by the chooser's selection listener around scheduling the deferred name update,
 * and cleared again right after scheduling.
 */
boolean updatePending = false;

public AddMemberDialog(Frame owner, Project project)
{
  super(owner, true);
  setIconImage(Presenter.defaultDialogIcon);
  
  this.project = project;
  initComponents();
  
  // Add file filters for model files:
  FileNameExtensionFilter nameFilter = new FileNameExtensionFilter("Ignored model files", "ignore");
  // This filter shows directories, so the user can navigate. It also shows any file whose
  // lowercased name ends with a dot plus one of the keys of Presenter.presenterClasses; with a key
  // "xyz", "Run.XYZ" passes.
  fileChooser.addChoosableFileFilter(new FileFilter()
  {
    public @Override String getDescription() {return "Show model files.";}
    
    public @Override boolean accept(File file)
    {
      if(file.isDirectory()) return true;
      for(Map.Entry<String, Class> presenterClass: Presenter.presenterClasses.entrySet())
      {
        if(file.getName().toLowerCase().endsWith("." + presenterClass.getKey())) return true;
      }
      return false;
      }});
  fileChooser.addChoosableFileFilter(nameFilter);
  // The ignored-file filter is the default, so the chooser first lists only files ending in
  // .ignore; the user can switch to the model-file filter.
  fileChooser.setFileFilter(nameFilter);
  fileChooser.setCurrentDirectory(Presenter.getProjectDirectory());
  // The chooser's own approve and cancel buttons are hidden, so the dialog's buttons act on
  // whatever getSelectedFile returns at that moment.
  fileChooser.setControlButtonsAreShown(false);
  fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  
  // Fills in the model name from the name of the selected file.
  fileChooser.addPropertyChangeListener(new PropertyChangeListener()
    {
    public void propertyChange(PropertyChangeEvent event)
    {
      if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(event.getPropertyName()) && !updatePending)
      {
        // Defer the update of the name field:
        updatePending = true;
        // The name update runs later on the event dispatch thread, after the current
        // property-change handling returns.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // Take the base name (without file extension).
            File file = fileChooser.getSelectedFile();
            if (file != null)
            {
              String name = file.getName();
              
              // If the file is an ignored model file (extension .ignore),
              // remove this extension.
              if (name.toLowerCase().endsWith(".ignore"))
              {
                // Example: "track.xml.ignore" becomes "track.xml" here, and the extension step
                // below then gives "track".
                name = name.substring(0, name.length() - ".ignore".length());
              }
              
              // Remove the file extension from the name.
              int pos = name.lastIndexOf('.');
              // A name with no dot after its first character, such as "brake" or ".hidden", leaves
              // the name field untouched, so any text typed earlier stays.
              if (pos > 0)
              {
                name = name.substring(0, pos);
                nameField.setText(name);
              }
            }
            // Runs even when no file is selected or the name was not changed, so the status text
            // and button state follow every selection.
            validateInput();
          }
        });
        
        updatePending = false;
      }
    }
  });
  
  // Adding the first item selects it and fires the package box's item listener, so validateInput
  // already runs here; with no file chosen yet it stops at its first check.
  List<String> packageNames = project.getPackageNames();
  packageBox.removeAllItems();
  for(String packageName: packageNames)
  {
    packageBox.addItem(packageName);
  }
  // Requires the project to list at least one package; index 0 is the first name returned by
  // getPackageNames.
  packageBox.setSelectedIndex(0);
  statusLabel.setText("Select package of the new model.");
  statusLabel.setForeground(Color.black);
  nameField.setText("");
  // The listener is added after the field is cleared, so that reset does not trigger validation;
  // changedUpdate only reports attribute changes, not text changes.
  nameField.getDocument().addDocumentListener(new DocumentListener()
  {
    public void changedUpdate(DocumentEvent e) { }
    public void removeUpdate(DocumentEvent e) { validateInput(); }
    public void insertUpdate(DocumentEvent e) { validateInput(); }
  });
}

/**
 * Checks the inputs in order and stops at the first failure: no selected file, a name already used
 * in the selected package, or a name that cannot be resolved as a file under the project
 * directory. Each failure disables the add button; only passing all checks enables it.
 */
final void validateInput()
{
  Package selectedPackage = null;
  String packageName = (String)packageBox.getSelectedItem();
  selectedPackage = project.getPackage(packageName);
  String memberName = nameField.getText();
  
  File file = fileChooser.getSelectedFile();
  if(file == null)
  {
    statusLabel.setText("Select package and name of the new model.");
    statusLabel.setForeground(Color.black);
    addButton.setEnabled(false);
    return;
  } 
  
  // With an empty name field, a name is derived from the file for these checks only, and the field
  // itself is not changed. For example, "brake.xml.IGNORE" gives "brake". Only an all-lowercase or
  // all-uppercase .ignore suffix is stripped here, and a name with no inner dot leaves memberName
  // empty.
  if(memberName.isEmpty())
  {
     String name = file.getName();
      
     // If the file is an ignored model file (extension .ignore),
     // remove this extension.
     if (name.endsWith(".ignore") || name.endsWith(".IGNORE"))
     {
       name = name.substring(0, name.length() - ".ignore".length());
     }
     
     // Remove the file extension from the name.
     int pos = name.lastIndexOf('.');
     if (pos > 0)
     {
       name = name.substring(0, pos);
       memberName = name;
     }
  }
  // Name already used?
  if(selectedPackage.findMember(memberName) != null)
  {
    statusLabel.setText("A model with this name already exists in the package.");
    statusLabel.setForeground(Color.red);
    addButton.setEnabled(false);
    return;
  }

  // Valid file name?
  file = new File(Presenter.getProjectDirectory(), memberName);
  try
  {
    file.getCanonicalFile();
  }
  catch(IOException e)
  {
    statusLabel.setText("The model name is not a valid file name.");
    statusLabel.setForeground(Color.red);
    addButton.setEnabled(false);
    return;
  }

  statusLabel.setText("Select package and name of the new model.");
  statusLabel.setForeground(Color.black);
  addButton.setEnabled(true);
}

/**
 * Builds every component and the layout; it must run before the constructor touches fileChooser,
 * packageBox, nameField or statusLabel, since those fields are null until here.
 */
private void initComponents()
{
  fileChooser = new JFileChooser();
  mainPanel = new JPanel();
  statusLabel = new JLabel();
  packagePanel = new JPanel();
  instructionLabel = new JLabel();
  packageLabel = new JLabel();
  packageBox = new JComboBox();
  newNameLabel = new JLabel();
  nameField = new JTextField();
  buttonPanel = new JPanel();
  addButton = new JButton();
  cancelButton = new JButton();

  //======== this ========
  AddMemberDialog dialog = this;
  dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  dialog.setTitle("Add Existing Model");
  dialog.setLocationByPlatform(true);
  dialog.setModal(true);
  // Document modality blocks input to the other windows in the owner's window hierarchy while the
  // dialog is open.
  dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
  dialog.setName("");
  Container contentPane = dialog.getContentPane();
  // Stacks the file chooser above the panel that holds the status text, the package selection and
  // the buttons.
  contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.PAGE_AXIS));

  //---- fileChooser ----
  contentPane.add(fileChooser);

  //======== mainPanel ========
  {
    mainPanel.setLayout(new BorderLayout(10, 2));

    //---- statusLabel ----
    statusLabel.setText("A model with this name already exists in this package.");
    mainPanel.add(statusLabel, BorderLayout.CENTER);

    //======== packagePanel ========
    {
      packagePanel.setLayout(new GridBagLayout());

      //---- instructionLabel ----
      instructionLabel.setText("Select package to which the model shall be added:");
      packagePanel.add(instructionLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

      //---- packageLabel ----
      packageLabel.setText("Package:");
      packagePanel.add(packageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));

      //---- packageBox ----
      packageBox.setMinimumSize(new Dimension(128, 20));
      packageBox.setPreferredSize(new Dimension(128, 20));
      // A change of package revalidates because the duplicate-name check depends on the chosen
      // package. Item events arrive for both deselection and selection, and the repeated call only
      // reads state, so it gives the same result.
      packageBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          validateInput();
        }
      });
      packagePanel.add(packageBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(4, 4, 4, 4), 0, 0));

      //---- newNameLabel ----
      newNameLabel.setText("New model name:");
      packagePanel.add(newNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));

      //---- nameField ----
      nameField.setColumns(40);
      // Enter in the name field moves focus to the add button when it is enabled; nothing is added
      // directly.
      nameField.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if(addButton.isEnabled())
          {
            addButton.requestFocus();
          }
        }
      });
      packagePanel.add(nameField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(4, 4, 4, 4), 0, 0));
    }
    mainPanel.add(packagePanel, BorderLayout.NORTH);

    //======== buttonPanel ========
    {
      buttonPanel.setLayout(new GridLayout(1, 2, 5, 10));

      //---- addButton ----
      addButton.setText("Add model");
      // Package, file and the name field's text are read at click time; the name derived inside
      // validateInput is not used here.
      addButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          Package p = project.getPackage((String)packageBox.getSelectedItem());
          File file = fileChooser.getSelectedFile();
          String modelName = nameField.getText();
          Presenter.addMember(file, p, modelName);
          dispose();
        }
      });
      buttonPanel.add(addButton);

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
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
  }
  contentPane.add(mainPanel);
  dialog.pack();
}
  /**
   * The package-private fields below are the ones read by the listeners and by validateInput.
   */
  JFileChooser fileChooser;
  private JPanel mainPanel;
  private JLabel statusLabel;
  private JPanel packagePanel;
  private JLabel instructionLabel;
  private JLabel packageLabel;
  JComboBox packageBox;
  private JLabel newNameLabel;
  JTextField nameField;
  private JPanel buttonPanel;
  JButton addButton;
  private JButton cancelButton;
}
