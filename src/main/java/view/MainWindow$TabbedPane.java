package view;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTabbedPane;

import presenter.Presenter;

// Tabbed pane whose tabs can be reordered by dragging; the dragged tab's title follows the mouse.
class TabbedPane extends JTabbedPane {
	/**
	 * -1 means no drag is in progress; paint draws the floating title only while this holds a tab
	 * index.
	 */
	int pressedTab=-1;
	int mouseX,mouseY;
	final MainWindow mainWindow;
	TabbedPane(MainWindow window){
		mainWindow = window;
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				pressedTab = mainWindow.tabbedPane.indexAtLocation(mouseEvent.getX(), mouseEvent.getY());
				mouseX = mouseEvent.getX();
				mouseY = mouseEvent.getY();
			}
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				int releasedTab = mainWindow.tabbedPane.indexAtLocation(mouseEvent.getX(), mouseEvent.getY());
				if (pressedTab >= 0 && releasedTab >= 0 && releasedTab != pressedTab) {
					if (pressedTab < 0 || releasedTab < 0) {
						return;
					}
					// These are read before remove, because after it pressedTab no longer refers
					// to this tab.
					Component componentMoving = mainWindow.tabbedPane.getComponentAt(pressedTab);
					Component componentMoving2 = mainWindow.tabbedPane.getTabComponentAt(pressedTab);
					String tabTitle = mainWindow.tabbedPane.getTitleAt(pressedTab);
					mainWindow.tabbedPane.remove(pressedTab);
					mainWindow.tabbedPane.insertTab(tabTitle, null, componentMoving, null, releasedTab);
					// insertTab adds no custom tab component, so the saved one is put back.
					mainWindow.tabbedPane.setTabComponentAt(releasedTab, componentMoving2);
					Presenter.moveMemberTab(pressedTab,releasedTab);
				}
				// This is cleared on every release, even off a tab, so the dragged title stops
				// painting.
				pressedTab = -1;
				repaint();
			}
		});
		this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent mouseEvent) {
				mainWindow.tabbedPane.repaint();
				mouseX = mouseEvent.getX();
				mouseY = mouseEvent.getY();
			}
		});
	}
	@Override
	public void paint(Graphics g){
		super.paint(g);
		if (pressedTab >= 0) {
			g.drawString(this.getTitleAt(pressedTab),mouseX,mouseY);
		}
	}
}
