package model;

/**
 * Generic interface for a type that changes varying value and want's to notify listeners when the value changes
 *
 */
public interface IValueChanger {
	/**
	 * Used to register a listener for the changes of the value
	 * @param valueChangeListener The listener to register
	 */
	public void addListener(IValueChangeListener valueChangeListener);
	
	/**
	 * Used to unregister a listener for the changes of the value
	 * @param valueChangeListener The listener to unregister
	 */
	public void removeListener(IValueChangeListener valueChangeListener);
}
