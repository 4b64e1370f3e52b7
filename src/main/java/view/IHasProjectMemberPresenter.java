package view;

import presenter.ProjectMemberPresenter;

/**
 * all elements with an attached presenter of a member of the project:
 */
public interface IHasProjectMemberPresenter {

	/**
	 * @return the presenter
	 */
	public ProjectMemberPresenter getPresenter();

}
