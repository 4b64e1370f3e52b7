package view;

import javax.swing.table.AbstractTableModel;

class ScenarioPanel$ReleaseSpeedsTableModel extends AbstractTableModel {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$ReleaseSpeedsTableModel(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public int getColumnCount() {
    // Row 0 sets the column count, so every later row must be at least that long.
    return this.scenarioPanel.releaseSpeeds == null ? 0 : this.scenarioPanel.releaseSpeeds[0].length;
  }

  public int getRowCount() {
    // Always two data rows, so a non-null releaseSpeeds needs at least three rows: headers plus
    // two.
    return 2;
  }

  public String getColumnName(int paramInt) {
    // Headers come from row 0, formatted like the cells; with no data every header reads "NaN".
    return this.scenarioPanel.releaseSpeeds == null ? "NaN" : Double.isNaN(this.scenarioPanel.releaseSpeeds[0][paramInt]) ? "NaN" : ScenarioPanel.doubleFormat.format(this.scenarioPanel.releaseSpeeds[0][paramInt]);
  }

  public Object getValueAt(int paramInt1, int paramInt2)
  {
    // Row 0 of the speeds array holds the column headers, so data rows are shifted by one.
    if (this.scenarioPanel.releaseSpeeds == null) return "0.0"; return Double.isNaN(this.scenarioPanel.releaseSpeeds[(paramInt1 + 1)][paramInt2]) ? "NaN" : new Double(this.scenarioPanel.releaseSpeeds[(paramInt1 + 1)][paramInt2]);
  }

  /**
   * Declared Double although getValueAt may return a String, so renderers must accept both.
   */
  public Class getColumnClass(int paramInt)
  {
    return Double.class;
  }

  public boolean isCellEditable(int paramInt1, int paramInt2) {
    return false;
  }
}
