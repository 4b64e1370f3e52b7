package presenter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Accessory of the "Create New Project" file chooser: the name of the new project and whether it
 * gets a directory of its own inside the chosen one.
 */
@SuppressWarnings("serial")
public class CreateProjectPanel extends JPanel {

    JTextField nameField;
    JCheckBox createDirBox;

    public CreateProjectPanel() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("New Project"));

        JLabel nameLabel = new JLabel("Project name:");
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        nameField = new JTextField(15);
        add(nameField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));

        createDirBox = new JCheckBox("Create project directory");
        createDirBox.setSelected(true);
        add(createDirBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0));
    }
}
