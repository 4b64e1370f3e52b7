/*
 * A modal dialog that lets the user move a package member into another package of the same
 * project. The constructor fills the combo with every package name except the member's current
 * package, while the initializing flag keeps the item listener quiet. It then forces one selection
 * change so the listener checks the first choice. The listener enables Move only when a different
 * package is picked that has no member of the same name. Move removes the member from its package
 * and, if that removal reports a change, unloads its presenter and adds it again from its file
 * into the new package.
 */
package presenter;

import java.awt.Color;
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
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import model.EditReturn;
import model.PackageMember;
import model.Project;

import view.TextOutput;

public class MoveMemberDialog extends JDialog {

    final ProjectMemberPresenter presenter;
    final PackageMember member;
    /**
     * Stays true until the constructor has filled the combo. removeAllItems and addItem fire item
     * events, and the listener ignores those events until this is false.
     */
    boolean initializing = true;

    public MoveMemberDialog(Frame parent, ProjectMemberPresenter presenter) {
        super(parent, true);
        setIconImage(Presenter.defaultDialogIcon);
        this.presenter = presenter;
        member = presenter.member;
        initComponents();
        // The list is raw, so each element is cast to String. A non-String entry would throw
        // ClassCastException here.
        List names = member.getProject().getPackageNames();
        packageCombo.removeAllItems();
        for (Object o : names) {
            String name = (String) o;
            // The current package is left out, so every listed name should be a move target.
            if (!name.equals(presenter.member.getPackage().name)) {
                packageCombo.addItem(name);
            }
        }
        packageCombo.setSelectedItem(member.getPackage().name);
        messageLabel.setText("Select new package for model \'" + member.getName() + "\'.");
        messageLabel.setForeground(Color.black);
        initializing = false;
        // Selecting null and then the first item again fires selection events that the listener
        // now handles. Selecting an item that is already selected fires none, so Move would
        // otherwise keep its default state unchecked.
        Object firstItem = packageCombo.getSelectedItem();
        packageCombo.setSelectedItem(null);
        packageCombo.setSelectedItem(firstItem);
    }
    private JPanel buttonPanel;
    private JButton cancelButton;
    JLabel messageLabel;
    private JPanel packagePanel;
    JButton moveButton;
    private JLabel packageLabel;
    JComboBox packageCombo;

    private void initComponents() {

        messageLabel = new JLabel();
        packagePanel = new JPanel();
        packageLabel = new JLabel();
        packageCombo = new JComboBox<>();
        buttonPanel = new JPanel();
        moveButton = new JButton();
        cancelButton = new JButton();
        final GridBagConstraints gridBagConstraints1;

        final MoveMemberDialog dialog = this;
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setTitle("Move Model");
        dialog.setLocationByPlatform(true);
        dialog.setModal(true);
        // This overrides the modality set by the line above. Only windows that share this dialog's
        // top-level owner are blocked.
        dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        dialog.setName("");
        dialog.getContentPane().setLayout(new GridBagLayout());

        messageLabel.setForeground(new Color(255, 51, 51));
        // This red warning text only shapes the packed layout. The constructor replaces it with a
        // black prompt.
        messageLabel.setText("A model with this name already exists in the selected package or in the global package.");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 2, 5, 2);
        dialog.getContentPane().add(messageLabel, gridBagConstraints1);

        packagePanel.setFocusable(false);
        packagePanel.setLayout(new GridBagLayout());

        packageLabel.setText("New package:");

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        packagePanel.add(packageLabel, gridBagConstraints2);

        packageCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Events fired while the constructor fills the combo end here.
                if (!dialog.initializing) {
                    Project project = dialog.member.getProject();
                    String newName = (String) dialog.packageCombo.getSelectedItem();
                    // A null selection comes from the constructor's reset step, or from an empty
                    // combo. It disables Move.
                    if (newName == null) {
                        dialog.messageLabel.setText("Select new package of the member.");
                        dialog.messageLabel.setForeground(Color.BLACK);
                        dialog.moveButton.setEnabled(false);
                        return;
                    }
                    model.Package oldPackage = dialog.member.getPackage();
                    model.Package newPackage = project.getPackage(newName);
                    // The packages are compared by reference, so picking the member's own package
                    // disables Move.
                    if (newPackage == oldPackage) {
                        dialog.messageLabel.setText("Select new package of the member.");
                        dialog.messageLabel.setForeground(Color.BLACK);
                        dialog.moveButton.setEnabled(false);
                        return;
                    }
                    String memberName = dialog.member.getName();
                    // A name clash in the target package blocks the move. For example, moving a
                    // member named "Pump" into a package that already has a "Pump" turns the
                    // message red and disables Move.
                    PackageMember testMember = newPackage.findMember(memberName);
                    if (testMember != null) {
                        dialog.messageLabel.setText("A member with this name already exists in the new package.");
                        dialog.messageLabel.setForeground(Color.RED);
                        dialog.moveButton.setEnabled(false);
                        return;
                    }
                    dialog.messageLabel.setText("Select new package of the member.");
                    dialog.messageLabel.setForeground(Color.BLACK);
                    dialog.moveButton.setEnabled(true);
                    dialog.moveButton.requestFocus();
                }
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        packagePanel.add(packageCombo, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        dialog.getContentPane().add(packagePanel, gridBagConstraints4);

        buttonPanel.setLayout(new GridLayout(1, 0));

        moveButton.setText("Move");
        moveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The package is looked up again from the selected name. If no package is found,
                // nothing is changed and the dialog still closes.
                model.Package newPackage = dialog.member.getProject().getPackage((String) dialog.packageCombo.getSelectedItem());
                ProjectMemberPresenter memberPresenter = dialog.presenter;
                if (newPackage != null) {
                    // The removal's message is written to the output in the Error category
                    // whatever the result.
                    EditReturn editReturn = memberPresenter.member.getPackage().removeMember(memberPresenter.member);
                    TextOutput.append(editReturn.message, TextOutput.TextCategories.Error);
                    if (editReturn.editCode == EditReturn.Editcodes.CHANGED) {
                        // The member is not carried over as an object. Its presenter is unloaded,
                        // and the member is loaded again from the presenter's file into the new
                        // package under the same name.
                        Presenter.unloadMember(memberPresenter);
                        Presenter.addMember(memberPresenter.file, newPackage, memberPresenter.member.getName());
                    } else {
                        TextOutput.append("Error: Cannot remove member from package.", TextOutput.TextCategories.Error);
                    }
                }
                // The dialog closes on every path, even when removal failed.
                dialog.dispose();
            }
        });
        buttonPanel.add(moveButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Cancel just disposes the dialog. Nothing in the project has changed by this
                // point.
                dialog.dispose();
            }
        });
        buttonPanel.add(cancelButton);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.insets = new Insets(10, 5, 5, 5);
        dialog.getContentPane().add(buttonPanel, gridBagConstraints5);

        // The window is sized from the widest content, which at this point is the long warning
        // text.
        dialog.pack();
    }
}
