/*
 * Collects a new name for one package member in a modal dialog and, on Rename, runs a
 * RenameCommand built from the given ProjectMemberPresenter. Each insertion into or removal from
 * the name field checks the text in two ways: it looks the name up in the member's package with
 * findMember, and it canonicalises the name as a file under the project directory. The result sets
 * the message label and enables or disables Rename. Rename runs the command at once and hands it
 * to addCommand only when the result code is CHANGED. Otherwise the result message goes to the
 * error output and the status bar.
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

import model.EditReturn;
import model.PackageMember;

import view.MainWindow;
import view.TextOutput;

/**
 * This dialog asks the user for a new name when renaming a package member.
 */

public class RenameMemberDialog
   extends JDialog
{
   private JLabel       nameLabel;
   JTextField           nameField;
   JLabel               messageLabel;
   private JPanel       namePanel;
   JButton              renameButton;
   private JPanel       buttonPanel;
   private JButton      cancelButton;
   /**
    * Taken from memberPresenter.member when the dialog is built; the listeners use it to reach the
    * package that duplicate names are checked against.
    */
   final PackageMember  member;
   /**
    * Serves as the outer instance for the RenameCommand and receives that command through
    * addCommand after a successful rename.
    */
   final ProjectMemberPresenter memberPresenter;

   public RenameMemberDialog(Frame parent, ProjectMemberPresenter memberPresenter)
   {
      // modal dialog
      super(parent, true);

      setLocationRelativeTo(parent);
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.setIconImage(Presenter.defaultDialogIcon);
      this.memberPresenter = memberPresenter;
      this.member = memberPresenter.member;
      // A final alias, so the anonymous listeners below can reach the dialog's fields and dispose
      // it; inside those listeners, this would mean the listener object.
      final RenameMemberDialog dialog = this; // used for adding actions for buttons
      messageLabel = new JLabel();
      namePanel = new JPanel();
      nameLabel = new JLabel();
      nameField = new JTextField();
      buttonPanel = new JPanel();
      renameButton = new JButton();
      cancelButton = new JButton();

      // ======== this ========
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Rename Model");
      setLocationByPlatform(true);
      setModal(true);
      // This modality type overrides the plain modal flag passed to super and to setModal.
      // DOCUMENT_MODAL blocks input only to the windows under the same document root as this
      // dialog.
      setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
      setName("");
      Container contentPane = this.getContentPane();
      contentPane.setLayout(new GridBagLayout());

      // ---- messageLabel ----
      messageLabel.setForeground(new Color(255, 51, 51));
      messageLabel.setText("A member with this name already exists in the selected package or in the global package.");
      contentPane.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.NONE,
                                                           new Insets(5, 2, 5, 2), 0, 0));

      // ======== namePanel ========
      {
         namePanel.setLayout(new GridBagLayout());

         // ---- nameLabel ----
         nameLabel.setText("New member name:");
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
               // Pressing Enter only moves focus to Rename, and only when the last check left it
               // enabled; it does not press the button, so the user still has to activate it.
               if (renameButton.isEnabled())
                  renameButton.requestFocus();
            }
         });
         namePanel.add(nameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.HORIZONTAL,
                                                         new Insets(2, 0, 2, 0), 0, 0));
      }
      // Both grid coordinates are RELATIVE, so this panel's cell comes from the components added
      // before it rather than from a fixed row.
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
               ProjectMemberPresenter memberPresenter = dialog.memberPresenter;
               // An empty name skips the command entirely but still reaches dispose, so the dialog
               // closes with nothing changed.
               String newName = dialog.nameField.getText();
               if (newName != null && !newName.isEmpty())
               {
                  ProjectMemberPresenter.RenameCommand command =
                     memberPresenter.new RenameCommand(memberPresenter, memberPresenter.member, newName);
                  // The command runs here, before anything records it. A code other than CHANGED
                  // means it is never passed to addCommand, and result.message is reported as an
                  // error instead.
                  EditReturn result = command.execute();
                  if (result.editCode == EditReturn.Editcodes.CHANGED)
                  {
                     memberPresenter.addCommand(command);
                  }
                  else
                  {
                     TextOutput.append(result.message, TextOutput.TextCategories.Error);
                     MainWindow.setStatusMessage("Error: Cannot rename member.");
                  }
               }
               // Reached on every path, including an empty name and a failed rename, so an error
               // never leaves the dialog open for another try.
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
      // Sizes the dialog while messageLabel still holds the long duplicate-name warning, so the
      // layout is computed for that width; the prompt text and black colour are set only after
      // this call.
      pack();
      // original name to show as starting point
      nameField.setText(member.getName());
      // text information
      messageLabel.setText(new StringBuilder("Select new name for member '").append(member.getName()).append("'.").toString());
      // The document listener is attached below only after the field holds the current name.
      // Filling the field therefore triggers no check, and Rename starts enabled.
      messageLabel.setForeground(Color.black);
      // event handling
      nameField.getDocument().addDocumentListener(new DocumentListener()
      {
         // Plain text fields report typing and deletion through insertUpdate and removeUpdate, so
         // attribute changes need no name check here.
         @Override
         public void changedUpdate(DocumentEvent arg0)
         {}

         @Override
         public void removeUpdate(DocumentEvent arg0)
         {
            // Any name for which findMember returns a member in the member's own package counts as
            // taken, which disables Rename until the text changes again.
            if (dialog.member.getPackage().findMember(nameField.getText()) != null)
            {
               dialog.messageLabel.setText("A member with this name already exists in this package.");
               dialog.messageLabel.setForeground(Color.red);
               dialog.renameButton.setEnabled(false);
            }
            else
            {
               // check for potential problems
               File newFile = new File(Presenter.getProjectDirectory(), dialog.nameField.getText());
               // The file is only canonicalised, never created. getCanonicalFile throws
               // IOException when the path cannot be resolved, and that counts as an invalid name.
               // Example: typing a name into the field builds projectDir/name; if it resolves,
               // Rename is enabled again.
               try
               {
                  newFile.getCanonicalFile();
                  dialog.messageLabel.setText("Select new name of the new member.");
                  dialog.messageLabel.setForeground(Color.black);
                  dialog.renameButton.setEnabled(true);
               }
               catch (IOException e)
               {
                  dialog.messageLabel.setText("The member name is not a valid file name.");
                  dialog.messageLabel.setForeground(Color.red);
                  dialog.renameButton.setEnabled(false);
               }
            }
         }

         // Same checks as removeUpdate, so typing and deleting leave the label and button in
         // matching states; a change to one copy has to be repeated in the other.
         @Override
         public void insertUpdate(DocumentEvent arg0)
         {
            // Reads the whole current field text, not just the inserted characters, so each
            // keystroke re-checks the full candidate name.
            if (dialog.member.getPackage().findMember(nameField.getText()) != null)
            {
               dialog.messageLabel.setText("A member with this name already exists in this package.");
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
                  dialog.messageLabel.setText("Select new name of the new member.");
                  dialog.messageLabel.setForeground(Color.black);
                  dialog.renameButton.setEnabled(true);
               }
               catch (IOException e)
               {
                  dialog.messageLabel.setText("The member name is not a valid file name.");
                  dialog.messageLabel.setForeground(Color.red);
                  dialog.renameButton.setEnabled(false);
               }
            }
         }
      });
   }
}
