package presenter;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * custom panel for tabs.
 */
class GaldeRaModelPresenter$TabPanel extends JPanel {
    private GaldeRaModelPresenter owner;
    private GaldeRaModelPresenter$tabTypes tabType;
    final GaldeRaModelPresenter presenter;

    /**
     * The owner argument is stored apart from presenter.
     */
    GaldeRaModelPresenter$TabPanel(GaldeRaModelPresenter presenter,
            GaldeRaModelPresenter owner, GaldeRaModelPresenter$tabTypes tabType) {
        this.presenter = presenter;
        this.owner = owner;
        this.tabType = tabType;
        this.setFocusable(true);
        this.setVisible(true);
        this.setEnabled(true);
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // suppressEvents stops re-entry while selectModel runs. A click on the panel
                // background clears the selection.
                if (!presenter.suppressEvents) {
                    presenter.suppressEvents = true;
                    presenter.selectModel(null);
                    presenter.suppressEvents = false;
                }
            }
        });
    }

    @Override
    public Dimension getMinimumSize() {
        int width = 0;
        int height = 0;
        // Width is the inner panel's minimum width but at least 300, and height is its minimum
        // height plus 100. A 250 by 400 panel gives 300 by 500.
        switch (tabType) {
        case MasterTab:
            if (presenter.masterBrakePanel.getMinimumSize().width > 300) {
                width = presenter.masterBrakePanel.getMinimumSize().width;
            } else {
                width = 300;
            }
            height = presenter.masterBrakePanel.getMinimumSize().height + 100;
            break;
        case BrakeModelsTab:
            if (presenter.brakeModelsTopPanel.getMinimumSize().width > 300) {
                width = presenter.brakeModelsTopPanel.getMinimumSize().width;
            } else {
                width = 300;
            }
            height = presenter.brakeModelsTopPanel.getMinimumSize().height + 100;
            break;
        case BrakeModelIndexSectionsTab:
            if (presenter.indexTopPanel.getMinimumSize().width > 300) {
                width = presenter.indexTopPanel.getMinimumSize().width;
            } else {
                width = 300;
            }
            height = presenter.indexTopPanel.getMinimumSize().height + 100;
            break;
        // Other tab types report 0 by 0.
        default:
            break;
        }
        return new Dimension(width, height);
    }

    @Override
    public Dimension getPreferredSize() {
        // Preferred size follows the minimum, so the panel is never laid out larger than that.
        return getMinimumSize();
    }
}
