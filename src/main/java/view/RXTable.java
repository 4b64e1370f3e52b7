/*
 * A JTable that can select all the text of a text-component cell editor when editing starts.
 * selectAllOnEdit switches three flags together, one each for key, action and mouse starts.
 * editCellAt lets JTable start the edit and then selects the editor's text. A null, key or action
 * event selects at once, and a mouse event selects through invokeLater.
 */
package view;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class RXTable extends JTable {
	
    private boolean selectOnAction;
    private boolean selectOnKey;
    private boolean selectOnMouse;

    public RXTable() {
        this(null, null, null);
    }

    /**
     * The arguments are not used; nulls go to JTable, which then creates default models. All three
     * flags start off, so no text is selected until selectAllOnEdit(true).
     */
    private RXTable(final TableModel tableModel, final TableColumnModel tableColumnModel, final ListSelectionModel listSelectionModel) {
        super(null, null, null);
        this.selectOnMouse = false;
        this.selectOnAction = false;
        this.selectOnKey = false;
    }

    @Override
    public boolean editCellAt(final int row, final int column, final EventObject eventObject) {
        // The result of the superclass is returned unchanged. If no edit started,
        // getEditorComponent is null and nothing is selected.
        final boolean editCellAt = super.editCellAt(row, column, eventObject);
        if (this.selectOnMouse || this.selectOnAction || this.selectOnKey) {
            final Component editorComponent;
            if ((editorComponent = this.getEditorComponent()) != null && editorComponent instanceof JTextComponent) {
                // A null event, as in an edit started from code, selects whenever any flag is on.
                if (eventObject == null) {
                    ((JTextComponent)editorComponent).selectAll();
                }
                else if (eventObject instanceof KeyEvent && this.selectOnKey) {
                    ((JTextComponent)editorComponent).selectAll();
                }
                else if (eventObject instanceof ActionEvent && this.selectOnAction) {
                    ((JTextComponent)editorComponent).selectAll();
                }
                else if (eventObject instanceof MouseEvent && this.selectOnMouse) {
                    // select after the mouse click has placed the caret
                    SwingUtilities.invokeLater(new SelectAllLater(this, editorComponent));
                }
            }
        }
        return editCellAt;
    }
    
    public final void selectAllOnEdit(final boolean enabled) {
        this.selectOnMouse = enabled;
        this.selectOnAction = enabled;
        this.selectOnKey = enabled;
    }

    /**
     * editCellAt queues this for edits started by the mouse. The cast in run relies on editCellAt
     * having checked for a JTextComponent.
     */
    static class SelectAllLater implements Runnable {
        private RXTable table;
        private Component editorComponent;

        SelectAllLater(final RXTable table, final Component editorComponent) {
            this.table = table;
            this.editorComponent = editorComponent;
        }

        @Override
        public void run() {
            ((JTextComponent)this.editorComponent).selectAll();
        }
    }
}
