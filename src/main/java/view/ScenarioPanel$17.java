/*
 * Relays every item-state change from the component it listens to, together with the ScenarioPanel
 * given at construction, to ScenarioPanel.access$1600.
 */
package view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScenarioPanel$17 implements ItemListener {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$17(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void itemStateChanged(ItemEvent paramItemEvent) {
    ScenarioPanel.access$1600(this.scenarioPanel, paramItemEvent);
  }
}
