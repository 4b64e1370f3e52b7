/*
 * Forwards each action event unchanged to setNewParticleAction on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewParticleAction implements ActionListener {
	private NationalValuesPanel panel;
	NewParticleAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setNewParticleAction(ev);}
}
