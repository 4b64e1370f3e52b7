/*
 * Forwards each action event unchanged to setAdjectivalPostpositionUsage2 on the panel captured by
 * its constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjHandler implements ActionListener {
	private NationalValuesPanel panel;
	AdjHandler(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setAdjectivalPostpositionUsage2(ev);}
}
