package presenter;

import GaldeRa.BrakeComponentModel;
import GaldeRa.GaldeRaModelBL3;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A JTextArea renderer, so cell text can span several lines. This one instance is reused for every
 * cell.
 */
class GaldeRaModelPresenter$TextAreaCellRenderer extends JTextArea
        implements TableCellRenderer {
    private GaldeRaModelPresenter presenter;

    GaldeRaModelPresenter$TextAreaCellRenderer(
            GaldeRaModelPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The value must be a String, or the cast throws ClassCastException.
        this.setText((String) value);
        this.setFont(UIManager.getDefaults().getFont("TextField.font"));
        // grow the row in both tables to fit the text
        int h = this.getPreferredSize().height;
        // Rows only grow here and never shrink. The paired table is set to the same height so the
        // rows of both tables stay aligned, and getPairedTable must not return null for this
        // table.
        if (table.getRowHeight(row) < h) {
            table.setRowHeight(row, h);
            presenter.getPairedTable(table).setRowHeight(row, h);
        }
        // The view row is used directly as the brake component model index.
        BrakeComponentModel model = ((GaldeRaModelBL3) presenter.galdeRaModel)
                .getBrakeComponentModel(row);
        if (isSelected) {
            this.setBackground(GaldeRaModelPresenter.blueColor);
        } else if (model.active) {
            this.setBackground(GaldeRaModelPresenter.yellowColor);
        } else {
            this.setBackground(Color.WHITE);
        }
        // Models with zero elements per train are drawn in dark gray, or in its contrast colour
        // when selected.
        if (model.getElementsPerTrain() == 0) {
            if (isSelected) {
                this.setForeground(
                        GraphDraw.getContrastColor(GaldeRaModelPresenter.darkGrayColor));
            } else {
                this.setForeground(GaldeRaModelPresenter.darkGrayColor);
            }
        } else {
            if (isSelected) {
                this.setForeground(Color.WHITE);
            } else {
                this.setForeground(Color.BLACK);
            }
        }

        return this;
    }

}
