/*
 * Forwards each action event unchanged to actionPerformed2 on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePanel implements ActionListener {
	private NationalValuesPanel panel;
	ClosePanel(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.actionPerformed2(ev);}
}
