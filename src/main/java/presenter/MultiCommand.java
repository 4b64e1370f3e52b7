package presenter;

import java.util.ArrayList;

import model.EditReturn;

/**
 * Executes multiple commands.
 */
public class MultiCommand extends Command {

    private ArrayList commands = new ArrayList();

    /**
     * Executes all commands.
     *
     * @return The success of the process.
     */
    @Override
    public final EditReturn execute() {
        if (commands.isEmpty()) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        EditReturn editReturn = null;
        /* Execute commands successively */
        for (int ii = 0; ii < commands.size(); ii++) {
            Command command = (Command) commands.get(ii);
            /* Every command but the last one gets the flag set */
            if (ii < commands.size() - 1) {
                command.modified = true;
            }
            /* Execute command and store return code */
            editReturn = command.execute();
            boolean operationNotPossible = editReturn.editCode == EditReturn.Editcodes.OP_NOT_POSS;
            if (operationNotPossible) {
                /* Undo commands in reverse order */
                for (ii--; ii >= 0; ii--) {
                    Command uncommand = (Command) commands.get(ii);
                    /* Undo command */
                    uncommand.undo();
                }
                break;
            }
        }
        return editReturn;
    }

    @Override
    public final void undo() {
        for (int ii = commands.size() - 1; ii >= 0; ii--) {
            Command command = (Command) commands.get(ii);
            if (command == null) {
                return;
            }
            if (ii > 0) {
                command.finished = true;
            }
            /* Undo command */
            command.undo();
        }
    }
}
