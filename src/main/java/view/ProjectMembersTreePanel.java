/*
 * Shows project members in a single-selection JTree with a "Project Members" title. createRoot
 * builds a new model and must run first, because the add methods return null until it has.
 * addDirectoryNode, addLabelNode and addMemberNode choose sorted insert positions. Labels and
 * directories stay ahead of member leaves, and each group is in name order. Every node holds a
 * String, MyDirectoryNodeObject or MyProjectMemberLeafObject; NodeRenderer draws these.
 * TreeMouseListener opens a member's tab on a left click. On a popup trigger it has showPopupMenu
 * store the chosen presenter or package name in the main window, then show the matching menu.
 */
package view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import presenter.Presenter;
import presenter.ProjectMemberPresenter;

public class ProjectMembersTreePanel extends JPanel {
	private JScrollPane treeScrollPane;
	JTree membersTree;
	/**
	 * The model and root below stay null until createRoot. While either is null, every add method
	 * returns null and inserts nothing.
	 */
	private DefaultTreeModel treeModel = null;
	private DefaultMutableTreeNode rootNode = null;
	/**
	 * Null when package16.png is not on the classpath; package nodes then render without an icon.
	 */
	private final Icon directoryIcon;
	private final MainWindow mainWindow;

	public ProjectMembersTreePanel(final MainWindow mainWindow) {
		this.treeScrollPane = new JScrollPane();
		this.membersTree = new JTree();
		this.setBorder(BorderFactory.createTitledBorder("Project Members"));
		this.setName("Form");
		this.setRequestFocusEnabled(false);
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.treeScrollPane.setName("membersTreeScrollPane");
		this.membersTree.setName("membersTree");
		this.membersTree.setRowHeight(20);
		this.membersTree.addMouseListener(new TreeMouseListener(this));
		this.treeScrollPane.setViewportView(this.membersTree);
		this.add(this.treeScrollPane);
		final URL resource = ProjectMembersTreePanel.class.getResource("/view/resources/package16.png");
		if (resource == null) {
			this.directoryIcon = null;
		} else {
			this.directoryIcon = new ImageIcon(resource);
		}
		// Only one node can be selected at a time.
		this.membersTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.membersTree.setShowsRootHandles(true);
		this.membersTree.setCellRenderer(new NodeRenderer(this));
		this.mainWindow = mainWindow;
	}

	/**
	 * Chooses a menu by what lies under the pointer. A member leaf opens the member menu, a
	 * package directory opens the package menu, and the root's String opens the project menu.
	 * Other directories, lower String labels and empty space show nothing.
	 */
	void showPopupMenu(final MouseEvent event) {
		final TreePath pathForLocation;

		if ((pathForLocation = this.membersTree.getPathForLocation(event.getX(), event.getY())) == null) {
			return;
		}

		Object o = pathForLocation.getLastPathComponent();
		if (o instanceof DefaultMutableTreeNode) {
			o = ((DefaultMutableTreeNode) o).getUserObject();
			if (o instanceof MyProjectMemberLeafObject) {
				final ProjectMemberPresenter presenter = ((MyProjectMemberLeafObject) o).presenter;
				// The presenter is stored in the main window before the menu opens, so the menu's
				// actions can tell which member was clicked.
				event.consume();
				this.mainWindow.popupMemberPresenter = presenter;
				this.mainWindow.memberPopupMenu.show(this.membersTree, event.getX(), event.getY());
				return;
			}
			if (o instanceof MyDirectoryNodeObject) {
				final MyDirectoryNodeObject directory;
				// A directory that is not a package returns without any menu.
				if ((directory = (MyDirectoryNodeObject) o).isPackage) {
					event.consume();
					this.mainWindow.popupPackageName = directory.name;
					this.mainWindow.packagePopupMenu.show(this.membersTree, event.getX(), event.getY());
				}
				return;
			}
			// The root node's label is the project directory's name, not the project name, so the
			// root is recognised as the node itself. Only it opens the project menu.
			if ((o instanceof String) && ((DefaultMutableTreeNode) pathForLocation.getLastPathComponent()).isRoot()) {
				event.consume();
				this.mainWindow.projectPopupMenu.show(this.membersTree, event.getX(), event.getY());
			}
		}
	}

	/**
	 * Any previous model is dropped. With setAsksAllowsChildren(true), DefaultTreeModel decides
	 * leaf status from allowsChildren rather than child count. An empty directory therefore still
	 * shows as a folder, while labels and members show as leaves.
	 */
	public final DefaultMutableTreeNode createRoot(final String s) {
		this.rootNode = new DefaultMutableTreeNode(s);
		(this.treeModel = new DefaultTreeModel(this.rootNode)).setAsksAllowsChildren(true);
		this.membersTree.setModel(this.treeModel);
		return this.rootNode;
	}

