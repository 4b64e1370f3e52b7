/*
 * Forwards each action event unchanged to addNewParticlePostion on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateNewParticlePostion implements ActionListener {
	private NationalValuesPanel panel;
	CreateNewParticlePostion(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.addNewParticlePostion(ev);}
}
