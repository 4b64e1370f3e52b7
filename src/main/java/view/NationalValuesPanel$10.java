/*
 * Relays each action event to setGrammarJapanese on the panel it was built with, passing the event
 * unchanged.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetGrammarJapanese implements ActionListener {
	private NationalValuesPanel panel;
	GetGrammarJapanese(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setGrammarJapanese(ev);}
}
