/*
 * Asks for a new package name in a modal dialog and hands it to Presenter.renamePackage when
 * Rename is pressed. Each insertion into or removal from the name field checks the text in two
 * ways: it looks it up with Presenter.project.getPackage, and it canonicalises it as a file under
 * the project directory. The outcome sets the message label and whether Rename is enabled. Both
 * buttons dispose the dialog once their action ends.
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
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This dialog asks the user for a new name when renaming a package.
 */

public class RenamePackageDialog
   extends JDialog
{
   private JLabel   nameLabel;
   JTextField       nameField;
   JLabel           messageLabel;
   private JPanel   namePanel;
   JButton          renameButton;
   private JPanel   buttonPanel;
   private JButton  cancelButton;
   /**
    * The package being renamed; its name fills the field and the prompt, and the package itself is
    * passed unchanged to renamePackage.
    */
   final model.Package targetPackage;

   public RenamePackageDialog(Frame parent, model.Package targetPackage)
   {
      // modal dialog
      super(parent, true);
      this.setIconImage(Presenter.defaultDialogIcon);
      this.targetPackage = targetPackage;
      // A final alias, so the anonymous listeners can reach the dialog's fields and dispose it;
      // inside them, this refers to the listener.
      final RenamePackageDialog dialog = this; // used for adding actions for buttons
      messageLabel = new JLabel();
      namePanel = new JPanel();
      nameLabel = new JLabel();
      nameField = new JTextField();
      buttonPanel = new JPanel();
      renameButton = new JButton();
      cancelButton = new JButton();

      // ======== this ========
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Rename Package");
      setLocationByPlatform(true);
      setModal(true);
      // This modality type overrides the modal flag given to super and setModal; DOCUMENT_MODAL
      // blocks only the windows under this dialog's document root.
      setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
      setName("");
      Container contentPane = this.getContentPane();
      contentPane.setLayout(new GridBagLayout());

      // ---- messageLabel ----
      messageLabel.setForeground(new Color(255, 51, 51));
      // This warning text is in place when pack runs, so the dialog's width is computed for it
      // before the prompt replaces it.
      messageLabel.setText("A package with this name already exists in the project.");
      contentPane.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.NONE,
                                                           new Insets(5, 2, 5, 2), 0, 0));

      // ======== namePanel ========
      {
         namePanel.setLayout(new GridBagLayout());

         // ---- nameLabel ----
         nameLabel.setText("New package name:");
         namePanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE,
                                                         new Insets(4, 4, 4, 4), 0, 0));

         // ---- nameField ----
         nameField.setColumns(40);
         nameField.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               // Enter only shifts focus to Rename when the last check enabled it; it never
               // triggers the rename by itself.
               if (renameButton.isEnabled())
                  renameButton.requestFocus();
            }
         });
         namePanel.add(nameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.HORIZONTAL,
                                                         new Insets(2, 0, 2, 0), 0, 0));
      }
      contentPane.add(namePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.CENTER,
                                                        GridBagConstraints.NONE,
                                                        new Insets(5, 5, 5, 5), 0, 0));

      // ======== buttonPanel ========
      {
         buttonPanel.setLayout(new GridLayout(1, 0));

         // ---- renameButton ----
         renameButton.setText("Rename");
         renameButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Whatever the field holds is passed on; the only gate is Rename's enabled state,
                // which the document listener keeps current. The dialog closes right after,
                // whatever renamePackage does.
                Presenter.renamePackage(dialog.targetPackage, dialog.nameField.getText());
                dialog.dispose();
            }
         });
         buttonPanel.add(renameButton);

         // ---- cancelButton ----
         cancelButton.setText("Cancel");
         cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               dialog.dispose();
            }
         });
         buttonPanel.add(cancelButton);
      }
      contentPane.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.NONE,
                                                          new Insets(10, 5, 5, 5), 0, 0));
      // Lays the dialog out before the field and label receive their final text, so the long
      // warning set earlier decides the packed width.
      pack();
      // original name to show as starting point
      nameField.setText(targetPackage.name);
      // text information
      messageLabel.setText(new StringBuilder("Select new name for package '").append(targetPackage.name).append("'.").toString());
      // The document listener is added only after the field holds the original name, so that text
      // triggers no check. Typing the original name back disables Rename, because getPackage
      // finds this package itself.
      messageLabel.setForeground(Color.black);
      // event handling
      nameField.getDocument().addDocumentListener(new DocumentListener()
      {
         // Plain text fields report edits through insertUpdate and removeUpdate, so there is
         // nothing to check on attribute changes.
         @Override
         public void changedUpdate(DocumentEvent arg0)
         {}

         @Override
         public void removeUpdate(DocumentEvent arg0)
         {
            // check for package in project
            String name = nameField.getText();
            // Any name that getPackage resolves in the open project counts as taken, so Rename
            // stays disabled while the field remains editable for another try.
            if (Presenter.project.getPackage(name) != null)
            {
               dialog.messageLabel.setText("A package with this name already exists in this project.");
               dialog.messageLabel.setForeground(Color.red);
               dialog.renameButton.setEnabled(false);
            }
            else
            {
               // check for potential problems
               File newFile = new File(Presenter.getProjectDirectory(), dialog.nameField.getText());
               // Only canonicalises the path and creates nothing; an IOException from
               // getCanonicalFile marks the name as unusable as a file name. Example: a name that
               // resolves to projectDir/name re-enables Rename.
               try
               {
                  newFile.getCanonicalFile();
                  dialog.messageLabel.setText("Select new name of the package.");
                  dialog.messageLabel.setForeground(Color.black);
                  dialog.renameButton.setEnabled(true);
               }
               catch (IOException e)
               {
                  dialog.messageLabel.setText("The name is not a valid file name.");
                  dialog.messageLabel.setForeground(Color.red);
                  dialog.renameButton.setEnabled(false);
               }
            }
         }

         // Duplicates the removeUpdate checks so typing and deleting set the same label and button
         // state; edits to one must be mirrored in the other.
         @Override
         public void insertUpdate(DocumentEvent arg0)
         {
            // check for package in project
            String name = nameField.getText();
            // Uses the full field text after the insertion, so every keystroke tests the complete
            // candidate name rather than the inserted characters.
            if (Presenter.project.getPackage(name) != null)
            {
               dialog.messageLabel.setText("A package with this name already exists in this project.");
               dialog.messageLabel.setForeground(Color.red);
               dialog.renameButton.setEnabled(false);
            }
            else
            {
               // check for potential problems
               File newFile = new File(Presenter.getProjectDirectory(), dialog.nameField.getText());
               try
               {
                  newFile.getCanonicalFile();
                  dialog.messageLabel.setText("Select new name of the package.");
                  dialog.messageLabel.setForeground(Color.black);
                  dialog.renameButton.setEnabled(true);
               }
               catch (IOException e)
               {
                  dialog.messageLabel.setText("The name is not a valid file name.");
                  dialog.messageLabel.setForeground(Color.red);
                  dialog.renameButton.setEnabled(false);
               }
            }
         }
      });
   }
}
