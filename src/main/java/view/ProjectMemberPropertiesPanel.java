/*
 * Builds a panel with a titled "General Properties" box, holding a description label and a
 * scrolling text area, above a filler that keeps the box at the top. setPresenter loads the
 * member's description into the area and shows the panel, or hides the panel when given null. The
 * updating flag is true while the panel writes the text itself, in the constructor and in
 * setPresenter. DescriptionListener uses it so that only user inserts and removals reach
 * presenter.onDocumentChanged. getPreferredSize reports the box's minimum size.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import presenter.ProjectMemberPresenter;

public final class ProjectMemberPropertiesPanel extends JPanel {
    /**
     * Receives description edits from DescriptionListener; setPresenter replaces it.
     */
    ProjectMemberPresenter presenter = null;
    /**
     * Starts true and is cleared at the end of the constructor and of setPresenter. While it is
     * true, text changes are not forwarded.
     */
    boolean updating = true;
    private JPanel generalPanel;
    private JLabel descriptionLabel;
    private JScrollPane descriptionScrollPane;
    private JTextArea descriptionTextArea;

    public ProjectMemberPropertiesPanel(final ProjectMemberPresenter presenter) {
        this.presenter = presenter;
        this.generalPanel = new JPanel();
        this.descriptionLabel = new JLabel();
        this.descriptionScrollPane = new JScrollPane();
        this.descriptionTextArea = new JTextArea();
        this.setName("Form");
        this.setRequestFocusEnabled(false);
        // The children stack vertically.
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        this.generalPanel.setBorder(BorderFactory.createTitledBorder("General Properties"));
        this.generalPanel.setAlignmentX(0.0f);
        this.generalPanel.setAlignmentY(0.0f);
        this.generalPanel.setName("generalMemberProperties");
        this.generalPanel.setLayout(new BorderLayout(4, 0));
        // LEFT and TOP keep the label at the top-left beside a multi-line area.
        this.descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.descriptionLabel.setText("Description");
        this.descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
        this.descriptionLabel.setAlignmentY(0.0f);
        this.descriptionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.descriptionLabel.setName("descriptionLabel");
        this.generalPanel.add(this.descriptionLabel, "West");
        this.descriptionScrollPane.setName("descriptionScrollPane");
        this.descriptionTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
        this.descriptionTextArea.setRows(5);
        this.descriptionTextArea.setText("Description");
        this.descriptionTextArea.setBorder(BorderFactory.createEtchedBorder());
        this.descriptionTextArea.setFocusCycleRoot(true);
        this.descriptionTextArea.setName("descriptionTextArea");
        this.descriptionScrollPane.setViewportView(this.descriptionTextArea);
        this.generalPanel.add(this.descriptionScrollPane, "Center");
        this.add(this.generalPanel);
      
        // The listener is added after the placeholder text is set, so that text raises no document
        // event.
        this.descriptionTextArea.getDocument().addDocumentListener(new DescriptionListener(this));
        final Dimension minimumSize = new Dimension(5, 1);
        final Dimension preferredSize = new Dimension(5, 1);
        // A maximum height of Short.MAX_VALUE lets the filler take up all spare vertical space,
        // which keeps the properties box at the top.
        final Dimension maximumSize = new Dimension(5, Short.MAX_VALUE);
        this.add(new Box.Filler(minimumSize, preferredSize, maximumSize));
        // From here on, typing in the area reaches the presenter.
        this.updating = false;
    }
    
    public final void setPresenter(final ProjectMemberPresenter presenter) {
        // The flag is set before setText because setText replaces the text with a removal and an
        // insertion, and both events would otherwise go to the presenter as edits.
        this.updating = true;
        this.presenter = presenter;
        if (this.presenter == null) {
            this.setVisible(false);
        }
        else {
            this.descriptionTextArea.setText(this.presenter.member.getDescription());
            this.setVisible(true);
        }
        this.updating = false;
    }
    
    /**
     * Takes the box's minimum size rather than the filler's, so a container gives this panel only
     * the room the properties box needs.
     */
    @Override
    public final Dimension getPreferredSize() {
        return this.generalPanel.getMinimumSize();
    }

    static class DescriptionListener implements DocumentListener {

        private ProjectMemberPropertiesPanel panel;

        DescriptionListener(final ProjectMemberPropertiesPanel panel) {
            this.panel = panel;
        }

        /**
         * Attribute changes leave the text as it is, so only inserts and removals are forwarded.
         */
        @Override
        public void changedUpdate(final DocumentEvent documentEvent) {
        }

        @Override
        public void removeUpdate(final DocumentEvent documentEvent) {
            // Changes made while updating is true come from the panel's own setText and are
            // dropped.
            if (!panel.updating) {
                panel.presenter.onDocumentChanged(documentEvent);
            }
        }

        @Override
        public void insertUpdate(final DocumentEvent documentEvent) {
            if (!panel.updating) {
                panel.presenter.onDocumentChanged(documentEvent);
            }
        }

    }
}
