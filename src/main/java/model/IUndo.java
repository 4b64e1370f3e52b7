package model;

/**
 * Interface for classes that can undo an operation.
 *
 */
public interface IUndo {
	/**
	 * Undoes the last action.
	 */
	public void undo();
}
