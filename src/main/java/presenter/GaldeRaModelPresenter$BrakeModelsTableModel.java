package presenter;

import GaldeRa.BrakeModel;
import GaldeRa.GaldeRaModelBL3;
import GaldeRa.GaldeRaModelBL3$ResultModes;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per brake model. Column 0 holds the brake model index, and the other
 * columns fall into five sections bounded by the presenter's section fields.
 */
class GaldeRaModelPresenter$BrakeModelsTableModel extends AbstractTableModel {
    final GaldeRaModelPresenter presenter;

    GaldeRaModelPresenter$BrakeModelsTableModel(GaldeRaModelPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * method of TableModel
     * 
     * @return number of columns in the table
     */
    @Override
    public int getColumnCount() {
        // The fifth section is one column at fifthSectionStart, so the valid indices are 0 to
        // fifthSectionStart.
        return presenter.fifthSectionStart + 1; // first column is brake model
                                                // index
    }

    /**
     * method of TableModel
     * 
     * @return number of rows in the table
     */
    @Override
    public int getRowCount() {
        // The table stays empty until the model has been calculated.
        if (((GaldeRaModelBL3) presenter.galdeRaModel).calculated) {
            return ((GaldeRaModelBL3) presenter.galdeRaModel)
                    .getBrakeModelCount();
        } else {
            return 0;
        }
    }

    /**
     * method of TableModel
     * 
     * @param columnIndex
     *            index of column
     * @return class of column cells
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        // The column class comes from row 0, and every branch of getValueAt returns a String.
        return this.getValueAt(0, columnIndex).getClass();
    }

    /**
     * returns the column's names.
     * 
     * @param columnIndex
     *            index of column
     * @return name of column
     */
    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == 0) {
            return "BMI";
        } else if (columnIndex >= presenter.firstSectionStart
                && columnIndex <= presenter.firstSectionEnd) {
            // reverse order for elements
            int element = ((GaldeRaModelBL3) presenter.galdeRaModel)
                    .getElementCount()
                    - 1 - columnIndex + presenter.firstSectionStart;
            // With 4 elements and firstSectionStart 1, column 1 is named after element 3 and
            // column 4 after element 0.
            return ((GaldeRaModelBL3) presenter.galdeRaModel)
                    .getBrakeComponentModel(element).getName();
        } else if (columnIndex >= presenter.secondSectionStart
                && columnIndex <= presenter.secondSectionEnd) {
            // Each speed index takes 8 columns: offsets 0 to 6 are wheelset decelerations and
            // offset 7 is the build-up time. Offset 17 gives speed 2, wheelset 1, named "AD(2,1)".
            String speed = Integer
                    .toString((columnIndex - presenter.secondSectionStart)
                            / 8); // speed
                                  // index
            int sectionMod = (columnIndex - presenter.secondSectionStart)
                    % 8;
            // Speed index 0 always gets absolute names, because the relative values are ratios to
            // it.
            if (GaldeRaModelBL3.getResultMode() == GaldeRaModelBL3$ResultModes.ABSOLUTE
                    || speed.equals("0")) { // absolute
                if (sectionMod == 7) {
                    return "T_EB(" + speed + ")";
                } else {
                    String section = Integer.toString(sectionMod); // wheelset
                                                                   // index
                    return "AD(" + speed + "," + section + ")";
                }
            } else { // relative to velocity index 0
                if (sectionMod == 7) {
                    return "KT_EB(" + speed + ")";
                } else {
                    String section = Integer.toString(sectionMod); // wheelset
                                                                   // index
                    return "Kdry(" + speed + "," + section + ")";
                }
            }

        } else if (columnIndex >= presenter.thirdSectionStart
                && columnIndex <= presenter.thirdSectionEnd) {
            String wetElement = Integer.toString(columnIndex
                    - presenter.thirdSectionStart); // wet element index
            return "Kwet(" + wetElement + ")";
        } else if (columnIndex >= presenter.fourthSectionStart
                && columnIndex <= presenter.fourthSectionEnd) {
            String sbElement = Integer.toString(columnIndex
                    - presenter.fourthSectionStart); // sb element index
            return "AD_sb(" + sbElement + ")";
        } else if (columnIndex == presenter.fifthSectionStart) {
            return "T_sb";
        } else {
            return "unknown";
        }
    }

    /**
     * called by JTables for each cell.
     * 
     * All data translated to a string for the JTable.
     * 
     * @param rowIndex
     *            row position of cell
     * @param columnIndex
     *            column position of cell
     * @return cell value
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every cell value is returned as a formatted String.
        GaldeRaModelBL3 galdeRaModel = (GaldeRaModelBL3) presenter.galdeRaModel;
        if (columnIndex == 0) { // BrakeModelIndex
            return String.valueOf(galdeRaModel.getBrakeModel(rowIndex).brakeModelIndex);
        } else if (columnIndex >= presenter.firstSectionStart
                && columnIndex <= presenter.firstSectionEnd) {
            // Same reversed element order as getColumnName, so headers and cells agree.
            int element = ((GaldeRaModelBL3) presenter.galdeRaModel)
                    .getElementCount()
                    - 1 - columnIndex + presenter.firstSectionStart;
            return String.valueOf(galdeRaModel.getBrakeModel(rowIndex)
                    .getFailureCount(element));
        } else if (columnIndex >= presenter.secondSectionStart
                && columnIndex <= presenter.secondSectionEnd) {
            int speed = (columnIndex - presenter.secondSectionStart)
                    / 8; // speed index
            int sectionMod = (columnIndex - presenter.secondSectionStart)
                    % 8;
            // This must keep the same condition as getColumnName so that a column's name and its
            // values use the same mode.
            if (GaldeRaModelBL3.getResultMode() == GaldeRaModelBL3$ResultModes.ABSOLUTE
                    || speed == 0) { // absolute
                if (sectionMod == 7) {
                    return Presenter.fourDecimalFormat.format(galdeRaModel
                            .getBrakeModel(rowIndex).ebBuildUpTimes[speed]);
                } else {
                    return Presenter.decimal3Format.format(galdeRaModel
                            .getBrakeModel(rowIndex).getDeceleration(sectionMod,
                                    speed));
                }
            } else { // relative to velocity index 0
                if (sectionMod == 7) {
                    // Relative build-up time is the ratio to the speed-0 build-up time of the same
                    // brake model.
                    return Presenter.fourDecimalFormat
                            .format(galdeRaModel.getBrakeModel(rowIndex).ebBuildUpTimes[speed]
                                    / galdeRaModel.getBrakeModel(rowIndex).ebBuildUpTimes[0]);
                } else {
                    // Relative deceleration is divided by the speed-0 value of the same wheelset,
                    // so 0.8 over 1.0 gives 0.8. A speed-0 value of 0 or less shows 0 and no
                    // division happens.
                    return Presenter.decimal3Format
                            .format(galdeRaModel.getBrakeModel(rowIndex).dryDecelerations[sectionMod][0] > 0
                                    ? galdeRaModel.getBrakeModel(rowIndex).dryDecelerations[sectionMod][speed]
                                            / galdeRaModel.getBrakeModel(rowIndex).dryDecelerations[sectionMod][0]
                                    : 0);
                }

            }
        } else if (columnIndex >= presenter.thirdSectionStart
                && columnIndex <= presenter.thirdSectionEnd) { // wet
                                                               // torque/deceleration
                                                               // factor
            int wetElement = columnIndex - presenter.thirdSectionStart; // wet
                                                                        // element
                                                                        // index
            return Presenter.decimal3Format
                    .format(galdeRaModel.getBrakeModel(rowIndex).wetFactors[wetElement]);
        } else if (columnIndex >= presenter.fourthSectionStart
                && columnIndex <= presenter.fourthSectionEnd) { // specified
                                                                // "falling"
                                                                // deceleration
            int sbElement = columnIndex - presenter.fourthSectionStart; // sb
                                                                        // element
                                                                        // index
            return Presenter.decimal3Format.format(-galdeRaModel.getBrakeModel(rowIndex).sbDecelerations[sbElement]);
        } else if (columnIndex == presenter.fifthSectionStart) {
            return Presenter.fourDecimalFormat
                    .format(galdeRaModel.getBrakeModel(rowIndex).sbBuildUpTime);
        } else {
            return "0";
        }
    }

    /**
     * Column 0 gets 6, columns 1 to getElementCount() get 10, and all later columns get 8.
     */
    final int getColumnWidth(int columnIndex) {
        if (columnIndex == 0) {
            return 6;
        } else if (columnIndex <= ((GaldeRaModelBL3) presenter.galdeRaModel)
                .getElementCount()) {
            return 10;
        } else {
            return 8;
        }
    }

}
