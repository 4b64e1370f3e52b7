/*
 * Forwards each action event unchanged to addNewTranslationBox on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateText implements ActionListener {
	private NationalValuesPanel panel;
	CreateText(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.addNewTranslationBox(ev);}
}