	public final void expandNode(final DefaultMutableTreeNode defaultMutableTreeNode) {
		// getPath runs from the root to the node, and that is the path expandPath needs.
		final TreePath treePath = new TreePath(defaultMutableTreeNode.getPath());
		this.membersTree.expandPath(treePath);
	}

	public final DefaultMutableTreeNode addDirectoryNode(final MutableTreeNode mutableTreeNode,
			final String s, final boolean isPackage) {
		if (this.rootNode == null) {
			return null;
		}
		if (this.treeModel == null) {
			return null;
		}
		MyDirectoryNodeObject objectToInsert;
		// Only package directories get the icon; plain directories pass null.
		if (isPackage) {
			objectToInsert = new MyDirectoryNodeObject(this, s, true, this.directoryIcon);
		} else {
			objectToInsert = new MyDirectoryNodeObject(this, s, false, null);
		}
		final DefaultMutableTreeNode defaultMutableTreeNode;
		(defaultMutableTreeNode = new DefaultMutableTreeNode(objectToInsert)).setAllowsChildren(true);
		// find the sorted insert position among the leading labels and directories
		int index = 0;
		// For example, with children label "b", directory "d" and member "a", adding directory "c"
		// stops at "d" because "d" > "c", giving index 1. The loop also stops at the first member
		// leaf, so directories never land among members. Equal names insert after the existing
		// node.
		while (index < mutableTreeNode.getChildCount()) {
			final Object userObject = ((DefaultMutableTreeNode) mutableTreeNode.getChildAt(index)).getUserObject();
			if (userObject instanceof String) {
				if (((String) userObject).compareTo(s) > 0) {
					break;
				}
			} else {
				if (!(userObject instanceof MyDirectoryNodeObject)) {
					break;
				}
				if (((MyDirectoryNodeObject) userObject).name.compareTo(s) > 0) {
					break;
				}
			}
			++index;
		}
		this.treeModel.insertNodeInto(defaultMutableTreeNode, mutableTreeNode, index);
		return defaultMutableTreeNode;
	}

	/**
	 * Inserts a member leaf in label order after all labels and directories; returns null for a
	 * null presenter or before createRoot.
	 */
	public final DefaultMutableTreeNode addMemberNode(final MutableTreeNode mutableTreeNode,
			final ProjectMemberPresenter presenter) {
		if (this.rootNode == null) {
			return null;
		}
		if (this.treeModel == null) {
			return null;
		}
		if (presenter == null) {
			return null;
		}
		final MyProjectMemberLeafObject objectToInsert = new MyProjectMemberLeafObject(
				this, presenter);
		final DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(objectToInsert);
		final String name = presenter.member.getName();
		// With asksAllowsChildren on, this is what makes the node display as a leaf.
		defaultMutableTreeNode.setAllowsChildren(false);
		int index = 0;
		// Labels and directories are skipped, and the loop stops only at a member whose label
		// sorts after the new name. For example, with members "Alpha" and "Gamma", adding "Beta"
		// gives the index of "Gamma". A duplicate name goes after its equal.
		while (index < mutableTreeNode.getChildCount()) {
			final Object userObject = ((DefaultMutableTreeNode) mutableTreeNode.getChildAt(index)).getUserObject();
			if (userObject instanceof MyProjectMemberLeafObject
					&& ((MyProjectMemberLeafObject) userObject).label.compareTo(name) > 0) {
				break;
			}
			++index;
		}
		this.treeModel.insertNodeInto(defaultMutableTreeNode, mutableTreeNode, index);
		return defaultMutableTreeNode;
	}

	/**
	 * Positioned by name among the leading labels and directories, before any member leaf.
	 */
	public final MutableTreeNode addLabelNode(final MutableTreeNode mutableTreeNode, final String s) {
		if (this.rootNode == null) {
			return null;
		}
		if (this.treeModel == null) {
			return null;
		}
		final DefaultMutableTreeNode defaultMutableTreeNode;
		(defaultMutableTreeNode = new DefaultMutableTreeNode(s)).setAllowsChildren(false);
		int index = 0;
		while (index < mutableTreeNode.getChildCount()) {
			final Object userObject = ((DefaultMutableTreeNode) mutableTreeNode.getChildAt(index)).getUserObject();
			// The loop stops at a greater String label, at any member leaf, or at a greater
			// directory name, which is the same rule addDirectoryNode uses.
			if (userObject instanceof String ? ((String) userObject).compareTo(s) > 0
					: !(userObject instanceof MyDirectoryNodeObject)
							|| ((MyDirectoryNodeObject) userObject).name.compareTo(s) > 0) {
				break;
			}
			++index;
		}
		this.treeModel.insertNodeInto(defaultMutableTreeNode, mutableTreeNode, index);
		return defaultMutableTreeNode;
	}

