package model;

/**
 * Interface for listeners that observe a IValueChanger and wish to know when the value changed
 *
 */
public interface IValueChangeListener {
	/**
	 * Will be called whenever the observed value changes.
	 * @param valueChanger The value changer that has been changed
	 */
	public void valueChanged(IValueChanger valueChanger);
}
