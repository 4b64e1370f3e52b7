package presenter;

import model.EditReturn;

/**
 * Represents an atomic, undoable action that modifies a model member.
 */
abstract public class Command
{
/** The presenter of the model that the command is to manipulate */
public ProjectMemberPresenter presenter;
protected String name;
public boolean modified = false, finished = false;

/**
 * Execute the command.
 */
abstract public EditReturn execute();

/**
 * Undo the command.
 */
abstract public void undo();

/**
 * Returns whatever name a subclass has stored; it is null until one assigns it.
 */
public final String getName() {return name;}
}
