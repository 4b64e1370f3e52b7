/*
 * Relays each action event to setGrammarEnglish on the panel it was built with, passing the event
 * unchanged.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetGrammarEnglish implements ActionListener {
	private NationalValuesPanel panel;
	GetGrammarEnglish(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setGrammarEnglish(ev);}
}
