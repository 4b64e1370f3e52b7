package view;

import javax.swing.JPanel;

/**
 * element with view about a specific member
 */
public abstract class IMemberSpecificPanel extends JPanel {
}
