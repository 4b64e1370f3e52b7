/*
 * Coordinates the Swing main window with the project model through static state: the open project
 * and its file, the presenters of loaded members, and the subset of those shown as tabs. main
 * reads the user's properties file, checks the license, builds the window and hands a project file
 * to loadProject. loadProject applies saved line styles and starts ProjectLoadTask, which loads
 * packages and member files in the background. Member files are mapped by extension to presenter
 * classes and built by reflection in loadMember. Because the state is static, createProject and
 * the open commands call closeProject, which resets it, before another project is set up.
 */
package presenter;

import GaldeRa.GaldeRaModelBL3;
import GaldeRa.GaldeRaModelBL3.ResultModes;

import TalmeRa.TalmeRaModelBL3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import model.Conversions;
import model.EditReturn;
import model.EditReturn.Editcodes;
import model.LoaderInfoString;
import model.NationalValuesBL3;
import model.NormalServiceBrakeModel;
import model.Package;
import model.Project;
import model.Scenarios;
import model.TrackProfile;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import view.AboutBox;
import view.Line;
import view.MainWindow;
import view.ProjectMembersTreePanel;
import view.TextOutput;
import view.TextOutput.TextCategories;

/**
 * Main class of the tool. It handles the project-level operations and the loaded and opened project members.
 */


public class Presenter {

    /**
     * The active project. Null, if no project was selected or created.
     */
    static Project project = null;

    /**
     * the file of the active project. Null, if no project was selected or created.
     */
    static File projectFile = null;

    /**
     * The model of the license. Reads and stores the given license data.
     */
    private static License license;

    /**
     * Path of the license file read at startup. chooseLicenseFile replaces it and saveSettings
     * stores it as LicenseFilePath, so a newly chosen file only takes effect when main reads that
     * property on the next start.
     */
    private static File licenseFile = null;

    /**
     * The path of the project, which shall be opened, as the tool is started (set by the startup parameters)
     */
    private static String startupProjectPath;

    /**
     * The main window that is shown during the whole session.
     */
    public static MainWindow mainWindow;

    /**
     * Placeholder that updateProjectView shows in the properties area while no project is open;
     * one shared instance with a 10 by 10 preferred size is reused for every such call.
     */
    private static final JPanel emptyPanel;

    /**
     * The tree panel containing the tree of all project members.
     */
    static ProjectMembersTreePanel projectTreePanel;

    /**
     * Icon image loaded once from the classpath resource in the static initializer; it is public
     * so other presenter classes can use it.
     */
    public static final Image defaultDialogIcon;
    /**
     * Number formats shared by the presenters. Each one uses a symbols object whose decimal
     * separator is forced to '.', so written numbers do not depend on the default locale's
     * separator.
     */
    public static final DecimalFormat decimal3Format;
    public static final DecimalFormat integerFormat;
    public static final DecimalFormat oneDecimalFormat;
    public static final DecimalFormat twoDecimalFormat;
    public static final DecimalFormat fourDecimalFormat;
    public static final DecimalFormat expFormatTwoDigit;
    private static DecimalFormat expFormatOneDigit;
    private static DecimalFormat expFormatThreeDigit;
    private static DecimalFormat expFormatSevenDigit;
    private static DecimalFormat wholeNumberFormat;
    private static DecimalFormat nineDecimalFormat;
    /**
     * Six line patterns at 1 pixel width, indexed like thickStrokes. getStroke hands these out by
     * the same index that strokeIndex computes and the project file stores for the 2-pixel set.
     */
    private static BasicStroke[] normalStrokes;
    /**
     * The 2-pixel patterns that line styles actually hold. strokeIndex finds a style's index by
     * identity against this array, so a style must keep one of these exact instances for its index
     * to be written to the project file.
     */
    public static final BasicStroke[] thickStrokes;
    /**
     * Preview images of each thick stroke, in the same index order as thickStrokes.
     */
    public final static ImageIcon[] strokeIcons;
    /**
     * Default settings for the plot line styles. They are read only in the static initializer and
     * by syncLineStyles, which resets lineStyles to them.
     */
    private static ArrayList<Line> defaultLineStyles;
    /**
     * Working line styles in the same order as the defaults. loadProject changes them from the
     * project file and writeProjectFile writes them back; entries are matched by label when
     * loading and by position when resetting.
     */
    public static final ArrayList<Line> lineStyles;
    /**
     * Registry from file extension to presenter class. loadMember looks up a file's extension here
     * and ProjectLoadTask scans each package folder for every key. It is initialized in its
     * declaration, so it exists before the static block below runs.
     */
    static final HashMap<String, Class> presenterClasses = new HashMap<>();
    /**
     * Presenters of the members successfully loaded or created in the current project;
     * closeProject replaces it with an empty list.
     */
    private static ArrayList<ProjectMemberPresenter> loadedMembers;
    /**
     * Subset of loadedMembers shown as tabs, kept in the same order as the main window's tabs, so
     * a list index is also a tab index.
     */
    private static ArrayList<ProjectMemberPresenter> openMembers;
    /**
     * Recently closed project paths, newest first and at most five, read from and written to the
     * properties OldProjectpath1 to OldProjectpath5.
     */
    private static final ArrayList<String> recentProjectPaths;
    /**
     * Progress monitor of the running project load. loadProject sets it, ProjectLoadTask uses it
     * in the background, and the task's done method clears it.
     */
    static ProgressMonitor loadProgress;

