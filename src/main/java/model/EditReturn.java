package model;

/**
 * Class used to hold codes identifying the kind of edit operation and the corresponding undo instance
 */
public final class EditReturn {
	/**
	 * Enum used to identify the edit operation that was done and repesents it's success or fail
	 *
	 */
	public enum Editcodes {
		/**
		 * Used if the parameter could be set and were changed, an undo is provided
		 */
		CHANGED,
		/**
		 * Used if the parameter could be set and was changed but no undo is provided
		 */
		CHANGED_NO_UNDO,
		/**
		 * Used if the parameter was not changed
		 */
		NOT_CHANGED,
		/**
		 * Used if the operation was not possible
		 */
		OP_NOT_POSS,
		/**
		 * Used if the operation was ok and a library could be imported
		 */
		LIB_IMPORT_OK
	}

	/**
	 * Code identifying the kind of operation that has this return value
	 */
	public final Editcodes editCode;
	
	/**
	 * A message for the user describing the operation that has been done
	 */
	public final String message;
	
	/**
	 * An instance that can be used to undo this operation
	 */
	public final IUndo undo;
	
	
	/**
	 * Creates a new EditReturn instance
	 * @param editCode The edit code
	 * @param message The message
	 * @param undo The instance used to undo this operation
	 */
	public EditReturn(Editcodes editCode, String message, IUndo undo) {
		// Values are stored as given, without checks. The Editcodes documentation promises an undo
		// only with CHANGED, so callers should check editCode before relying on undo. All three
		// fields are final, so an instance never changes after construction.
		this.editCode = editCode;
		this.message = message;
		this.undo = undo;
	}
}
