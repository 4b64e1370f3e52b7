/*
 * Delegates each action event to affixArrowButtonListener_actionPerformed on the stored panel, so
 * all handling for it lives in the panel.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AffixArrowButtonListener implements ActionListener {
	private NationalValuesPanel panel;
	AffixArrowButtonListener(NationalValuesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent ev) {
		panel.affixArrowButtonListener_actionPerformed(ev);
	}
}
