/*
 * Passes every item state change, selected or deselected, unchanged to
 * setPreDefinitionButtonHandler on the panel held from construction.
 */
package view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PreDefinitionButtonHandler implements ItemListener {
	private NationalValuesPanel panel;
	PreDefinitionButtonHandler(NationalValuesPanel panel) {this.panel = panel;}
	public void itemStateChanged(ItemEvent ev) {panel.setPreDefinitionButtonHandler(ev);}
}
