package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

import presenter.ProjectMemberPresenter;

/**
 * Tab component for graphical elements: Associated presenter is used in action
 * listener of tab button
 * 
 * 
 * @see MainWindow
 */
public class GraphicTabComponent extends JPanel {

	/**
	 * tabbed pane
	 */
	final JTabbedPane tabbedPane;

	/**
	 * associated presenter
	 */
	final ProjectMemberPresenter presenter;

	/**
	 * ctor
	 * 
	 * @param pane
	 *            tabbed pane
	 * @param associatedPresenter
	 *            associated presenter
	 */
	public GraphicTabComponent(final JTabbedPane pane,
			final ProjectMemberPresenter associatedPresenter) {
		// unset default FlowLayout' gaps
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Null arguments fail here rather than later in the title lookup or the close action.
		if (pane == null) {
			throw new NullPointerException("TabbedPane is null");
		}
		if (associatedPresenter == null) {
			throw new NullPointerException("Presenter is null");
		}
		tabbedPane = pane;
		presenter = associatedPresenter;
		setOpaque(false);
		final Icon icon = associatedPresenter.getIcon();

		final JLabel iconLabel = new JLabel(icon);
		add(iconLabel);

		JLabel label = new JLabel() {
			// gets title dynamically from involved tabbed pane
			@Override
			public String getText() {
				// The title is read from the tabbed pane on every call, so renaming the tab
				// updates this label. While the component is not installed as a tab, the title is
				// null.
				final int i = pane.indexOfTabComponent(GraphicTabComponent.this);
				if (i != -1) {
					return pane.getTitleAt(i);
				}
				return null;
			}
		};
		add(label);

		// add more space between the label and the button
		label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 5));

		// tab button
		JButton button = new TabButton(this);
		add(button);

	}

	/**
	 * A button displayed at the right side of the tab
	 */
	static class TabButton extends JButton implements ActionListener {

		/**
		 * component this tab button belongs to
		 */
		private GraphicTabComponent owner;

		/**
		 * ctor
		 * 
		 * @param owner
		 *            associated component
		 */
		public TabButton(final GraphicTabComponent owner) {
			super();
			this.owner = owner;
			int size = 17;
			setPreferredSize(new Dimension(size, size));
			setToolTipText("close this tab");
			// Make the button look the same for all Laf's
			setUI(new BasicButtonUI());
			// Make it transparent
			setContentAreaFilled(false);
			// No need to be focusable
			setFocusable(false);
			setBorder(BorderFactory.createEtchedBorder());
			setBorderPainted(false);
			addActionListener(this);

		}

		// we don't want to update UI for this button
		@Override
		public void updateUI() {
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The button removes nothing itself. It hands closing to the presenter's unsaved
			// check, and only while this component is still in the pane.
			final int i = owner.tabbedPane.indexOfTabComponent(owner);
			if (i != -1) {
				owner.presenter.checkUnsaved();
			}
		}

		// paint the cross
		@Override
		protected void paintComponent(final Graphics g) {
			super.paintComponent(g);

			final Graphics g2 = g.create();
			g2.setColor(Color.BLACK);

			final int border = 6;

			// Each diagonal is drawn twice, one pixel apart, to make it two pixels wide. At size
			// 17 the first stroke runs from (5,6) to (9,10).
			g2.drawLine(border - 1, border, getWidth() - border - 2, getHeight()
					- border - 1);
			g2.drawLine(border, border, getWidth() - border - 1, getHeight()
					- border - 1);

			g2.drawLine(getWidth() - border - 2, border, border - 1, getHeight()
					- border - 1);
			g2.drawLine(getWidth() - border - 1, border, border, getHeight()
					- border - 1);

			g2.dispose();

		}
	}

}
