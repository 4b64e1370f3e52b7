package view;

import javax.swing.Icon;

import presenter.ProjectMemberPresenter;

/**
 * User object of a member leaf. The label and icon are taken once at construction, so a later
 * rename is not reflected here.
 */
class ProjectMembersTreePanel$MyProjectMemberLeafObject
{
    final ProjectMemberPresenter presenter;
    final String label;
    final Icon icon;
    private ProjectMembersTreePanel owner;

    ProjectMembersTreePanel$MyProjectMemberLeafObject(final ProjectMembersTreePanel panel, final ProjectMemberPresenter presenter) {
        this.owner = panel;
        this.presenter = presenter;
        if (presenter != null) {
            this.icon = presenter.getIcon();
            this.label = presenter.member.getName();
        }
        else {
            this.icon = null;
            this.label = "";
        }
    }
}
