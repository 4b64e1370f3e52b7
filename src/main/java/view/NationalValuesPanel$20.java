/*
 * Forwards each action event unchanged to deleteWordOrder on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteWordOrder implements ActionListener {
	private NationalValuesPanel panel;
	DeleteWordOrder(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.deleteWordOrder(ev);}
}
