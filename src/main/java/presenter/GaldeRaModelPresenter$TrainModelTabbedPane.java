package presenter;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import view.IHasProjectMemberPresenter;

/**
 * The JTabbedPane object of the train model editor.
 */
@SuppressWarnings("serial")
class GaldeRaModelPresenter$TrainModelTabbedPane extends JTabbedPane
	implements IHasProjectMemberPresenter {
    
    private GaldeRaModelPresenter presenter;

    /** Set up object and add all panes to the pane. */
	GaldeRaModelPresenter$TrainModelTabbedPane(GaldeRaModelPresenter presenter) {
		super();
		this.presenter = presenter;
		add(presenter.masterScrollPane);
		add(presenter.brakeModelsScrollPane);
		add(presenter.indexScrollPane);
		setAutoscrolls(false);
		setTabPlacement(SwingConstants.BOTTOM);
		setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		// Tab indices 0 to 2 follow the add order above, so titles and enabled flags rely on it.
		// Only the train parameters tab starts enabled.
		setEnabledAt(0, true);
		setEnabledAt(1, false);
		setEnabledAt(2, false);
		setTitleAt(0, "Train parameters");
		setTitleAt(1, "Brake models");
		setTitleAt(2, "Brake model index sections");
		// The presenter receives an event whenever the selected tab changes.
		addChangeListener(presenter);
	}

	@Override
	public final ProjectMemberPresenter getPresenter() {
		return presenter;
	}

}
