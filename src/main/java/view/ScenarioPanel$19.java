/*
 * Relays every item-state change from the component it listens to, together with the ScenarioPanel
 * given at construction, to ScenarioPanel.access$1800.
 */
package view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScenarioPanel$19 implements ItemListener {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$19(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void itemStateChanged(ItemEvent paramItemEvent) {
    ScenarioPanel.access$1800(this.scenarioPanel, paramItemEvent);
  }
}
