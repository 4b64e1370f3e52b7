/*
 * Keeps two listener lists: Swing change listeners called by fireStateChanged, and value listeners
 * called only when flushPendingChange finds changePending set. Both lists skip duplicates and are
 * walked from last to first.
 */
package model;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Notifier
implements IValueChanger {

	public boolean notifying;
	private final ArrayList changeListeners = new ArrayList();

	public void fireStateChanged() {

		// Stops a listener from starting a nested round of fireStateChanged on this object.
		if (notifying) return;
		notifying = true;

		for (int i = changeListeners.size()-1; i >= 0; i--) {
			((ChangeListener) changeListeners.get(i)).stateChanged(new ChangeEvent(this));
		}
		notifying = false;

	}

	public final void addChangeListener(ChangeListener l) {
		if (!changeListeners.contains(l)) changeListeners.add(l);
	}

	public boolean changePending = false;

	public boolean flushPendingChange() {
		if (changePending) {
			changePending = false;
			notifyValueListeners();
			return true;
		}
		return false;
	}

	private final ArrayList valueChangeListeners = new ArrayList();

	public final void addListener(IValueChangeListener l) {
		if (!valueChangeListeners.contains(l)) valueChangeListeners.add(l);
	}

	@Override
	public final void removeListener(IValueChangeListener l) {
		valueChangeListeners.remove(l);
	}

	protected final void notifyValueListeners() {
		// Walking backwards lets a listener remove itself during its callback without others being
		// skipped.
		for (int i = valueChangeListeners.size()-1; i >= 0; i--) {
			((IValueChangeListener) valueChangeListeners.get(i)).valueChanged(this);
		}
	}

}
