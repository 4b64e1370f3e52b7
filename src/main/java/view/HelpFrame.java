/*
 * Shows the HTML help in a closable window with a read-only editor pane inside a scroll pane. The
 * start page is doc/html/index.html, looked up two directory levels above the location this class
 * was loaded from. Activated hyperlinks are loaded into the same pane, and any loading error goes
 * to the main window's status message.
 */
package view;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpFrame extends JFrame {

	/**
	 * element to write html help
	 */
	JEditorPane editorPane;

	private JScrollPane scrollPane;

	/**
	 * Creates the help frame
	 */
	public HelpFrame() {
		scrollPane = new JScrollPane();
		editorPane = new JEditorPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Functional Safety Suite Help");
		setName("Form");

		scrollPane.setName("helpTextScrollPane");

		editorPane.setEditable(false);
		editorPane.setName("helpTextPane");
		scrollPane.setViewportView(editorPane);

		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(scrollPane,
				GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(scrollPane,
				GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));

		pack();

		editorPane.setContentType("text/html");
		// The icon is looked up relative to TextFrame's package; if it is not found the default
		// frame icon stays.
		final URL url = TextFrame.class
				.getResource("resources/etcstool_icon16.png");
		if (url != null) {
			final Image img = new ImageIcon(url).getImage();
			setIconImage(img);
		}
		try {
			// For code loaded from base/lib/app.jar, the help page is taken from
			// base/doc/html/index.html.
			final File etcstool = new File(HelpFrame.class
					.getProtectionDomain().getCodeSource().getLocation()
					.toURI().getPath());
			TextOutput.append(etcstool.toString(), TextOutput.TextCategories.Info);
			final File srcDir = etcstool.getParentFile().getParentFile();
			final File index = new File(srcDir, "doc/html/index.html");
			editorPane.setPage(index.toURI().toString());
		} catch (IOException e) {
			MainWindow.setStatusMessage(e.toString());
		} catch (URISyntaxException e) {
			MainWindow.setStatusMessage(e.toString());
		}

		editorPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(final HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						// Content type is set again before each page load, so followed links are
						// shown as HTML.
						editorPane.setContentType("text/html");
						editorPane.setPage(e.getURL());
					} catch (Throwable t) {
						MainWindow.setStatusMessage(t.toString());
					}
				}
			}
		});
	}

}
