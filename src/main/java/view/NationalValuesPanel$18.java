/*
 * Forwards each action event unchanged to editMorphemeLable on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditMorphemeLable implements ActionListener {
	private NationalValuesPanel panel;
	EditMorphemeLable(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.editMorphemeLable(ev);}
}
