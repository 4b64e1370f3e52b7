/*
 * Forwards each item state change event, selections and deselections alike, to
 * setStatisticsButtonHandler on the stored panel.
 */
package view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StatisticsButtonHandler implements ItemListener {
	private NationalValuesPanel panel;
	StatisticsButtonHandler(NationalValuesPanel panel) {this.panel = panel;}
	public void itemStateChanged(ItemEvent ev) {panel.setStatisticsButtonHandler(ev);}
}
