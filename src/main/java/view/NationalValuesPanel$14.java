package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action event is passed unchanged to the panel's formalizeModifyGrammar method.
 */
class FormalizeModifyGrammar implements ActionListener {
	private NationalValuesPanel panel;
	FormalizeModifyGrammar(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.formalizeModifyGrammar(ev);}
}
