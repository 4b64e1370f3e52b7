package view;

import java.awt.Component;

import javax.swing.text.JTextComponent;

/**
 * Deferred select-all for a mouse-started edit. editCellAt has already checked that the component
 * is a JTextComponent.
 */
class RXTable$1 implements Runnable {
    private RXTable table;
    private Component editorComponent;

    RXTable$1(final RXTable table, final Component editorComponent) {
        this.table = table;
        this.editorComponent = editorComponent;
    }
    
    @Override
    public void run() {
        ((JTextComponent)this.editorComponent).selectAll();
    }
}