	/**
	 * Captures the member's name and icon once, at construction. Both the renderer and
	 * addMemberNode's ordering use this stored label.
	 */
	static class MyProjectMemberLeafObject {
		final ProjectMemberPresenter presenter;
		final String label;
		final Icon icon;
		private ProjectMembersTreePanel owner;

		MyProjectMemberLeafObject(final ProjectMembersTreePanel panel, final ProjectMemberPresenter presenter) {
			this.owner = panel;
			this.presenter = presenter;
			// A null presenter yields an empty label and no icon; addMemberNode never passes null.
			if (presenter != null) {
				this.icon = presenter.getIcon();
				this.label = presenter.member.getName();
			} else {
				this.icon = null;
				this.label = "";
			}
		}
	}

	/**
	 * User object of a directory node; only packages carry an icon and get the package popup.
	 */
	static class MyDirectoryNodeObject {
		final String name;
		final boolean isPackage;
		final Icon icon;
		private ProjectMembersTreePanel owner;

		MyDirectoryNodeObject(final ProjectMembersTreePanel panel, final String name, final boolean isPackage,
				final Icon icon) {
			this.owner = panel;
			this.name = name;
			this.isPackage = isPackage;
			this.icon = icon;
		}

		/**
		 * Gives the name wherever the node is turned into text, including the superclass
		 * renderer's default text.
		 */
		@Override
		public String toString() {
			return this.name;
		}
	}

	/**
	 * Shows member leaves with their label and icon, directories with their name and icon, and
	 * plain strings as text.
	 */
	static class NodeRenderer extends DefaultTreeCellRenderer {
		private ProjectMembersTreePanel owner;

		NodeRenderer(final ProjectMembersTreePanel panel) {
			this.owner = panel;
		}

		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
				final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
			// The superclass sets the selection colours and the default text and icon. The
			// branches below then replace the text and icon, and String nodes keep the defaults.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (value instanceof DefaultMutableTreeNode) {
				final Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof MyProjectMemberLeafObject) {
					this.setText(((MyProjectMemberLeafObject) userObject).label);
					this.setIcon(((MyProjectMemberLeafObject) userObject).icon);
				} else if (userObject instanceof MyDirectoryNodeObject) {
					this.setText(((MyDirectoryNodeObject) userObject).name);
					this.setIcon(((MyDirectoryNodeObject) userObject).icon);
				}
			}
			return this;
		}
	}

	/**
	 * Routes left clicks to opening a member tab and popup triggers to showPopupMenu.
	 */
	static class TreeMouseListener extends MouseAdapter {
		private ProjectMembersTreePanel owner;

		TreeMouseListener(final ProjectMembersTreePanel panel) {
			super();
			this.owner = panel;
		}

		@Override
		public void mouseClicked(final MouseEvent mouseEvent) {
			if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
				final int rowForLocation = this.owner.membersTree.getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
				final TreePath pathForLocation = this.owner.membersTree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
				Object userObject;
				// A row of -1 means the click hit no row, and then the path is null too. Checking
				// the row first keeps the path from being dereferenced. Any click count passes, so
				// a single click opens the member.
				if (rowForLocation != -1 && mouseEvent.getClickCount() > 0 && pathForLocation.getLastPathComponent() instanceof DefaultMutableTreeNode && (userObject = ((DefaultMutableTreeNode)pathForLocation.getLastPathComponent()).getUserObject()) instanceof ProjectMembersTreePanel.MyProjectMemberLeafObject) {
					Presenter.openMemberTab(((ProjectMembersTreePanel.MyProjectMemberLeafObject)userObject).presenter);
				}
			}
		}

		@Override
		public void mousePressed(final MouseEvent mouseEvent) {
			// The popup trigger is checked on both press and release because platforms differ on
			// which of the two carries it.
			if (mouseEvent.isPopupTrigger()) {
				this.owner.showPopupMenu(mouseEvent);
			}
		}

		@Override
		public void mouseReleased(final MouseEvent mouseEvent) {
			if (mouseEvent.isPopupTrigger()) {
				this.owner.showPopupMenu(mouseEvent);
			}
		}
	}
}
