package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import presenter.Presenter;

/**
 * Opens a member's tab on left click and shows context menus on the platform popup trigger.
 */
class ProjectMembersTreePanel$1 extends MouseAdapter {
     private ProjectMembersTreePanel owner;
    
    ProjectMembersTreePanel$1(final ProjectMembersTreePanel panel) {
        super();
        this.owner = panel;
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
            final int rowForLocation = this.owner.membersTree.getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
            final TreePath pathForLocation = this.owner.membersTree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
            Object userObject;
            // A row of -1 means no node is under the cursor. The check comes first so that a null
            // path is never dereferenced. Any click count opens the tab, including a single click.
            if (rowForLocation != -1 && mouseEvent.getClickCount() > 0 && pathForLocation.getLastPathComponent() instanceof DefaultMutableTreeNode && (userObject = ((DefaultMutableTreeNode)pathForLocation.getLastPathComponent()).getUserObject()) instanceof ProjectMembersTreePanel.MyProjectMemberLeafObject) {
                Presenter.openMemberTab(((ProjectMembersTreePanel.MyProjectMemberLeafObject)userObject).presenter);
            }
        }
    }
    
    /**
     * Popup triggers come from the press on some platforms and from the release on others, so both
     * events are checked.
     */
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            this.owner.showPopupMenu(mouseEvent);
        }
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            this.owner.showPopupMenu(mouseEvent);
        }
    }
}