    static{
        // The presenter classes are registered before anything else in this block;
        // presenterClasses, declared above, already exists here because static initializers run in
        // textual order.
        GaldeRaModelPresenter.register();
        TalmeRaModelPresenter.registerPresenter();
        NormalServiceBrakeModelPresenter.register();
        NationalValuesPresenter.registerPresenter();
        TrackProfilePresenter.registerType();
        ScenarioPresenter.registerPresenter();
        
        expFormatOneDigit = new DecimalFormat();
        expFormatTwoDigit = new DecimalFormat();
        expFormatThreeDigit = new DecimalFormat();
        expFormatSevenDigit = new DecimalFormat();
        decimal3Format = new DecimalFormat();
        integerFormat = new DecimalFormat();
        oneDecimalFormat = new DecimalFormat();
        twoDecimalFormat = new DecimalFormat();
        wholeNumberFormat = new DecimalFormat();
        
        fourDecimalFormat = new DecimalFormat();
        nineDecimalFormat = new DecimalFormat();

        // Example results: twoDecimalFormat turns 3.14159 into 3.14, fourDecimalFormat turns 2.5
        // into 2.5 because '#' digits are optional, and expFormatTwoDigit turns 12345 into
        // 1.23E04.
        expFormatOneDigit.applyPattern("0.0E00");
        expFormatTwoDigit.applyPattern("0.00E00");
        expFormatThreeDigit.applyPattern("0.000E00");
        expFormatSevenDigit.applyPattern("0.0000000E00");
        decimal3Format.applyPattern("0.000");
        integerFormat.applyPattern("####0");
        oneDecimalFormat.applyPattern("####0.0");
        twoDecimalFormat.applyPattern("####0.00");
        wholeNumberFormat.applyPattern("########0");
        fourDecimalFormat.applyPattern("########0.####");
        nineDecimalFormat.applyPattern("########0.#########");

        // The symbols come from the default locale with only the decimal separator forced to '.',
        // so a locale that uses a comma still gets 1.5 rather than 1,5.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        expFormatOneDigit.setDecimalFormatSymbols(symbols);
        expFormatTwoDigit.setDecimalFormatSymbols(symbols);
        expFormatThreeDigit.setDecimalFormatSymbols(symbols);
        expFormatSevenDigit.setDecimalFormatSymbols(symbols);
        decimal3Format.setDecimalFormatSymbols(symbols);
        integerFormat.setDecimalFormatSymbols(symbols);
        oneDecimalFormat.setDecimalFormatSymbols(symbols);
        twoDecimalFormat.setDecimalFormatSymbols(symbols);
        wholeNumberFormat.setDecimalFormatSymbols(symbols);
        fourDecimalFormat.setDecimalFormatSymbols(symbols);
        nineDecimalFormat.setDecimalFormatSymbols(symbols);

        // Index i gives the same pattern in both arrays: 0 is solid, 1 is dashes of 10 on and 10
        // off, 2 is the same dashes shifted by a phase of 5, 3 is short 2-unit marks, 4 is 1-unit
        // dots spaced 5 apart, and 5 alternates a dot and a dash.
        normalStrokes = new BasicStroke[6];
        thickStrokes = new BasicStroke[6];
        normalStrokes[0] = new BasicStroke(1.0f);
        thickStrokes[0] = new BasicStroke(2.0f);
        float[] dash = { 10.0f, 10.0f };
        normalStrokes[1] = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
        thickStrokes[1] = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
        normalStrokes[2] = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 5.0f);
        thickStrokes[2] = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 5.0f);
        float[] dash2 = { 2.0f, 10.0f };
        normalStrokes[3] = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash2, 0.0f);
        thickStrokes[3] = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash2, 0.0f);
        float[] dash3 = { 1.0f, 5.0f };
        normalStrokes[4] = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash3, 0.0f);
        thickStrokes[4] = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash3, 0.0f);
        float[] dash4 = { 1.0f, 5.0f, 10.0f, 5.0f };
        normalStrokes[5] = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash4, 0.0f);
        thickStrokes[5] = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash4, 0.0f);

        // In each default style, the number after the color equals the index of the thick stroke
        // passed with it, for example 1 with thickStrokes[1] and 5 with thickStrokes[5].
        defaultLineStyles = new ArrayList<>();
        defaultLineStyles.add(new Line(0, "ebd", null, Color.RED, 1, thickStrokes[1]));
        defaultLineStyles.add(new Line(1, "ebi", null, Color.RED, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(2, "ebiSFE", null, Color.RED, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(3, "sbd1", null, Color.GREEN, 1, thickStrokes[1]));
        defaultLineStyles.add(new Line(4, "sbi1", null, Color.GREEN, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(5, "sbi2", null, Color.BLUE, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(6, "sbi2SFE", null, Color.BLUE, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(7, "sbi", null, Color.RED, 1, thickStrokes[1]));
        defaultLineStyles.add(new Line(8, "sbiSFE", null, Color.RED, 1, thickStrokes[1]));
        defaultLineStyles.add(new Line(9, "warn", null, Color.ORANGE, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(10, "warnSFE", null, Color.ORANGE, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(11, "perm", null, Color.GRAY, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(12, "permSFE", null, Color.GRAY, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(13, "ind", null, Color.YELLOW, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(14, "indSFE", null, Color.YELLOW, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(15, "gui", null, Color.CYAN, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(16, "guiSFE", null, Color.CYAN, 0, thickStrokes[0]));
        defaultLineStyles.add(new Line(17, "rs", null, Color.BLACK, 5, thickStrokes[5]));

        // Each default is passed to the Line copy constructor, so lineStyles holds new Line
        // objects rather than the default ones that syncLineStyles reads back.
        lineStyles = new ArrayList<>();
        for (Iterator<Line> it = defaultLineStyles.iterator(); it.hasNext();) {
            Line tempLine = it.next();
            lineStyles.add(new Line(tempLine));
        }

        loadedMembers = new ArrayList<>();
        openMembers = new ArrayList<>();
        // A capacity of five matches the cap that closeProject enforces on this list.
        recentProjectPaths = new ArrayList<>(5);
        emptyPanel = new JPanel();
        emptyPanel.setPreferredSize(new Dimension(10, 10));
        defaultDialogIcon = (new ImageIcon(Presenter.class.getResource("/view/resources/defaultDialogIcon16.png"))).getImage();
        // Draws each thick stroke as a 40-pixel black horizontal line centred in a white 50 by 20
        // image, so the icon at index i previews thickStrokes[i].
        strokeIcons = new ImageIcon[6];
        for (int i = 0; i < 6; i++) {
            BufferedImage strokeImage = new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB);
            Graphics2D strokeGraphics = strokeImage.createGraphics();
            strokeGraphics.setColor(Color.WHITE);
            strokeGraphics.fillRect(0, 0, 50, 20);
            strokeGraphics.setColor(Color.BLACK);
            strokeGraphics.setStroke(thickStrokes[i]);
            strokeGraphics.drawLine(5, 10, 45, 10);
            strokeImage.flush();
            strokeIcons[i] = new ImageIcon(strokeImage);
        }
    }
    /**
     * Main entry point for ETCS Tool application.
     */
    public static void main(String[] args) {

        // A first command-line argument names a project to open and takes precedence over the
        // Projectpath stored in the properties file.
        if (args.length > 0) {
            startupProjectPath = args[0];
        }

        // Switches to the look and feel named Windows only where it is installed; otherwise the
        // default stays, and any failure is only logged.
        try {
            for (UIManager.LookAndFeelInfo info: UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(view.MainWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(view.MainWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(view.MainWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(view.MainWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // Sets English as the default locale for the Swing components created from here on.
        JComponent.setDefaultLocale(Locale.ENGLISH);

        Properties props = new Properties();
        // Settings live in etcstool.prop in the user's home directory. A missing file is only
        // reported as info and leaves props empty, so every lookup below falls back.
        File propertyFile = new File(System.getProperties().getProperty("user.home"), "etcstool.prop");

        try (FileInputStream propIn = new FileInputStream(propertyFile)) {
            props.load(propIn);
        } catch (IOException ex) {
            TextOutput.append(ex.toString(), TextCategories.Info);
        }
        String licenseFileString = props.getProperty("LicenseFilePath");
        // Without a stored path, the license is looked for as etcstool_license.xml, relative to
        // the working directory.
        if (licenseFileString == null) {
            licenseFileString = "etcstool_license.xml";
        }
        licenseFile = new File(licenseFileString);
        license = new License(licenseFile);
        if (!license.isValid()) {
            int licDialogAnswer = JOptionPane.showConfirmDialog(null, "This software is provided on an 'as is' basis without warranty of any kind.\n" +
                    "You hereby acknowledge that any reliance upon any function of the program\n" +
                    "or its documentation shall be at your sole risk.\n\n" +
                    "This demo version has some restrictions related to export of data.\n\n" +
                    "Do you accept?", "ETCS Brake Curves Tool Demo Version", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit No exits. exitApplication finds no project yet, so it just saves
            // the settings and ends the process.
            if (licDialogAnswer == JOptionPane.NO_OPTION) {
                exitApplication();
            }
        } //if
        // The window and the tree panel must exist before updateTitle, updateMenuState and
        // updateProjectView below, because each of them writes to one of these.
        mainWindow = new MainWindow();
        projectTreePanel = new ProjectMembersTreePanel(mainWindow);

        // The about box serves as a splash screen: its close button is hidden and its label shows
        // what is loading until startup ends.
        AboutBox aboutBox = new AboutBox(mainWindow);
        aboutBox.closeButton.setVisible(false);
        aboutBox.blankLabel.setText("Loading program ...");
        aboutBox.setVisible(true);

        File startProjectFile;
        // The project to open is chosen in this order: the command-line path, then the stored
        // Projectpath, otherwise none.
        if (startupProjectPath != null) {
            startProjectFile = new File(startupProjectPath);
        } else {
            String startProjectPath = props.getProperty("Projectpath");
            if (startProjectPath != null) {
                startProjectFile = new File(startProjectPath);
            } else {
                startProjectFile = null;
            }
        }
        if (startProjectFile != null) {
            try {
                // A path that cannot be made canonical leaves projectFile null, so no project is
                // loaded at startup.
                projectFile = startProjectFile.getCanonicalFile();
            } catch (IOException ex) {
                projectFile = null;
            }
        }
        // Reads OldProjectpath1 to OldProjectpath5 and keeps only paths that still exist and are
        // not already listed, so gaps in the numbering are tolerated; the window's recent list is
        // refreshed after each key.
        for (int i = 1; i <= 5; i++) {
            String oldProject = props.getProperty("OldProjectpath".concat(String.valueOf(i)));
            if (oldProject != null) {
                File oldProjectFile = new File(oldProject);
                if (oldProjectFile.exists() && !recentProjectPaths.contains(oldProject)) {
                    recentProjectPaths.add(oldProject);
                }
            }
            mainWindow.updateRecentProjects(recentProjectPaths);
        }

        updateTitle();
        mainWindow.disableMenuItems();
        mainWindow.disableToolBarButtons();
        updateMenuState();
        updateProjectView();

        // Showing the window is queued on the event dispatch thread, while the project load below
        // continues on the main thread.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public final void run() {
                mainWindow.setVisible(true);
            }
        });

        MainWindow.setStatusMessage("");
        if (projectFile != null) {
            aboutBox.blankLabel.setText("Loading project ...");
            loadProject(projectFile);
        }
        aboutBox.closeButton.setVisible(true);
        aboutBox.dispose();
    }

    /**
     * Starts the procedure to create a new project.
     */
    public static void createProject() {
        // Any open project is closed first. closeProject leaves project set when the user cancels
        // or unsaved changes remain, and that case stops project creation here.
        MainWindow.setStatusMessage("");
        TextOutput.clear();
        if (project != null) {
            closeProject();
        }
        if (project != null) {
            MainWindow.setStatusMessage("Error creating new project: Could not close old project.");
            return;
        }
        projectFile = null;
        // Open the file choose and get file
        CreateProjectPanel cp = new CreateProjectPanel();
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Project files", "prj");
        // Setting useShellFolder to false before super.updateUI means the chooser UI built in that
        // call lists folders as plain files instead of through the native shell folder view.
        JFileChooser chooser = new JFileChooser() {

            @Override
            public final void updateUI() {
                putClientProperty("FileChooser.useShellFolder", false);
                super.updateUI();
            }
        };
        chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        chooser.setFileFilter(filter);
        chooser.setCurrentDirectory(getProjectDirectory());
        chooser.setDialogTitle("Create New Project...");
        // Only directories can be picked; the accessory panel supplies the project name and
        // whether to create a subfolder for it.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAccessory(cp);

        int projectDialogAnswer = chooser.showDialog(mainWindow, "Create Project");
        if (projectDialogAnswer != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File directory = chooser.getSelectedFile().getAbsoluteFile();
        String projectName = cp.nameField.getText();
        if (projectName.isEmpty()) {
            MainWindow.setStatusMessage("Error creating new project: No valid name given.");
            return;
        }
        // A new subfolder must not exist yet, so an existing folder with the project's name is
        // never reused.
        if (cp.createDirBox.isSelected()) {
            directory = new File(directory, projectName);
            if (directory.exists()) {
                MainWindow.setStatusMessage("Error creating new project: A directory with the given name already exists.");
                return;
            }
            if (!directory.mkdir()) {
                MainWindow.setStatusMessage("Error creating new project: Couldn't create directory.");
                return;
            }
        }
        // Example: folder /work with name Demo and the box ticked gives /work/Demo/Demo.prj; with
        // the box clear the file is /work/Demo.prj.
        projectFile = new File(directory, projectName + ".prj");
        if (projectFile.exists()) {
            MainWindow.setStatusMessage("Error creating new project: A project with the given name already exists in the directory.");
            projectFile = null;
            return;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime, so an existing
            // project file is not overwritten.
            if (!projectFile.createNewFile()) {
                MainWindow.setStatusMessage("Error creating new project: Couldn't create project file.");
                projectFile = null;
                return;
            }
        } catch (IOException ex) {
            MainWindow.setStatusMessage("Error creating new project: ".concat(ex.toString()).concat(" Couldn't create project file."));
            return;
        }
        // The new project is saved at once, so the .prj file holds valid XML before the tree is
        // built from its folder.
        project = new Project(projectName);
        saveProject();
        refreshProjectTree();
        updateTitle();
        updateMenuState();
        updateProjectView();
    }

    /**
     * Opens a dialog for creating a package
     */
    public static void showCreatePackageDialog() {
        MainWindow.setStatusMessage("");
        TextOutput.clear();
        CreatePackageDialog cpd = new CreatePackageDialog(mainWindow, project);
        cpd.setVisible(true);
    }

    /**
     * Called from the package dialog; returns true only when the package was added. A null name
     * returns false with no message. An existing folder of the same name is adopted rather than
     * rejected, so only the project's package list decides duplicates.
     */
    static boolean createPackage(String name) {
        if (name == null) {
            return false;
        }
        if (name.isEmpty()) {
            MainWindow.setStatusMessage("Error creating new package: No valid name given.");
            return false;
        }
        Package newPackage = project.getPackage(name);
        if (newPackage != null) {
            MainWindow.setStatusMessage("Error creating new package: A package with this name already exists.");
            TextOutput.clear();
            TextOutput.append("Error creating new package: A package named '".concat(name).concat("' already exists in the project.\n" +
                    "Note that package names and member names are not case-sensitive."), TextCategories.Error);
            return false;
        }
        // The package folder lies directly under the project directory and carries the package
        // name.
        File packageFile = new File(getProjectDirectory(), name);
        if (!packageFile.exists()) {
            if (!packageFile.mkdir()) {
                MainWindow.setStatusMessage("Error creating new package: Package directory cannot be created.");
                TextOutput.clear();
                TextOutput.append("Error creating new package: A directory named '".concat(name).concat("' couldn't be created for any reason.\n" +
                        "Cannot create package."), TextCategories.Error);
                return false;
            }
        }
        newPackage = new Package(project, name);
        // The package is added to the project only if its constructor reports an OK state;
        // otherwise any folder made above stays on disk.
        if (newPackage.creationState != Project.CreationStates.OK) {
            MainWindow.setStatusMessage("Error creating new package: Package couldn't be created correctly.");
            TextOutput.append("Error creating new package: Package couldn't be created correctly.\n", TextCategories.Error);
            return false;
        } else {
            project.addPackage(newPackage);
            updateMenuState();
            updateProjectView();
            refreshProjectTree();
            return true;
        }
    }

    /**
     * Removes a non-global package that has no members, and the folder on disk decides the rest. A
     * missing folder (listFiles returns null) still lets the package be removed, a folder holding
     * any file or subfolder blocks removal, and an empty folder is deleted along with the package.
     */
    public static void removePackage(String pkgName) {
        if (pkgName == null) {
            return;
        }
        if (pkgName.isEmpty()) {
            MainWindow.setStatusMessage("Error removing package: No name given.");
            return;
        }
        Package delPackage = project.getPackage(pkgName);
        if (delPackage == null) {
            MainWindow.setStatusMessage("Error removing package: Package doesn't belong to project.");
            return;
        }
        if (delPackage.isGlobal) {
            MainWindow.setStatusMessage("Cannot remove package, because it is the global package.");
            return;
        }
        if (delPackage.members.size() != 0) {
            MainWindow.setStatusMessage("Cannot remove package, because package contains members.");
            return;
        } else {
            File delPackageDir = getPackageDirectory(delPackage);
            File[] subDirs = delPackageDir.listFiles();
            if (subDirs == null) {
                project.removePackage(delPackage);
                MainWindow.setStatusMessage("Directory doesn't exist. Package is removed anyhow.");
            } else if (subDirs.length > 0) {
                MainWindow.setStatusMessage("Cannot remove package, because directory contains additional files or directories.");
                return;
            } else {
                project.removePackage(delPackage);
                delPackageDir.delete();
            }
        }
        refreshProjectTree();
    }

    /**
     * Opens a dialog for importing a package
     *
     */
    public static void showImportPackageDialog() {
        MainWindow.setStatusMessage("");
        TextOutput.clear();
        ImportPackageDialog fpd = new ImportPackageDialog(mainWindow, project);
        fpd.setVisible(true);
    }

    /**
     * Copies a package folder into the project under pkgName, or under the source folder's name
     * when pkgName is null or empty; for example /data/brakes with an empty name becomes
     * <project>/brakes. mkdir fails when that folder already exists, which stops the import. The
     * copied member files are not loaded here; the project is only marked modified and the view
     * updated.
     */
    static void importPackage(File packageFile, String pkgName) {
        if (pkgName == null) {
            pkgName = packageFile.getName();
        }
        if (pkgName.isEmpty()) {
            pkgName = packageFile.getName();
        }
        if (project.getPackage(pkgName) != null) {
            MainWindow.setStatusMessage("Error adding package: A package named '".concat(pkgName).concat("' already exists in this project."));
            return;
        }
        File dirForNewPackage = new File(getProjectDirectory(), pkgName);
        if (!dirForNewPackage.mkdir()) {
            MainWindow.setStatusMessage("Error adding package: Could not create directory for package.");
            return;
        }
        FileUtils.copyDirectory(packageFile.toPath(), dirForNewPackage.toPath(), true);

        project.markModified();
        updateMenuState();
        updateProjectView();
    }

    /**
     * Opens a <code>RenamePackageDialog</code>.
     *
     * @param pkgName the (old) name of the package
     */
    public static void showRenamePackageDialog(String pkgName) {
        // A null name opens no dialog; otherwise the package is looked up by name and handed to
        // the dialog.
        if (pkgName == null) {
            return;
        }
        Package pkg = project.getPackage(pkgName);
        RenamePackageDialog rpd = new RenamePackageDialog(mainWindow, pkg);
        rpd.setVisible(true);
    }

    /**
     * Renames the model first and then moves the folder, undoing the model rename if the move
     * fails. Null, empty or already used names return without any message, and an existing target
     * folder is reported in the status line. After a successful move, each loaded presenter of
     * that package has its file re-pointed to the new folder with the same file name, so
     * <project>/old/a.fix becomes <project>/new/a.fix.
     */
    static void renamePackage(Package pkg, String newName) {
        if (newName == null) {
            return;
        }
        if (newName.isEmpty()) {
            return;
        }
        Package tempPkg = project.getPackage(newName);
        if (tempPkg != null) {
            return;
        }
        String oldName = pkg.name;
        File oldPkgFile = getPackageDirectory(pkg);
        File newPkgFile = new File((getProjectDirectory()), newName);
        if (newPkgFile.exists()) {
            MainWindow.setStatusMessage("Error: New package directory already exists. Cannot rename package.");
            return;
        }
        EditReturn pkgEditReturn = pkg.rename(newName);
        MainWindow.setStatusMessage(pkgEditReturn.message);
        if (pkgEditReturn.editCode == Editcodes.CHANGED) {
            boolean result;
            try {
                Files.move(oldPkgFile.toPath(), newPkgFile.toPath());
                result = true;
            } catch (IOException ex) {
                result = false;
            }
            // Presenter files are re-pointed here because the folder they named no longer exists
            // after the move.
            if (result) {
                for (ProjectMemberPresenter tempPresenter : loadedMembers) {
                    if (tempPresenter.member.getPackage() == pkg) {
                        if (tempPresenter instanceof ProjectMemberPresenter) {
                            tempPresenter.file = new File(newPkgFile, tempPresenter.file.getName());
                        }
                    }
                }
            } else {
                MainWindow.setStatusMessage("Error: Cannot rename directory.");
                pkg.rename(oldName);
            }
        } else {
            TextOutput.append(pkgEditReturn.message, TextCategories.Error);
            MainWindow.setStatusMessage("Error: Cannot rename package.");
        }
        refreshProjectTree();
    }

    /**
     * Opens the <code>CreateMemberDialog</code> for creating a new package member.
     *
     * @param presetPackageName the package where the new member is preferred to be created, null, if no preference is
     *        given.
     */
    public static void showCreateMemberDialog(String presetPackageName) {
        MainWindow.setStatusMessage("");
        TextOutput.clear();
        CreateMemberDialog newTMDialog =
                new CreateMemberDialog(mainWindow, project, presetPackageName);
        newTMDialog.setVisible(true);
    }

    /**
     * Creates a new empty member of the chosen type in pkg, saves it to the package folder and
     * opens it in a tab. The package must be the same instance the project holds under its name.
     * The name must be non-empty and unused in the package and, for a non-global package, also
     * unused in the global package. An unknown member type returns without creating anything.
     */
    static void createMember(Package pkg, String name, CreateMemberDialog.memberTypes memberType) {

        if (pkg == null) {
            return;
        }
        // This is an identity comparison, so a stale Package object that merely has the same name
        // is rejected as well.
        if (project.getPackage(pkg.name) != pkg) {
            MainWindow.setStatusMessage("Error creating new member: The selected package is no package of the project.");
            TextOutput.clear();
            TextOutput.append("Error creating new member: The selected package is no package of the project.", TextCategories.Error);
            return;
        }
        if (name.isEmpty()) {
            MainWindow.setStatusMessage("Error creating new member: No valid name given.");
            return;
        } else if (pkg.findMember(name) != null) {
            MainWindow.setStatusMessage("Error creating new member: A member named '".concat(name).concat("' already exists in this package."));
            return;
        } else if (!pkg.isGlobal && project.globalPackage.findMember(name) != null) {
            MainWindow.setStatusMessage("Error creating new member: A member named '".concat(name).concat("' already exists in the global package."));
            TextOutput.clear();
            TextOutput.append("Error creating new member: A member named '".concat(name).concat("' already exists "
                    + "in the global package.This would be hidden by the new one, which is not allowed."), TextCategories.Error);
            return;
        }
        File pkgFile = getPackageDirectory(pkg);
        ProjectMemberPresenter newMemberPresenter;
        // Each case builds the model inside pkg and wraps it in its matching presenter, which is
        // given the package folder.
        switch (memberType) {
            case FIXTM:
                GaldeRaModelBL3 fixTM = new GaldeRaModelBL3(pkg, name);
                newMemberPresenter = new GaldeRaModelPresenter(fixTM, pkgFile);
                break;
            case FLEXIBLETM:
                TalmeRaModelBL3 flexibleTM = new TalmeRaModelBL3(pkg, name);
                newMemberPresenter = new TalmeRaModelPresenter(flexibleTM, pkgFile);
                break;
            case NORMALSERVICEBRAKEMODEL:
                NormalServiceBrakeModel brakeModel = new NormalServiceBrakeModel(pkg, name);
                newMemberPresenter = new NormalServiceBrakeModelPresenter(brakeModel, pkgFile);
                break;
            case TRACKPROFILE:
                TrackProfile tProfile = new TrackProfile(pkg, name);
                newMemberPresenter = new TrackProfilePresenter(tProfile, pkgFile);
                break;
            case NVs:
                NationalValuesBL3 nvs = new NationalValuesBL3(pkg, name);
                newMemberPresenter = new NationalValuesPresenter(nvs, pkgFile);
                break;
            case SCENARIO:
                Scenarios scenario = new Scenarios(pkg, name);
                newMemberPresenter = new ScenarioPresenter(scenario, pkgFile);
                break;
            default:
                return;
        }
        // Only a presenter that reports ready is added to the package, registered in
        // loadedMembers, saved and opened. Messages that LoaderInfoString collected while it was
        // built are then moved to the text output and cleared.
        if (newMemberPresenter.ready) {
            pkg.addMember(newMemberPresenter.member);
            ProjectMemberPresenter tempPresenter = newMemberPresenter;
            if (newMemberPresenter.ready) {
                if (!loadedMembers.contains(tempPresenter)) {
                    loadedMembers.add(tempPresenter);
                    addMemberToTree(tempPresenter);
                }
                if (!LoaderInfoString.getLog().isEmpty()) {
                    TextOutput.append(LoaderInfoString.getLog(), TextCategories.Info);
                    LoaderInfoString.clear();
                }
            }
            newMemberPresenter.trySave();
            openMemberTab(newMemberPresenter);
        }
        // The tree is rebuilt with the new presenter passed in, so the folder node that holds its
        // file gets expanded.
        addMemberToTree(newMemberPresenter);
        updateMenuState();
        updateProjectView();
    }

    public static void showAddMemberDialog(String presetPackageName) {
        MainWindow.setStatusMessage("");
        TextOutput.clear();
        AddMemberDialog addTMdialog = new AddMemberDialog(mainWindow, project);
        if (presetPackageName != null) {
            addTMdialog.packageBox.setSelectedItem(presetPackageName);
        }
        addTMdialog.setVisible(true);
    }

    /**
     * Brings an existing file into pkg as member name, keeping the file's extension, and then
     * loads it through openAddedMember. The same duplicate-name rules as in createMember apply.
     */
    static void addMember(File memberFile, Package pkg, String name) {

        if (pkg.findMember(name) != null) {
            MainWindow.setStatusMessage("Error adding member: A member named '".concat(name).concat("' already exists in this package."));
            return;
        } else if (!pkg.isGlobal && project.globalPackage.findMember(name) != null) {
            MainWindow.setStatusMessage("Error adding member: A member named '".concat(name).concat("' already exists in the global package."));
            TextOutput.clear();
            TextOutput.append("Error adding member: A member named '".concat(name).concat("' already exists "
                    + "in the global package.This would be hidden by the new one, which is not allowed."), TextCategories.Error);
            return;
        }
        //copy file to package
        String fileName = memberFile.getName();
        // A trailing .ignore in any letter case is removed first, so train.fix.IGNORE is treated
        // as train.fix and gets the extension fix.
        if (fileName.toUpperCase().endsWith(".IGNORE")) {
            fileName = fileName.substring(0, fileName.length() - 7);
        }
        int extensionPosition = fileName.lastIndexOf('.');
        String extension;
        // A position of 0 or less covers names without any dot and names such as .fix whose only
        // dot is the first character; both are refused.
        if (extensionPosition <= 0) {
            TextOutput.clear();
            TextOutput.append("Error adding member: Invalid file extension. "
                    .concat("Cannot determine file type for '").concat(fileName).concat("'."), TextCategories.Error);
            return;
        } else {
            extension = fileName.substring(extensionPosition + 1);
        }

        // Example: name Loco in package Freight with extension fix gives
        // <project>/Freight/Loco.fix; in the global package the file goes straight into the
        // project folder.
        File destFile = new File(getPackageDirectory(pkg), name + "." + extension);
        boolean result;
        // A file already inside the project directory is moved with renameTo; any other file is
        // copied with its attributes, and the source stays in place. isInDirectory compares File
        // paths as given, so the source is seen as inside only if its path has the same form as
        // the canonical project directory.
        if (isInDirectory(getProjectDirectory(), memberFile)) {
            result = memberFile.renameTo(destFile);
        } else {
            try {
                Files.copy(memberFile.toPath(), destFile.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
                result = true;
            } catch (IOException ex) {
                result = false;
            }
        }
        if (result) {
            openAddedMember(destFile);
        } else {
            TextOutput.clear();
            TextOutput.append("Error adding member: Cannot move file to '".concat(destFile.toString()).concat("'."), TextCategories.Error);
        }

    }

    /**
     * Loads a member file that was just put into its package directory and opens it in a tab.
     */
    static void openAddedMember(File destFile) {
        // loadMember puts the presenter into loadedMembers. If it returns null, for example for an
        // unknown extension, the tree is still rebuilt, and the file then shows up as a plain
        // label node.
        ProjectMemberPresenter tempPresenter = loadMember(destFile);
        if (tempPresenter != null) {
            project.markModified();
            openMemberTab(tempPresenter);
        }
        addMemberToTree(tempPresenter);
        updateMenuState();
        updateProjectView();
    }

    /**
     * These four commands only guard against null and hand over to the presenter's own dialogs or
     * removal logic.
     */
    public static void renameMember(ProjectMemberPresenter pm) {
        if (pm != null) {
            pm.showRenameDialog();
        }
    }

    public static void moveMember(ProjectMemberPresenter pm) {
        if (pm != null) {
            pm.showMoveDialog();
        }
    }
    public static void duplicateMember(ProjectMemberPresenter pm) {
        if (pm != null) {
            pm.showDuplicateDialog();
        }
    }

    public static void removeMember(ProjectMemberPresenter memberPresenter) {
        if (memberPresenter != null) {
            memberPresenter.remove(false);
        }
    }

    /**
     * Closes the current project, then lets the user pick a .prj file, starting in the folder of
     * the stored Projectpath. A false return from closeProject means the user cancelled or changes
     * could not be saved.
     */
    public static void openProjectDialog() {
        TextOutput.clear();
        if (project != null) {
            if (!closeProject()) {
                return; //cancelled
            }
        }
        if (project != null) {
            return;  //still a project open, couldn't close
        }
        projectFile = null;
        JFileChooser chooser = new JFileChooser() {

            @Override
            public final void updateUI() {
                putClientProperty("FileChooser.useShellFolder", false);
                super.updateUI();
            }
        };
        FileNameExtensionFilter filter = new FileNameExtensionFilter(".prj files", "prj");
        chooser.setFileFilter(filter);
        // The properties file is read again here only to start the chooser in the last project's
        // folder; if the file is missing, the chooser stays at its default directory.
        Properties props = new Properties();
        File propertyFile = new File(System.getProperties().getProperty("user.home"), "etcstool.prop");
        try (FileInputStream propIn = new FileInputStream(propertyFile)) {
            props.load(propIn);
        } catch (IOException ex) {
            TextOutput.append("Cannot load properties file. This is normal if you start Functional Safety Suite for the first time.", TextCategories.Hint);
        }
        String oldProject = props.getProperty("Projectpath");
        if (oldProject != null) {
            chooser.setCurrentDirectory(new File(oldProject).getParentFile());
        }
        int chooseResult = chooser.showOpenDialog(mainWindow);
        if (chooseResult == JFileChooser.APPROVE_OPTION) {
            String projectPath = chooser.getSelectedFile().getAbsolutePath();
            File openProjectFile = new File(projectPath);
            loadProject(openProjectFile);
        }
    }

    /**
     * The index refers to recentProjectPaths as shown in the window. The path is read before
     * closeProject because closing reorders that list by moving the closed project to the front,
     * which would shift the index.
     */
    public static void openRecentProject(int index) {
        TextOutput.clear();
        String path = recentProjectPaths.get(index);
        if (project != null) {
            if (!closeProject()) {
                return; //cancelled
            }
        }
        if (project != null) {
            return;  //still a project open, couldn't close
        }
        loadProject(new File(path));
    }

    /**
     * Returns true once the project state has been reset. Open members are asked from the last tab
     * to the first, and any refusal stops with the project still open; confirmUnsavedChanges then
     * covers the remaining loaded members. The closed project moves to the front of the recent
     * list before the settings are saved.
     */
    public static boolean closeProject() {

        MainWindow.setStatusMessage("");
        TextOutput.clear();
        if (project != null) {
            for (int i = openMembers.size() - 1; i >= 0; i--) {
                if (!openMembers.get(i).checkUnsaved()) {
                    updateProjectView();
                    return false;  //still unsaved changes
                }
            }
            if (!confirmUnsavedChanges()) {
                return false;  //still unsaved changes
            }
        }
        // While closing, an already saved or loaded project still exists.
        int pos = recentProjectPaths.indexOf(projectFile.getAbsolutePath());
        // An entry already in the list moves to the front; otherwise, when all five slots are
        // full, the oldest is dropped first. Example: with [A,B,C,D,E], closing F gives
        // [F,A,B,C,D] and closing C gives [C,A,B,D,E].
        if (pos >= 0) {
            recentProjectPaths.remove(pos);
        } else if (recentProjectPaths.size() == 5) {
            recentProjectPaths.remove(4);
        }
        recentProjectPaths.add(0, projectFile.getPath());
        mainWindow.updateRecentProjects(recentProjectPaths);
        saveSettings();

        project = null;
        projectFile = null;
        loadedMembers = new ArrayList<>();
        openMembers = new ArrayList<>();
        // Each registered presenter class may offer a static clearStaticVariables method, which is
        // called by reflection. Classes without the method, or whose call throws, are skipped
        // silently.
        for (Iterator it = presenterClasses.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Class> entry = (Map.Entry<String, Class>) it.next();
            Class presenterClass = entry.getValue();
            try {
                Method method = presenterClass.getMethod("clearStaticVariables");
                method.invoke(null);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            }
        }
        updateTitle();
        updateProjectView();
        updateMenuState();
        return true;
    }

    /**
     * Returns false at the first failure, in this order: the project file, then each member's
     * trySave, so later members stay unsaved. The project file is written a second time only if
     * saving the members marked the project modified again, because the first write cleared the
     * flag.
     */
    public static boolean saveProject() {
        TextOutput.clear();

        if (!writeProjectFile()) {
            return false;
        }

        for (ProjectMemberPresenter tempPresenter : loadedMembers) {
            if (!tempPresenter.trySave()) {
                return false;
            }
        }
        if (project.modified) {
            if (!writeProjectFile()) {
                return false;
            }
        }
        updateTitle();
        return true;
    }

    /**
     * Exits only when confirmUnsavedChanges allows it; a cancel keeps the application running.
     */
    public static void exitApplication() {
        if (confirmUnsavedChanges()) {
            saveSettings();
            System.exit(0);
        }
    }

    public static void showProjectProperties() {
        if (project != null) {
            ProjectPropertiesDialog ppd = new ProjectPropertiesDialog(mainWindow);
            ppd.setVisible(true);
        }
    }

    /**
     * <p>
     * Renames the configuration file of the project to match the given project name.</p>
     *
     * @param newName the new project name
     */
    static void renameProject(String newName) {
        // Only the .prj file is renamed, inside its own folder: Demo.prj with newName Trial
        // becomes Trial.prj, while the folder and the packages keep their names. The model is
        // renamed only after the file rename has succeeded.
        File newProjectFile = new File(projectFile.getParent(), newName + ".prj");
        boolean result = projectFile.renameTo(newProjectFile);
        if (result) {
            project.rename(newName);
            projectFile = newProjectFile;
            saveProject();
            refreshProjectTree();
            updateTitle();
            updateProjectView();
        } else {
            MainWindow.setStatusMessage("Error creating project file: Cannot rename project file.");
        }
    }

    /**
     * Marks the project modified only if the text actually changes, then refreshes the title, the
     * project view and the active presenter's info.
     */
    static void setProjectDescription(String newDesc) {
        if (project != null) {
            if (!newDesc.equals(project.description)) {
                project.description = newDesc;
                project.markModified();
            }
        }
        if (project != null) {
            updateTitle();
            updateProjectView();
            ProjectMemberPresenter activePresenter = mainWindow.activePresenter;
            if (activePresenter != null) {
                activePresenter.updateInfo();
            }
        }
    }

    static String getProjectDescription() {
        if (project == null) {
            return "";
        } else {
            return project.description;
        }
    }

    /**
     * Both accessors delegate to the static result mode accessors on GaldeRaModelBL3.
     */
    static ResultModes getGaldeRaResultMode() {
        return GaldeRaModelBL3.getResultMode();
    }

    static void setGaldeRaResultMode(ResultModes resultMode) {
        GaldeRaModelBL3.setResultMode(resultMode);
    }

    static ArrayList getLineStyles() {
        return lineStyles;
    }

    /**
     * Resets each working line style to its default color and stroke by position. It relies on
     * lineStyles and defaultLineStyles having the same order and length, as built in the static
     * initializer.
     */
    static void syncLineStyles() {
        for (int reloadCounter = 0; reloadCounter < lineStyles.size(); reloadCounter++) {
            Line tempLine = defaultLineStyles.get(reloadCounter);
            Color tempColor = tempLine.getColor();
            int tempWidth = tempLine.getWidth();
            BasicStroke tempStroke = tempLine.getStroke();
            lineStyles.get(reloadCounter).setColor(tempColor);
            lineStyles.get(reloadCounter).setStyle(tempWidth, tempStroke);
        }
    }

    /**
     * Returns the position of the given stroke in the global stroke list. If the number is negative, the stroke was not
     * found.
     *
     * <p>The position is stored in the project file, so a change to this method may break compatibility with existing
     * files.</p>
     *
     * @param stroke the stroke to get position for
     * @return the index of the stroke in the global stroke list, or -1.
     */
    public static int strokeIndex(BasicStroke stroke) {
        // Matches by identity, so a stroke that looks equal but is not one of the thickStrokes
        // instances yields -1, and writeProjectFile then stores 0.
        for (int index = 0; index < 6; index++) {
            if (stroke == thickStrokes[index]) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the 1-pixel pattern for a stored index; indexes outside 0 to 5 fall back to the
     * solid stroke at index 0.
     */
    public static BasicStroke getStroke(int index) {
        if (index >= 0 && index < 6) {
            return normalStrokes[index];
        }
        return normalStrokes[0];
    }

    public static String getProjectName() {
        if (project == null) {
            return "";
        } else {
            return project.name;
        }
    }

    /**
     * Creates the package's export subfolder on first use. If it cannot be created, this sets a
     * status message and returns null, so callers must handle null.
     */
    public static File getExportDirectory(Package pkg) {
        File pkgDirectory = getPackageDirectory(pkg);
        File exportDirectory = new File(pkgDirectory, "export");
        if (!exportDirectory.exists()) {
            boolean result = exportDirectory.mkdir();
            if (!result) {
                MainWindow.setStatusMessage("Error: Cannot create directory '".concat(exportDirectory.getPath()).concat("'."));
                return null;
            }
        }
        return exportDirectory;
    }

    /**
     * Works like getExportDirectory, except that a null package selects the project directory,
     * giving <project>/graphics.
     */
    public static File getGraphicsDirectory(Package pkg) {
        File projectDirectory;
        if (pkg == null) {
            projectDirectory = getProjectDirectory();
        } else {
            projectDirectory = getPackageDirectory(pkg);
        }
        File graphicsDirectroy = new File(projectDirectory, "graphics");
        if (!graphicsDirectroy.exists()) {
            boolean result = graphicsDirectroy.mkdir();
            if (!result) {
                MainWindow.setStatusMessage("Error: Cannot create directory '".concat(graphicsDirectroy.getPath()).concat("'."));
                return null;
            }
        }
        return graphicsDirectroy;
    }

    /**
     * Only records the chosen file, while license keeps the data read at startup. The new path
     * reaches main through saveSettings and the LicenseFilePath property on the next start.
     */
    public static void chooseLicenseFile() {
        JFileChooser chooser = new JFileChooser() {

            @Override
            public final void updateUI() {
                putClientProperty("FileChooser.useShellFolder", false);
                super.updateUI();
            }
        };
        FileNameExtensionFilter filter = new FileNameExtensionFilter("License files (.xml)", "xml");
        chooser.setFileFilter(filter);
        int licenseAnswer = chooser.showOpenDialog(mainWindow);
        if (licenseAnswer != JFileChooser.APPROVE_OPTION) {
            return;
        }
        licenseFile = chooser.getSelectedFile();
        MainWindow.setStatusMessage("Please re-start ETCS Tool in order to load license.");
    }

    public static License getLicense() {
        return license;
    }

    /**
     * Both a valid license and its content flag are required.
     */
    public static boolean isLicensed() {
        return license.isValid() && license.contentFlag;
    }

    /**
     * Selects the tab if the member is already open, adds a new tab at the end if it is only
     * loaded, and returns false for null or unknown presenters. Appending to openMembers together
     * with addMemberTab keeps the list index and the tab index equal.
     */
    public static boolean openMemberTab(ProjectMemberPresenter memberPresenter) {

        if (memberPresenter == null) {
            return false;
        }
        MainWindow.setStatusMessage("");
        if (openMembers.indexOf(memberPresenter) >= 0) {
            mainWindow.selectMemberTab(openMembers.indexOf(memberPresenter), memberPresenter);
            return true;
        } else if (loadedMembers.contains(memberPresenter)) {
            openMembers.add(memberPresenter);
            mainWindow.addMemberTab(memberPresenter.member.getName(), memberPresenter.getComponent(),
                    memberPresenter);
            updateTabTitle(memberPresenter);
            return true;
        }
        return false;
    }

    /**
     * Reorders openMembers to follow a tab move: the presenter at currentTab is removed and
     * reinserted at selectedTab. Example: [A,B,C] moved from 0 to 2 becomes [B,C,A]; the title at
     * index 0 is refreshed and tab 2 is selected.
     */
    public static void moveMemberTab(int currentTab, int selectedTab) {
        ProjectMemberPresenter tempPresenter = openMembers.get(currentTab);
        openMembers.remove(currentTab);
        openMembers.add(selectedTab, tempPresenter);
        updateTabTitle(openMembers.get(currentTab));
        mainWindow.selectMemberTab(selectedTab, openMembers.get(selectedTab));
    }

    /**
     * A modified member gets ' *' after its name, any other member a single space.
     */
    public static void updateTabTitle(ProjectMemberPresenter memberPresenter) {
        int tabIndex = openMembers.indexOf(memberPresenter);
        if (tabIndex >= 0 && tabIndex < openMembers.size()) {
            if (openMembers.get(tabIndex).isModified()) {
                mainWindow.setTabTitle(tabIndex, openMembers.get(tabIndex).member.getName() + " *");
            } else {
                mainWindow.setTabTitle(tabIndex, openMembers.get(tabIndex).member.getName() + " ");
            }
        }
    }

    /**
     * Closes the tab for the specified member. Removes the member presenter from the list of open members.
     *
     * @param memberPresenter the presenter of the member whose tab shall be closed
     *
     */
    static void closeMemberTab(ProjectMemberPresenter memberPresenter) {
        Iterator it;
        // Every window recorded in the presenter's expandedNodes and selectedNodes lists is
        // disposed before the tab goes, the first list as frames and the second as dialogs.
        for (it = memberPresenter.expandedNodes.iterator(); it.hasNext();) {
            JFrame frame = (JFrame) it.next();
            if (frame != null) {
                frame.dispose();
            }
        }
        for (it = memberPresenter.selectedNodes.iterator(); it.hasNext();) {
            JDialog dialog = (JDialog) it.next();
            if (dialog != null) {
                dialog.dispose();
            }
        }
        // The tab index is taken while the presenter is still in openMembers; after removal,
        // indexOf would return -1.
        int tabIndex = openMembers.indexOf(memberPresenter);
        if (tabIndex >= 0) {
            mainWindow.tabbedPane.remove(tabIndex);
        }
        openMembers.remove(memberPresenter);
        mainWindow.disableMenuItems();
        mainWindow.disableToolBarButtons();
        // If tabs remain, the presenter behind the now selected tab refreshes its views, which
        // relies on list order and tab order being equal.
        if (openMembers.isEmpty()) {
            updateMenuState();
            updateProjectView();
            return;
        } else {
            openMembers.get(mainWindow.tabbedPane.getSelectedIndex()).refreshViews();
        }
    }

    /**
     * Removes the member from the active project. If a tab of the member is open, the tab is closed. If it is also
     * loaded as data structure it is removed from the presentation layer. The physical file isn't deleted of course.
     *
     * @param memberPresenter the presenter of the member, which shall be removed.
     *
     */
    static void unloadMember(ProjectMemberPresenter memberPresenter) {
        // The tab is closed before the presenter leaves loadedMembers, and the tree is then
        // rebuilt, so the member's file reappears as a plain label node.
        closeMemberTab(memberPresenter);
        loadedMembers.remove(memberPresenter);
        refreshProjectTree();
    }

    /**
     * The global package is the project folder itself, and any other package is the subfolder
     * named after it. This uses the project file's path as given, unlike the canonical
     * getProjectDirectory.
     */
    static File getPackageDirectory(Package pkg) {
        if (pkg.isGlobal) {
            return projectFile.getParentFile();
        }
        return new File(projectFile.getParentFile(), pkg.name);
    }

    /**
     * Returns the canonical parent folder of the project file, or null when no project file is set
     * or canonicalization fails.
     */
    public static File getProjectDirectory() {
        if (projectFile == null) {
            return null;
        }
        try {
            return projectFile.getCanonicalFile().getParentFile();
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Opens a dialog for manually confirming saving of unsaved elements.
     *
     * @param elementNames the elements with unsaved data.
     * @return the answer of the dialog.
     */
    static int confirmSave(List elementNames) {
        // Returns a JOptionPane answer. An empty list skips the dialog and returns 2, the value of
        // CANCEL_OPTION. With one name the title is 'Save <name> ?', and the message lists each
        // name on its own line between 'Element(s)' and the question.
        int answer;
        if (elementNames.isEmpty()) {
            return 2;//do nothing
        }
        String title;
        if (elementNames.size() > 1) {
            title = "Save unsaved elements?";
        } else {
            title = "Save ".concat((String) elementNames.get(0)).concat(" ?");
        }
        String noticeString = "Element(s)" + "\n";
        for (Iterator it = elementNames.iterator(); it.hasNext();) {
            String elemName = (String) it.next();
            noticeString = noticeString + elemName;
            noticeString = noticeString + "\n";
        }
        noticeString = noticeString + "changed. Do you want to save the changes?";
        answer = JOptionPane.showConfirmDialog(mainWindow, noticeString, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        return answer;
    }

    /**
     * The ' *' suffix in the title follows project.modified.
     */
    static void updateTitle() {
        if (project == null) {
            mainWindow.setTitle("ETCS Tool 1.0 beta 2");
        } else if (project.modified) {
            mainWindow.setTitle(project.name + " - ETCS Tool 1.0 beta 2 *");
        } else {
            mainWindow.setTitle(project.name + " - ETCS Tool 1.0 beta 2");
        }
    }

    /**
     * Rebuilds the whole tree from the project folder on disk; without a project file, the tree
     * panel is only hidden.
     */
    static void refreshProjectTree() {
        if (projectFile == null) {
            projectTreePanel.setVisible(false);
        } else {
            DefaultMutableTreeNode rootNode = projectTreePanel.createRoot(projectFile.getParentFile().getName());
            populateTree(rootNode, projectFile.getParentFile(), null);
            projectTreePanel.setVisible(true);
        }
    }

    /**
     * Does the same rebuild as refreshProjectTree but passes the presenter, so the folder node
     * holding its file is expanded; a project file must be set.
     */
    static void addMemberToTree(ProjectMemberPresenter pMemberPresenter) {
        DefaultMutableTreeNode rootNode = projectTreePanel.createRoot(projectFile.getParentFile().getName());
        populateTree(rootNode, projectFile.getParentFile(), pMemberPresenter);
    }

    /**
     * <p>
     * Removes all key assignments (strokes) from the table except those for the arrow up/down and page up/down
     * keys.</p>
     *
     * @param table the <code>JTable</code> whose strokes shall be filtered.
     *
     */
    static void configureTableKeys(JTable table) {
        // Keeps only the four navigation bindings for a focused descendant of the table. Their
        // actions are read, the map and its parent are cleared so no inherited bindings remain,
        // and the four are put back. A key that had no action is put back with null, which leaves
        // it unbound.
        InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        Object downAction = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        Object upAction = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        Object pageDownAction = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        Object pageUpAction = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        map.clear();
        map.setParent(null);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), downAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), upAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), pageDownAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), pageUpAction);
    }

    /**
     * Returns the root element of the project XML, or null when the file is missing, cannot be
     * parsed or cannot be read; errors go to the text output. A read failure also marks any open
     * project modified.
     */
    static Element readProjectXml(File tempProjectFile) {
        if (!tempProjectFile.exists()) {
            return null;
        } else {
            // The builder does not validate, so no DTD is checked while parsing.
            SAXBuilder builder = new SAXBuilder(false);
            // external entities are not resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc;
            try {
                doc = builder.build(tempProjectFile);
            } catch (JDOMException ex) {
                TextOutput.append("Error (re)loading XML file: Cannot interpret content in XML file.\n"
                        + ex.getMessage(), TextCategories.Error);
                TextOutput.append("Please try to correct the file content or delete the file.", TextCategories.Hint);
                return null;
            } catch (IOException ex) {
                TextOutput.append("Error (re)loading XML file: Cannot open file.\n"
                        + ex.getMessage(), TextCategories.Error);
                if (project != null) {
                    project.markModified();
                }
                return null;
            }
            return doc.getRootElement();
        }
    }

    /**
     * Chooses the presenter class by the text after the last dot and builds it by reflection
     * through its constructor that takes a File. Example: train.fix looks up the key fix, and the
     * lookup is case-sensitive. A name without a dot or ending in a dot returns null, and an
     * unregistered key only gives a warning. Only a ready presenter is added to loadedMembers and
     * returned.
     */
    static ProjectMemberPresenter loadMember(File memberFile) {

        ProjectMemberPresenter memberPresenter;
        String memberFileName = memberFile.getName();
        int lastPointPosition = memberFileName.lastIndexOf('.');
        if (lastPointPosition < 0) {
            return null;
        }
        String extension = memberFileName.substring(lastPointPosition + 1);
        if (extension.isEmpty()) {
            return null;
        }
        Class cls = presenterClasses.get(extension);
        if (cls == null) {
            TextOutput.append("Warning: Unknown extension ".concat(extension).concat(". Didn't load file."), TextCategories.Warning);
            return null;
        }
        try {
            Constructor ctor = cls.getConstructor(File.class);
            memberPresenter = (ProjectMemberPresenter) ctor.newInstance(memberFile);
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException ex) {
            TextOutput.append(ex.toString(), TextCategories.Error);
            return null;
        } catch (InvocationTargetException ex) {
            TextOutput.append(ex.getTargetException().toString(), TextCategories.Error);
            return null;
        }
        if (!LoaderInfoString.getLog().isEmpty()) {
            TextOutput.append(LoaderInfoString.getLog(), TextCategories.Info);
            LoaderInfoString.clear();
        }

        if (memberPresenter.ready) {
            loadedMembers.add(memberPresenter);
            return memberPresenter;
        }
        return null;
    }

    /**
     * Walks up childFile's chain of parents and returns true if the file itself or some ancestor
     * equals dir by File.equals.
     */
    private static boolean isInDirectory(File dir, File childFile) {
        File parent = childFile;
        while (parent != null) {
            if (parent.equals(dir)) {
                return true;
            }
            parent = parent.getParentFile();
        }
        return false;
    }

    /**
     * Sets projectFile at once, applies the stored line styles and then starts ProjectLoadTask;
     * the task's done method clears project and projectFile again if loading did not happen. A
     * missing or unreadable file gives a null root element, which the task treats as a failed
     * load.
     */
    private static void loadProject(File loadProjectFile) {

        projectFile = loadProjectFile;

        Element rootNode = readProjectXml(loadProjectFile);
        // Each stored LineStyle is applied to the working style with the same label; stored labels
        // without a match are ignored.
        Element lineStyleNode = rootNode == null ? null : rootNode.getChild("LineStyles");
        if (lineStyleNode != null) {
            List<Element> lineStyleList = lineStyleNode.getChildren("LineStyle");
            for (Iterator it = lineStyleList.iterator(); it.hasNext();) {
                Element tempElement = (Element) it.next();
                String tempLabel = tempElement.getAttributeValue("Name");
                for (int index = 0; index < lineStyles.size(); index++) {
                    Line tempLine = lineStyles.get(index);
                    String templateLabel = tempLine.label;
                    if (templateLabel.equals(tempLabel)) {
                        String colorStr = tempElement.getChildText("Color");
                        if (colorStr != null) {
                            // The color is the stored signed RGB integer, for example -65536 for
                            // red, and new Color ignores the alpha bits. An unparsable value falls
                            // back to 0, which is black.
                            int colorNum = Conversions.parseIntOrDefault(colorStr, 0);
                            Color lineColor = new Color(colorNum);
                            lineStyles.get(index).setColor(lineColor);
                        }
                        String strokeNumStr = tempElement.getChildText("Stroke");
                        int strokeNum;
                        if (strokeNumStr != null) {
                            strokeNum = Conversions.parseIntOrDefault(strokeNumStr, 0);
                            // An index outside 0 to 5 leaves the stroke unchanged; the color above
                            // has already been applied.
                            if (strokeNum < 0 || strokeNum >= 6) {
                                break;
                            }
                            // The stored index maps back to the same thickStrokes instance, so
                            // strokeIndex finds it again on the next save.
                            BasicStroke lineStroke = thickStrokes[strokeNum];
                            lineStyles.get(index).setStyle(strokeNum, lineStroke);
                        }
                        break;
                    }
                }
            }
        }
        // Kept locally: done() disposes the monitor and clears loadProgress, possibly before the
        // monitor is shown here.
        ProgressMonitor progress = new ProgressMonitor(mainWindow, "Loading project ",
                loadProjectFile.getAbsoluteFile() + " ...");
        loadProgress = progress;
        // rootElement is handed to the task before execute, so the background thread sees it when
        // it starts.
        ProjectLoadTask mlt = new ProjectLoadTask();
        mlt.rootElement = rootNode;
        mlt.execute();
        // The monitor is made visible only if the task has not already finished.
        if (!mlt.isDone()) {
            progress.setVisible(true);
        }
    }

    /**
     * Writes the name, description, format version, presenter version and all line styles into the
     * etcsproject XML and overwrites the .prj file. Returns false when no project file is set or
     * on an I/O error; in the error case the project is marked modified again.
     */
    private static boolean writeProjectFile() {
        if (projectFile == null) {
            return false;
        }

        Project tempProject = project;

        Element output = new Element("etcsproject");
        Element projectNode = new Element("name");
        projectNode.setText(tempProject.name);
        output.addContent(projectNode);
        Element descNode = new Element("desc");
        descNode.setText(tempProject.description);
        output.addContent(descNode);
        Element versionElement = new Element("version");
        versionElement.setText("1");
        output.addContent(versionElement);
        // The modified flag is cleared here and again after a successful write; a failed write
        // sets it back through markModified.
        tempProject.clearModified();
        Element presenterVersionElement = new Element("presenterversion");
        presenterVersionElement.setText("1.0 beta 2");
        output.addContent(presenterVersionElement);
        Element lineStylesNode = new Element("LineStyles");
        for (Iterator it = lineStyles.iterator(); it.hasNext();) {
            Line tempLine = (Line) it.next();
            Element lineNode = new Element("LineStyle");
            lineNode.setAttribute("Name", tempLine.label);
            Element colorNode = new Element("Color");
            // getRGB includes the alpha bits, so opaque red is written as -65536, which
            // loadProject parses back.
            colorNode.addContent(Integer.toString(tempLine.getColor().getRGB()));
            lineNode.addContent(colorNode);
            Element strokeNode = new Element("Stroke");
            // Strokes not found in thickStrokes are written as 0, the solid stroke.
            int strokeNum = strokeIndex(tempLine.getStroke());
            if (strokeNum >= 0) {
                strokeNode.addContent(Integer.toString(strokeNum));
            } else {
                strokeNode.addContent("0");
            }
            lineNode.addContent(strokeNode);
            lineStylesNode.addContent(lineNode);
        }
        output.addContent(lineStylesNode);

        Document outputDoc = new Document(output);

        // FileOutputStream truncates the existing .prj file before the new XML is written; the raw
        // format below adds only a two-space indent.
        try (FileOutputStream out = new FileOutputStream(projectFile)) {
            Format format = Format.getRawFormat();
            format.setIndent("  ");
            XMLOutputter xmlOutput = new XMLOutputter(format);
            xmlOutput.output(outputDoc, out);
            out.flush();
        } catch (IOException ex) {
            MainWindow.setStatusMessage("Error saving project: ".concat(ex.toString()));
            project.markModified();
            return false;
        }

        project.clearModified();
        return true;
    }

    /**
     * Rewrites the whole properties file from a new Properties object: Projectpath for the current
     * project, OldProjectpath1 onwards for the recent list, and LicenseFilePath. Keys not set here
     * are dropped; for example, two recent paths write only OldProjectpath1 and OldProjectpath2.
     */
    private static void saveSettings() {
        /*
         * Save the last loaded project in the properties file
         */
        Properties props = new Properties();
        if (projectFile != null) {
            props.setProperty("Projectpath", projectFile.getAbsolutePath());
        }
        for (int index = 0; index < recentProjectPaths.size(); index++) {
            String oldProject = recentProjectPaths.get(index);
            props.setProperty("OldProjectpath".concat(String.valueOf(index + 1)), oldProject);
        }

        if (licenseFile != null) {
            props.setProperty("LicenseFilePath", licenseFile.getAbsolutePath());
        }

        File propertyFile = new File(System.getProperties().getProperty("user.home"), "etcstool.prop");
        try (FileOutputStream propOut = new FileOutputStream(propertyFile)) {
            props.store(propOut, "Properties of last session");
        } catch (IOException ex) {
            MainWindow.setStatusMessage(ex.toString());
        }
    }

    /**
     * Returns true when the project state may be discarded. Modified loaded members are listed as
     * their label plus the quoted name. Yes saves everything and returns false if saving fails, No
     * continues, and Cancel or closing the dialog returns false. The project file is written
     * whenever the method continues, even with no modified members.
     */
    private static boolean confirmUnsavedChanges() {
        int answer;
        if (project == null) {
            return true;
        }
        List openElemList = new ArrayList();
        for (ProjectMemberPresenter tempPresenter : loadedMembers) {
            if (tempPresenter.isModified()) {
                String elemString = tempPresenter.getLabel()
                        + " '"
                        + tempPresenter.member.getName() + "'";
                openElemList.add(elemString);
            }
        }
        if (!openElemList.isEmpty()) {
            answer = Presenter.confirmSave(openElemList);
            if (answer == JOptionPane.YES_OPTION) {
                if (!saveProject()) {
                    MainWindow.setStatusMessage("Could not save (all) changed members.");
                    return false;
                }
            } else if (answer != JOptionPane.NO_OPTION) {
                return false;
            }
        }
        writeProjectFile();
        return true;
    }

    /**
     * Updates the enabled state of the main menu items depending on whether a project is open.
     */
    static void updateMenuState() {
        // Of the eleven flags, the third, fourth, fifth and eighth follow whether a project is
        // open; the others are fixed.
        mainWindow.updateProjectMenus(true, true, (project != null),
                (project != null), (project != null), false, false,
                (project != null), false, false, true);
    }

    /**
     * Adds the subfolders of parentFolder first and then its files, each group sorted. A folder is
     * marked as a package when the project has a package of that name and is filled recursively,
     * so folders such as export or graphics appear as plain directory nodes. Each file becomes a
     * member node if a loaded presenter has an equal File, otherwise a plain label node. When that
     * presenter is the one passed in, its parent folder node is expanded.
     */
    private static void populateTree(DefaultMutableTreeNode parentNode, File parentFolder, ProjectMemberPresenter presenter) {
        File[] treeFolders = parentFolder.listFiles();
        ArrayList files = new ArrayList(treeFolders.length);
        for (File treeFolder : treeFolders) {
            if (treeFolder.isDirectory()) {
                files.add(new FileListEntry(treeFolder, treeFolder.getName()));
            }
        }
        // Folders are sorted by FileListEntry's own ordering, and files further down by File's
        // path order.
        Collections.sort(files);
        for (Iterator<FileListEntry> it1 = files.iterator(); it1.hasNext();) {
            FileListEntry tempFileEntry = it1.next();
            DefaultMutableTreeNode folderNode;
            if (project.getPackage(tempFileEntry.name) == null) {
                folderNode = projectTreePanel.addDirectoryNode(parentNode, tempFileEntry.name, false);
            } else {
                folderNode = projectTreePanel.addDirectoryNode(parentNode, tempFileEntry.name, true);
            }
            populateTree(folderNode, tempFileEntry.directory, presenter);
        }
        files = new ArrayList(treeFolders.length);
        for (File treeFolder : treeFolders) {
            if (treeFolder.isFile()) {
                files.add(treeFolder);
            }
        }
        Collections.sort(files);
        for (Iterator<File> it1 = files.iterator(); it1.hasNext();) {
            File tempFile = it1.next();
            boolean found = false;
            // check if the file is loaded by the Tool
            for (Iterator it2 = loadedMembers.iterator(); it2.hasNext();) {
                ProjectMemberPresenter iterPresenter = (ProjectMemberPresenter) it2.next();
                if (iterPresenter.file.equals(tempFile)) {
                    // Associate the loaded member with the file
                    found = true;
                    projectTreePanel.addMemberNode(parentNode, iterPresenter);
                    if (iterPresenter == presenter) {
                        projectTreePanel.expandNode(parentNode);
                    }
                    break;
                }
            }
            if (!found) {
                // append it directly as <code>String</code> because it isn't loaded by the Tool
                projectTreePanel.addLabelNode(parentNode, tempFile.getName());
            }
        }
    }

    /**
     * Without a project the properties area shows the empty panel; with one, the left side shows
     * the project tree.
     */
    static void updateProjectView() {
        if (project == null) {
            mainWindow.showPropertiesComponent(emptyPanel);
        } else {
            mainWindow.showLeftComponent(projectTreePanel);
        }
    }

    /**
     * Filter class for selecting files having the 'fix' file ending for galdera model files.
     *
     */
    static class GaldeRaModelFileFilter implements FilenameFilter {

        private GaldeRaModelFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            // The name is lower-cased before the test, so both train.fix and TRAIN.FIX pass. Like
            // the other filters below, it has a private constructor, so only Presenter can create
            // one.
            return name.toLowerCase().endsWith(".fix");
        }
    }

    /**
     * Filter class for selecting files having the 'flex' file ending for flexible train model files.
     *
     */
    static class TalmeRaModelFileFilter implements FilenameFilter {

        private TalmeRaModelFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.toLowerCase().endsWith(".flex");
        }
    }

    /**
     * Filter class for selecting files having the 'nsbm' file ending for normal service brake model files.
     *
     */
    static class NormalServiceBrakeFileFilter implements FilenameFilter {

        private NormalServiceBrakeFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.toLowerCase().endsWith(".nsbm");
        }
    }

    /**
     * Filter class for selecting files having the 'sce' file ending for scenario files.
     *
     */
    static class ScenarioFileFilter implements FilenameFilter {

        private ScenarioFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.toLowerCase().endsWith(".sce");
        }
    }

    /**
     * Filter class for selecting files having the 'prj' file ending for project files.
     *
     */
    static class ProjectFileFilter implements FilenameFilter {

        private ProjectFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.toLowerCase().endsWith(".prj");
        }
    }

    /**
     * Filter class for selecting files having the 'tp' file ending for track profile files.
     *
     */
    static class TrackProfileFileFilter implements FilenameFilter {

        private TrackProfileFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.toLowerCase().endsWith(".tp");
        }
    }

    /**
     * Filter class for selecting files having the 'nv' file ending for national values files.
     *
     */
    static class NationalValuesFileFilter implements FilenameFilter {

        private NationalValuesFileFilter() {
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.toLowerCase().endsWith(".nv");
        }
    }

    /**
     * The background task for project loading.
     */
    static class ProjectLoadTask extends SwingWorker {

        /**
         * Root of the parsed project file, set by loadProject before execute; a null value makes
         * the task end without a project.
         */
        Element rootElement;
        private boolean loading = false;
        /**
         * Set to true once a non-null root has been processed, even if the project state is not
         * OK; done uses it to decide whether to keep the project.
         */
        private boolean loaded = false;

        /**
         * Runs on the event dispatch thread after doInBackground. It disposes and clears the
         * shared monitor, drops the project when nothing was loaded, and refreshes the tree, view,
         * menus and title.
         */
        @Override
        public void done() {
            loading = false;

            if (loadProgress != null) {
                loadProgress.dispose();
                loadProgress = null;
            }
            if (!loaded) {
                project = null;
                projectFile = null;
            }
            refreshProjectTree();
            updateProjectView();
            updateMenuState();
            updateTitle();
        }

        /**
         * If loadProgress is null, nothing is read and done later clears the project. Otherwise
         * this builds the Project from the XML, loads the global package from the project folder,
         * then one package per entry of the folder listing, with one progress step each.
         */
        @Override
        public Object doInBackground() {

            if (loadProgress == null) {
                return Boolean.FALSE;
            }

            loading = true;
            loaded = false;

            /*
             * project loading
             */
            if (rootElement != null) {

                project = new Project(rootElement);
                if (project.creationState == Project.CreationStates.OK) {

                    /*
                     * scan for packages
                     */
                    // Add the global package, if the file didn't contain contents of a global package
                    File projectDirectory = getProjectDirectory();
                    File[] pkgDirListFiles = projectDirectory.listFiles(new DirectoryFileFilter());
                    /*
                     * packages loaded into memory
                     */
                    loadProgress.pushLevel("Loading packages...", pkgDirListFiles.length + 1);
                    boolean pkgIsGlobal;
                    //read all files of all registered extensions in the project directory
                    loadProgress.nextStep("Loading global package...");
                    String pkgName;
                    File pkgDir = getProjectDirectory();
                    // The project folder itself forms the global package. Because pkgDir is the
                    // project directory here, the global branch is taken, and globalPackage is set
                    // only if the Project constructor left it null.
                    if (!pkgDir.isDirectory()) {
                        TextOutput.append("Error: '".concat(pkgDir.toString()).concat("' doesn't denote a directory. Cannot load package."), TextCategories.Error);
                    } else {
                        if (pkgDir.equals(getProjectDirectory())) {
                            pkgName = project.name;
                            pkgIsGlobal = true;
                        } else {
                            pkgName = pkgDir.getName();
                            pkgIsGlobal = false;
                        }
                        Package loadedPackage = new Package(project, pkgName);
                        if (pkgIsGlobal) {
                            if (project.globalPackage == null) {
                                project.globalPackage = loadedPackage;
                                project.creationState = Project.CreationStates.OK;
                            }
                        } else {
                            project.addPackage(loadedPackage);
                        }
                        //all registered extensions are chosen

                        for (Iterator it = presenterClasses.entrySet().iterator(); it.hasNext();) {
                            final String extension = (String) ((Map.Entry) it.next()).getKey();
                            //filter all files in the directory by the current extensions
                            File[] extensionFiles = pkgDir.listFiles(new FilenameFilter() {

                                @Override
                                public final boolean accept(File candidateDirectory, String candidateFileName) {
                                    // The suffix test uses the registry key after a dot, the
                                    // text loadMember looks up the presenter class by.
                                    return (candidateFileName.toLowerCase().endsWith("." + extension));
                                }
                            });
                            for (int extFileCounter = 0, max = extensionFiles.length; extFileCounter < max; extFileCounter++) {
                                File tempFile = extensionFiles[extFileCounter];
                                // all found files of one extension are loaded
                                TextOutput.append("Loading member file ".concat(tempFile.getPath()).concat(" ..."), TextCategories.Hint);
                                // loadMember itself adds each ready presenter to loadedMembers;
                                // here its model also joins the package.
                                ProjectMemberPresenter tempPresenter = loadMember(tempFile);
                                if (tempPresenter != null) {
                                    loadedPackage.addMember(tempPresenter.member);
                                }
                            } //for found files
                        } //for all extensions
                    } //if packageFolder is valid

                    // Repeats the global-package steps for each listed entry. Entries that are not
                    // directories are reported and skipped, and the others become non-global
                    // packages named after their folders.
                    for (File pkgDirListFile : pkgDirListFiles) {
                        loadProgress.nextStep("Loading package '".concat(pkgDirListFile.getName()).concat("' ..."));
                        pkgDir = pkgDirListFile;
                        if (!pkgDir.isDirectory()) {
                            TextOutput.append("Error: '".concat(pkgDir.toString()).concat("' doesn't denote a directory. Cannot load package."), TextCategories.Error);
                        } else {
                            if (pkgDir.equals(getProjectDirectory())) {
                                pkgName = project.name;
                                pkgIsGlobal = true;
                            } else {
                                pkgName = pkgDir.getName();
                                pkgIsGlobal = false;
                            }
                            Package loadedPackage = new Package(project, pkgName);
                            if (pkgIsGlobal) {
                                if (project.globalPackage == null) {
                                    project.globalPackage = loadedPackage;
                                    project.creationState = Project.CreationStates.OK;
                                }
                            } else {
                                project.addPackage(loadedPackage);
                            }
                            //all registered extensions are chosen

                            for (Iterator it = presenterClasses.entrySet().iterator(); it.hasNext();) {
                                final String extension = (String) ((Map.Entry) it.next()).getKey();
                                //filter all files in the directory by the current extensions
                                File[] extensionFiles = pkgDir.listFiles(new FilenameFilter() {

                                    @Override
                                    public final boolean accept(File candidateDirectory, String candidateFileName) {
                                        return (candidateFileName.toLowerCase().endsWith("." + extension));
                                    }
                                });
                                for (int extFileCounter = 0, max = extensionFiles.length; extFileCounter < max; extFileCounter++) {
                                    File tempFile = extensionFiles[extFileCounter];
                                    // all found files of one extension are loaded
                                    TextOutput.append("Loading member file ".concat(tempFile.getPath()).concat(" ..."), TextCategories.Hint);
                                    ProjectMemberPresenter tempPresenter = loadMember(tempFile);
                                    if (tempPresenter != null) {
                                        loadedPackage.addMember(tempPresenter.member);
                                    }
                                } //for found files
                            } //for all extensions
                        } //if packageFolder is valid
                    }
                    // Closes the progress level opened for the packages.
                    loadProgress.popLevel();
                } else //if project creationState isn't OK
                {
                    // If the Project could not be built correctly, only the loader log is
                    // reported; loaded still becomes true below, so done keeps the project.
                    TextOutput.append(LoaderInfoString.getLog(), TextCategories.Info);
                    LoaderInfoString.clear();
                } //if project creationState isn't OK
                loaded = true;
            }
            return Boolean.TRUE;
        }
    }
}
