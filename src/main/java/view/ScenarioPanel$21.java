/*
 * Relays every action event from the component it listens to, together with the ScenarioPanel
 * given at construction, to ScenarioPanel.access$2000.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioPanel$21 implements ActionListener {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$21(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void actionPerformed(ActionEvent paramActionEvent) {
    ScenarioPanel.access$2000(this.scenarioPanel, paramActionEvent);
  }
}
