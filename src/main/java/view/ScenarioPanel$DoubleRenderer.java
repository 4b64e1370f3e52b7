package view;

import javax.swing.table.DefaultTableCellRenderer;

class ScenarioPanel$DoubleRenderer extends DefaultTableCellRenderer {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$DoubleRenderer(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void setValue(Object paramObject) {
    // 4 is SwingConstants.RIGHT, so numbers line up on the right edge.
    setHorizontalAlignment(4);
    // Null and any value that is neither Double nor String show as "0.0".
    String text = "0.0";
    if ((paramObject instanceof Double)) {
      double d;
      // NaN is shown literally instead of being passed to the shared formatter.
      if (Double.isNaN(d = ((Double)paramObject).doubleValue()))
        text = "NaN";
      else
        text = ScenarioPanel.doubleFormat.format(d);
    }
    else if ((paramObject instanceof String)) {
      // Table models hand over the strings "NaN" or "0.0", which pass through unchanged.
      text = (String)paramObject;
    }
    setText(text);
  }
}
