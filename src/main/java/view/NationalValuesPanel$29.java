/*
 * Forwards each action event unchanged to DicListener on the panel passed in when it was created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DictionaryExportMenuListener implements ActionListener {
	private NationalValuesPanel panel;
	DictionaryExportMenuListener(NationalValuesPanel panel) {this.panel = panel;}

	public void actionPerformed(ActionEvent ev) {panel.DicListener(ev);}
}
