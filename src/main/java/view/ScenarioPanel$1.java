/*
 * Relays every item-state change from the component it listens to, together with the ScenarioPanel
 * given at construction, to ScenarioPanel.access$000.
 */
package view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScenarioPanel$1 implements ItemListener {
  private final ScenarioPanel scenarioPanel;

  ScenarioPanel$1(ScenarioPanel paramScenarioPanel) {
    this.scenarioPanel = paramScenarioPanel;
  }
  public void itemStateChanged(ItemEvent paramItemEvent) {
    ScenarioPanel.access$000(this.scenarioPanel, paramItemEvent);
  }
}
