package view;

import javax.swing.table.AbstractTableModel;

import presenter.ScenarioPresenter;

class ScenarioPanel$ResultTableModel extends AbstractTableModel {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$ResultTableModel(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public int getColumnCount() {
    // The column count comes from the presenter even when no result matrix exists yet.
    return ScenarioPresenter.getFieldCount();
  }

  public int getRowCount() {
    // Null matrix means an empty table rather than a placeholder row.
    return this.scenarioPanel.resultMatrix == null ? 0 : this.scenarioPanel.resultMatrix.length;
  }

  public String getColumnName(int paramInt) {
    return ScenarioPresenter.getFieldName(paramInt);
  }

  public Object getValueAt(int paramInt1, int paramInt2) {
    // Each row must hold at least getFieldCount() entries, or this indexing fails.
    return this.scenarioPanel.resultMatrix == null ? "0.0" : Double.isNaN(this.scenarioPanel.resultMatrix[paramInt1][paramInt2]) ? "NaN" : new Double(this.scenarioPanel.resultMatrix[paramInt1][paramInt2]);
  }

  public Class getColumnClass(int paramInt)
  {
    // Declared Double, but "NaN" and "0.0" arrive as Strings.
    return Double.class;
  }

  public boolean isCellEditable(int paramInt1, int paramInt2) {
    return false;
  }
}
