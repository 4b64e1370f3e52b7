package presenter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the brake-model result table. Column 0 is coloured by whether the table has a paired
 * table, and every other column by the presenter's section bounds.
 */
class GaldeRaModelPresenter$BrakeModelsTableCellRenderer extends
        DefaultTableCellRenderer {
    private GaldeRaModelPresenter presenter;

    GaldeRaModelPresenter$BrakeModelsTableCellRenderer(
            GaldeRaModelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // A selected cell takes the selection colour in every column.
        if (isSelected) {
            c.setBackground(GaldeRaModelPresenter.blueColor);
        } else {
            // all other parts of this table
            // white-gray-white-gray alternating column backgrounds
            if (column == 0) {
                if (presenter.getPairedTable(table) == null) {
                    c.setBackground(Color.BLACK);
                    c.setForeground(Color.WHITE);
                } else {
                    c.setBackground(Color.CYAN);
                    c.setForeground(Color.BLACK);
                }
            } else {
                c.setForeground(Color.BLACK);
                // The view index is shifted up by one before the section tests, so view column c
                // is coloured as section column c + 1.
                column++;
                if (column >= presenter.firstSectionStart
                        && column <= presenter.firstSectionEnd) {
                    c.setBackground(Color.CYAN);
                } else if (column >= presenter.secondSectionStart
                        && column <= presenter.secondSectionEnd) {
                    // Every 8 columns form one speed index, and the bands alternate: offsets 0 to
                    // 7 are white, 8 to 15 gray, 16 to 23 white.
                    if ((column - presenter.secondSectionStart)
                            / 8 % 2 == 0) {
                        c.setBackground(Color.WHITE);
                    } else {
                        c.setBackground(Color.LIGHT_GRAY);
                    }
                } else if (column >= presenter.thirdSectionStart
                        && column <= presenter.thirdSectionEnd) {
                    c.setBackground(Color.BLUE);
                } else if (column >= presenter.fourthSectionStart
                        && column <= presenter.fourthSectionEnd) {
                    c.setBackground(Color.YELLOW);
                } else if (column == presenter.fifthSectionStart) {
                    c.setBackground(Color.YELLOW);
                }
            }
        }

        return c;
    }
}
