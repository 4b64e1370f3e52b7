/*
 * Relays every action event from the component it listens to, together with the ScenarioPanel
 * given at construction, to ScenarioPanel.access$900.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioPanel$10 implements ActionListener {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$10(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void actionPerformed(ActionEvent paramActionEvent) {
    ScenarioPanel.access$900(this.scenarioPanel, paramActionEvent);
  }
}
