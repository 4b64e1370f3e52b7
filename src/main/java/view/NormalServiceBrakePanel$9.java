/*
 * Action listener that hands each action event, together with the panel given at construction, to
 * the static NormalServiceBrakePanel.handleSecondAction method.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NormalServiceBrakePanel$9 implements ActionListener {
    private NormalServiceBrakePanel panel;
    
     NormalServiceBrakePanel$9(final NormalServiceBrakePanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        NormalServiceBrakePanel.handleSecondAction(this.panel, actionEvent);
    }
}
