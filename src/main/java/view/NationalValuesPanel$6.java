/*
 * Forwards each action event unchanged to inputPartsOfSpeech on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputPartsOfSpeech implements ActionListener {
	private NationalValuesPanel panel;
	InputPartsOfSpeech(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.inputPartsOfSpeech(ev);}
}
