/*
 * Forwards each action event unchanged to the panel's inheritTranslationComponent method, which
 * shares this listener class's name.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class inheritTranslationComponent implements ActionListener {
	private NationalValuesPanel panel;
	inheritTranslationComponent(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.inheritTranslationComponent(ev);}
}
