package view;

import java.awt.Color;

import javax.swing.JScrollPane;

import presenter.ProjectMemberPresenter;

/**
 * scroll pane with a presenter attached
 */
public class GraphicScrollPane extends JScrollPane implements
		IHasProjectMemberPresenter {

	/**
	 * associated presenter
	 */
	private final ProjectMemberPresenter presenter;

	/**
	 * ctor
	 */
	public GraphicScrollPane(final ProjectMemberPresenter presenter) {
		super();
		this.presenter = presenter;
		// Because the pane itself takes no focus, hasFocus reports the focus of its view instead.
		this.setFocusable(false);
		this.setBackground(Color.white);
	}

	/**
	 * updates the display panel of the scroll pane
	 */
	public final void updateViewport() {
		// A view must already be set; its preferred size becomes the viewport size.
		this.getViewport().getView().repaint();
		this.getViewport().setViewSize(
				this.getViewport().getView().getPreferredSize());
		this.revalidate();
	}

	@Override
	public boolean hasFocus() {
		if ((getViewport() != null) && (getViewport().getView() != null)) {
			return getViewport().getView().hasFocus();
		}
		return false;
	}

	/**
	 * @return the presenter
	 */
	@Override
	public final ProjectMemberPresenter getPresenter() {
		return this.presenter;
	}

}
