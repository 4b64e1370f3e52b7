/*
 * Saves text to a file chosen by the user, with the suffix taken from the frame's extension
 * filter. A press goes to exportPressed, which hands it to the frame's own handler. That handler
 * opens a file chooser seeded in the export directory of the model's package, with the model's
 * name as the suggested file. It then writes through a FileWriter and shows any IOException on the
 * main window's status line.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import model.TrainModel;

import presenter.Presenter;

public class TextFrame extends JFrame
{
  TrainModel trainModel;
  FileNameExtensionFilter extensionFilter;

  static void exportPressed(TextFrame frame, ActionEvent actionEvent)
  {
    frame.exportButton_ActionPerformed(actionEvent);
  }

  private void exportButton_ActionPerformed(ActionEvent actionEvent)
  {
    // With no extension filter set, a press does nothing; otherwise the filter's first extension
    // names both the suggested file and any appended suffix.
    if (this.extensionFilter != null) {
      JFileChooser fileChooser = new JFileChooser();
      fileChooser.setFileFilter(this.extensionFilter);
      model.Package package_ = this.trainModel.getPackage();
      fileChooser.setSelectedFile(new File(Presenter.getExportDirectory(package_), this.trainModel.getName() + "." + this.extensionFilter.getExtensions()[0]));
      fileChooser.setCurrentDirectory(Presenter.getExportDirectory(package_));
      // Cancelling or a dialog error leaves without writing.
      if (fileChooser.showDialog(this, "Save to file") != JFileChooser.APPROVE_OPTION) {
        return;
      }
      String fileName = fileChooser.getSelectedFile().getAbsolutePath();

      // The suffix is added only when missing, so with a first extension of txt, "trains" becomes
      // "trains.txt" and "trains.txt" stays as it is; endsWith is case-sensitive, so "trains.TXT"
      // becomes "trains.TXT.txt".
      if (!fileName.endsWith(".".concat(this.extensionFilter.getExtensions()[0])))
        fileName = fileName + "." + this.extensionFilter.getExtensions()[0];
      try (FileWriter writer = new FileWriter(fileName)) {
        String inputText = null;

        writer.write(inputText + "\n");
        writer.flush();
      } catch (IOException e) {
        MainWindow.setStatusMessage(e.toString());
      }
    }
  }

  /**
   * Export listener; every press goes to TextFrame.exportPressed.
   */
  static class ExportListener implements ActionListener {
    ExportListener() {
    }
    public void actionPerformed(ActionEvent actionEvent) {
      // This listener holds no frame, so none is passed on.
      TextFrame.exportPressed(null, actionEvent);
    }
  }
}
