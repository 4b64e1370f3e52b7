/*
 * Relays every item-state change from the component it listens to, together with the ScenarioPanel
 * given at construction, to ScenarioPanel.access$1700.
 */
package view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScenarioPanel$18 implements ItemListener {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$18(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void itemStateChanged(ItemEvent paramItemEvent) {
    ScenarioPanel.access$1700(this.scenarioPanel, paramItemEvent);
  }
}
