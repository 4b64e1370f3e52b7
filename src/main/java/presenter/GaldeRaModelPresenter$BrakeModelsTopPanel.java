package presenter;

import GaldeRa.GaldeRaModelBL3;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * panel titles
 */
class GaldeRaModelPresenter$BrakeModelsTopPanel extends JPanel {
    private GaldeRaModelPresenter presenter;

    GaldeRaModelPresenter$BrakeModelsTopPanel(GaldeRaModelPresenter presenter) {
        super();
        this.presenter = presenter;
        this.setBackground(Color.white);
        // Height is fixed at 80 by equal minimum, preferred and maximum heights, while width may
        // stretch up to 10000.
        this.setMinimumSize(new Dimension(100, 80));
        this.setPreferredSize(new Dimension(100, 80));
        this.setMaximumSize(
                new Dimension(10000, 80));
        this.setFocusable(true);
        this.setVisible(true);
        this.setEnabled(true);
    }

    /**
     * custom panel for result title.
     * 
     * @param g
     *            graphics object for drawing
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // This must run before the drawText calls, which take no Graphics argument.
        GraphDraw.setGraphics(g);
        GaldeRaModelBL3 galdeRaModel = (GaldeRaModelBL3) presenter.galdeRaModel;

        GraphDraw.setFontSize(11);
        GraphDraw.drawText(galdeRaModel.getTitle(), 5, 8,
                Color.BLACK, GraphDraw$textAlign.LEFT);

        GraphDraw.drawText(galdeRaModel.getSubtitle(), 5,
                20, 20,
                Color.BLACK, GraphDraw$textAlign.LEFT);
    }

}
