package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Export listener; every press goes to TextFrame.access$000.
 */
class TextFrame$1 implements ActionListener {
  TextFrame$1() {
  }
  public void actionPerformed(ActionEvent actionEvent) {
    // This listener holds no frame, so none is passed on.
    TextFrame.access$000(null, actionEvent);
  }
}
