/*
 * Forwards each action event unchanged to inputSpecialParticle on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputSpecialParticle implements ActionListener {
	private NationalValuesPanel panel;
	InputSpecialParticle(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.inputSpecialParticle(ev);}
}
