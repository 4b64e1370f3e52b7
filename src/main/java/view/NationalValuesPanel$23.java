/*
 * Implements ActionListener, so it receives only action events, each of which it forwards to
 * formSinoJapanesePanel_windowClosing on the stored panel.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NationalValuesPanelWindowAdapter implements ActionListener {
	private NationalValuesPanel panel;

	NationalValuesPanelWindowAdapter(NationalValuesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent ev) {panel.formSinoJapanesePanel_windowClosing(ev);}
}
