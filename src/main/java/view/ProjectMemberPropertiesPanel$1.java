package view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Forwards user insertions and removals in the description to the presenter, unless the panel is
 * updating itself.
 */
class ProjectMemberPropertiesPanel$1 implements DocumentListener {

	private ProjectMemberPropertiesPanel panel;
	
	ProjectMemberPropertiesPanel$1(final ProjectMemberPropertiesPanel panel) {
		this.panel = panel;
	}

	/**
	 * Attribute changes are ignored; only text changes count as edits.
	 */
	@Override
	public void changedUpdate(final DocumentEvent documentEvent) {
	}

	@Override
	public void removeUpdate(final DocumentEvent documentEvent) {
		if (!panel.updating) {
			panel.presenter.onDocumentChanged(documentEvent);
		}
	}

	@Override
	public void insertUpdate(final DocumentEvent documentEvent) {
		if (!panel.updating) {
			panel.presenter.onDocumentChanged(documentEvent);
		}
	}

}
