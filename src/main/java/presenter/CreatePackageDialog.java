/*
 * Collects a name for a new project package in a modal dialog and passes it to
 * Presenter.createPackage. The constructor builds the layout and packs it while the message label
 * shows its longest text. It then registers a document listener, so each insertion or removal in
 * the name field runs validateInput. validateInput is the only place that enables Create. It
 * rejects an empty name, a name the project already uses for a package, and a name whose path
 * under the project directory cannot be resolved, and it sets the message text and colour to
 * match.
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

import model.Project;

/**
 * This dialog asks the user for the name of a new package of the project.
 */

public class CreatePackageDialog
   extends JDialog
{
   private JLabel   nameLabel;
   JTextField       nameField;
   JLabel           messageLabel;
   private JPanel   namePanel;
   JButton          createButton;
   private JPanel   buttonPanel;
   private JButton  cancelButton;
   /**
    * Project whose package names validateInput checks; it is set once and stays the same for the
    * dialog's lifetime.
    */
   final Project    project;

   /**
    * Modal dialog for creating a package in the given project.
    */
   public CreatePackageDialog(Frame parent, Project project)
   {
      // modal dialog
      super(parent, true);
      this.setIconImage(Presenter.defaultDialogIcon);
      this.project = project;
      // Inside the anonymous listeners below, this refers to the listener, so they reach the
      // dialog's fields and methods through this local.
      final CreatePackageDialog dialog = this; // used for adding actions for buttons
      messageLabel = new JLabel();
      namePanel = new JPanel();
      nameLabel = new JLabel();
      nameField = new JTextField();
      buttonPanel = new JPanel();
      createButton = new JButton();
      cancelButton = new JButton();

      // ======== this ========
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Create New Package");
      setLocationByPlatform(true);
      // Replaces the plain modality that super(parent, true) set: DOCUMENT_MODAL blocks only the
      // windows that share this dialog's top-level owner.
      setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
      Container contentPane = this.getContentPane();
      contentPane.setLayout(new GridBagLayout());

      // ---- messageLabel ----
      // Placeholder text, so the dialog is sized for the longest message.
      messageLabel.setText("A package with this name already exists in this project.");
      contentPane.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.NONE,
                                                           new Insets(5, 2, 5, 2), 0, 0));

      // ======== namePanel ========
      {
         namePanel.setLayout(new GridBagLayout());

         // ---- nameLabel ----
         nameLabel.setText("Package name:");
         namePanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE,
                                                         new Insets(4, 4, 4, 4), 0, 0));

         // ---- nameField ----
         nameField.setColumns(40);
         // Enter in the field only moves focus to Create when it is enabled.
         nameField.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               if (createButton.isEnabled())
                  createButton.requestFocus();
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

         // ---- createButton ----
         createButton.setText("Create");
         // Stays disabled until a valid new name is typed.
         createButton.setEnabled(false);
         createButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Runs only while Create is enabled, that is after validateInput last accepted the
                // text. The package is created before the dialog is disposed.
                Presenter.createPackage(dialog.nameField.getText());
                dialog.dispose();
            }
         });
         buttonPanel.add(createButton);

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
      // Sizes the dialog now, while the label holds the longest message, so the shorter messages
      // set later fit without another pack.
      pack();
      // Swaps the placeholder for the prompt that validateInput also shows for an empty or an
      // acceptable name.
      messageLabel.setText("Select name of the new package.");
      // event handling
      nameField.getDocument().addDocumentListener(new DocumentListener()
      {
         // A plain text field fires changedUpdate only for attribute changes, which cannot change
         // the name, so nothing is checked here.
         @Override
         public void changedUpdate(DocumentEvent arg0)
         {}

         @Override
         public void removeUpdate(DocumentEvent arg0)
         {
            dialog.validateInput();
         }

         @Override
         public void insertUpdate(DocumentEvent arg0)
         {
            dialog.validateInput();
         }
      });
   }

   /**
    * Enables Create only for a name that no package of the project has and that resolves to a
    * path under the project directory.
    */
   final void validateInput()
   {
      // The checks run in order and the first match sets the label. For example, with a package
      // "core" in the project, typing "core" shows the red message; typing one more letter passes
      // the name on to the path check.
      String name = nameField.getText();
      if (name.isEmpty())
      {
         messageLabel.setText("Select name of the new package.");
         messageLabel.setForeground(Color.black);
         createButton.setEnabled(false);
      }
      else if (project.getPackage(name) != null)
      {
         messageLabel.setText("A package with this name already exists in this project.");
         messageLabel.setForeground(Color.red);
         createButton.setEnabled(false);
      }
      else
      {
         // The name is resolved against the project directory, so a separator inside the name
         // makes a nested path. Only an IOException from resolution rejects it.
         File newFile = new File(Presenter.getProjectDirectory(), name);
         try
         {
            // Only whether resolving the path throws matters. No file is created.
            newFile.getCanonicalFile();
            messageLabel.setText("Select name of the new package.");
            messageLabel.setForeground(Color.black);
            // Only this branch enables Create. Every other branch disables it, so an edit that
            // makes the name invalid always turns the button off again.
            createButton.setEnabled(true);
         }
         catch (IOException e)
         {
            messageLabel.setText("The name is not a valid file name.");
            messageLabel.setForeground(Color.red);
            createButton.setEnabled(false);
         }
      }
   }
}
