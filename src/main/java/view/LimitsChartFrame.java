/*
 * Shows the speed-limit curves of two scenarios, A and B, over one shared distance axis in a
 * resizable window, with menus to choose which curves, which scenario and which distance option to
 * draw, and to export the chart as PNG or SVG. The constructor checks both limit sets.
 * initComponents then builds the menus with every curve ticked. initMore lays out the
 * GenericLocationBasedChartPanel, unticks and disables the curves the scenario does not allow,
 * creates the 36 lines and applies refreshLines once. The building flag stays true through that
 * setup, so the menu listeners cannot call refreshLines before the lines exist; after it, every
 * tick or radio change recomputes the visibility of all lines.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.filechooser.FileNameExtensionFilter;

import model.Scenarios;
import model.SpeedLimitsByLocationKmH;
import model.TrackProfile.MAtypes;

import presenter.Presenter;

/**
 * This frame displays a chart with all the speed limits and their location
 * Uses the GenericLocationBasedChartPanel as panel to draw in
 */
public class LimitsChartFrame extends JFrame {

    /**
     * Drawing surface created in initMore from scenario A's distance array; refreshLines switches
     * each line of both scenarios on or off here through setLineActive.
     */
    GenericLocationBasedChartPanel chartPanel;
    /**
     * Static, so one formatter is shared by every instance and is replaced each time a frame runs
     * initMore; it stays null until the first frame gets that far.
     */
    private static DecimalFormat decimalFormat;
    //The speed limit objects for two different scenarios
    private final SpeedLimitsByLocationKmH limitsA;
    /**
     * The chart panel is built from limitsA.distance alone, so B contributes curve arrays to the
     * lines but no distance array of its own to the panel.
     */
    private final SpeedLimitsByLocationKmH limitsB;
    /**
     * Supplies the window title, the package used to pick the export directory, and the track
     * profile, national values, brake and train models that decide in initMore which curves are
     * offered.
     */
    final Scenarios scenarios;
    //Scenario A
    private Line lineEbdA;
    /**
     * Each Sfe field is hidden by refreshLines while onlyNoDistInaccuracyMenuItem is selected, and
     * its plain partner while onlyDistInaccuracyMenuItem is selected; EBD, SBD1, SBI1 and release
     * speed have no Sfe partner and ignore that choice.
     */
    private Line lineEbiA;
    private Line lineEbiSfeA;
    private Line lineSbd1A;
    private Line lineSbi1A;
    private Line lineSbi2A;
    private Line lineSbi2SfeA;
    private Line lineSbiA;
    private Line lineSbiSfeA;
    private Line lineWarnA;
    private Line lineWarnSfeA;
    private Line linePermA;
    private Line linePermSfeA;
    private Line lineIndA;
    private Line lineIndSfeA;
    private Line lineGuiA;
    private Line lineGuiSfeA;
    private Line lineRsA;
    //Scenario B
    private Line lineEbdB;
    /**
     * Each B field is built from the same line style as its A partner, but its stroke comes from
     * Presenter.getStroke and its first Line constructor argument is 20 higher.
     */
    private Line lineEbiB;
    private Line lineEbiSfeB;
    private Line lineSbd1B;
    private Line lineSbi1B;
    private Line lineSbi2B;
    private Line lineSbi2SfeB;
    private Line lineSbiB;
    private Line lineSbiSfeB;
    private Line lineWarnB;
    private Line lineWarnSfeB;
    private Line linePermB;
    private Line linePermSfeB;
    private Line lineIndB;
    private Line lineIndSfeB;
    private Line lineGuiB;
    private Line lineGuiSfeB;
    private Line lineRsB;
    //True while the frame is being built, suppresses refreshes from the menu listeners
    boolean building = true;
    //Menu items
    JRadioButtonMenuItem bothCurvesMenuItem;
    JRadioButtonMenuItem bothScenariosMenuItem;
    private JMenu displayMenu;
    private JCheckBoxMenuItem ebdCheckbox;
    private JCheckBoxMenuItem ebiCheckbox;
    private JMenuItem exportPngMenuItem;
    private JMenuItem exportSvgMenuItem;
    private JMenu fileMenu;
    private JCheckBoxMenuItem guideCheckbox;
    private JCheckBoxMenuItem indCheckbox;
    private JPopupMenu.Separator separator;
    private JMenuBar menuBar;
    JRadioButtonMenuItem onlyDistInaccuracyMenuItem;
    JRadioButtonMenuItem onlyNoDistInaccuracyMenuItem;
    private JMenu optionsMenu;
    private JCheckBoxMenuItem permCheckbox;
    private JCheckBoxMenuItem releaseSpeedCheckbox;
    private JCheckBoxMenuItem sbd1Checkbox;
    private JCheckBoxMenuItem sbi1Checkbox;
    private JCheckBoxMenuItem sbi2Checkbox;
    private JCheckBoxMenuItem sbiCheckbox;
    JRadioButtonMenuItem scenarioAOnlyMenuItem;
    JRadioButtonMenuItem scenarioBOnlyMenuItem;
    private ButtonGroup scenarioGroup;
    private ButtonGroup distanceGroup;
    private JCheckBoxMenuItem warnCheckbox;

    /**
     * Create a populated frame to display the comparison chart
     *
     * @param scenarios The Scenario for which the chart is created
     * @param limitsA The limits to display for this scenario
     * @param limitsB The limits to display for the second scenario
     */
    public LimitsChartFrame(Scenarios scenarios, SpeedLimitsByLocationKmH limitsA, SpeedLimitsByLocationKmH limitsB) {
        this.scenarios = scenarios;
        this.limitsA = limitsA;
        this.limitsB = limitsB;
        building = true;
        // When either set is missing, the constructor only sets a status message and returns
        // before initComponents and initMore. The frame then gets no menus or chart panel and is
        // never made visible by this class. The same happens when either set has fewer than three
        // distance samples.
        if ((limitsA == null) || (limitsB == null)) {
            MainWindow.setStatusMessage("No data available.");
            return;
        }
        // Example: a limit set with two distance samples stops here with the message "Too few data
        // available." even if the other set is large.
        if (limitsA.distance.length < 3 || limitsB.distance.length < 3) {
            MainWindow.setStatusMessage("Too few data available.");
            return;
        }
        // Order matters: initComponents creates the menu items that initMore unticks, disables and
        // finally reads through refreshLines.
        initComponents();
        initMore();
    }

    /**
     * Used to dynamically repaint the chart with the selected lines
     */
    final void refreshLines() {
        // Each line's state is recomputed from scratch from three inputs: its curve checkbox; the
        // scenario trio, where an A line is off only when B-only is chosen and a B line only when
        // A-only is chosen; and, for curves that come in plain and Sfe form, the distance trio.
        // Example: with EBI ticked, both scenarios chosen and the default first distance option,
        // ebi_A and ebi_B are on while ebiSFE_A and ebiSFE_B are off.
        chartPanel.setLineActive(lineEbdA, ebdCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineEbdB, ebdCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineEbiA, ebiCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineEbiB, ebiCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        // With bothCurvesMenuItem selected neither distance condition holds, so a ticked curve
        // shows its plain and Sfe lines together.
        chartPanel.setLineActive(lineEbiSfeA, ebiCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineEbiSfeB, ebiCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbd1A, sbd1Checkbox.isSelected() && !scenarioBOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbd1B, sbd1Checkbox.isSelected() && !scenarioAOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbi1A, sbi1Checkbox.isSelected() && !scenarioBOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbi1B, sbi1Checkbox.isSelected() && !scenarioAOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbi2A, sbi2Checkbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbi2B, sbi2Checkbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbi2SfeA, sbi2Checkbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbi2SfeB, sbi2Checkbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbiA, sbiCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbiB, sbiCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbiSfeA, sbiCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineSbiSfeB, sbiCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineWarnA, warnCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineWarnB, warnCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineWarnSfeA, warnCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineWarnSfeB, warnCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(linePermA, permCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(linePermB, permCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(linePermSfeA, permCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(linePermSfeB, permCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineIndA, indCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineIndB, indCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineIndSfeA, indCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineIndSfeB, indCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineGuiA, guideCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineGuiB, guideCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineGuiSfeA, guideCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineGuiSfeB, guideCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected() && !onlyNoDistInaccuracyMenuItem.isSelected());
        chartPanel.setLineActive(lineRsA, releaseSpeedCheckbox.isSelected() && !scenarioBOnlyMenuItem.isSelected());
        chartPanel.setLineActive(lineRsB, releaseSpeedCheckbox.isSelected() && !scenarioAOnlyMenuItem.isSelected());
    }

    /**
     * Builds the File, Display and Options menus and wires each item to its handler. Every item
     * gets its initial selection before its listener is attached, so no item event fires during
     * this method.
     */
    private void initComponents() {

        distanceGroup = new ButtonGroup();
        scenarioGroup = new ButtonGroup();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        exportPngMenuItem = new JMenuItem();
        exportSvgMenuItem = new JMenuItem();
        displayMenu = new JMenu();
        ebdCheckbox = new JCheckBoxMenuItem();
        ebiCheckbox = new JCheckBoxMenuItem();
        sbd1Checkbox = new JCheckBoxMenuItem();
        sbi1Checkbox = new JCheckBoxMenuItem();
        sbi2Checkbox = new JCheckBoxMenuItem();
        sbiCheckbox = new JCheckBoxMenuItem();
        warnCheckbox = new JCheckBoxMenuItem();
        indCheckbox = new JCheckBoxMenuItem();
        permCheckbox = new JCheckBoxMenuItem();
        guideCheckbox = new JCheckBoxMenuItem();
        releaseSpeedCheckbox = new JCheckBoxMenuItem();
        optionsMenu = new JMenu();
        onlyNoDistInaccuracyMenuItem = new JRadioButtonMenuItem();
        onlyDistInaccuracyMenuItem = new JRadioButtonMenuItem();
        bothCurvesMenuItem = new JRadioButtonMenuItem();
        separator = new JPopupMenu.Separator();
        scenarioAOnlyMenuItem = new JRadioButtonMenuItem();
        scenarioBOnlyMenuItem = new JRadioButtonMenuItem();
        bothScenariosMenuItem = new JRadioButtonMenuItem();

        // Only an initial value; initMore replaces it with DISPOSE_ON_CLOSE, because EXIT_ON_CLOSE
        // would end the whole JVM when this chart window closes.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setName("Form");

        menuBar.setName("menuBar");

        // The File and Display menu titles and both export items use fixed texts; the checkboxes,
        // the Options menu and its items read theirs from the bundle below.
        fileMenu.setText("File");
        fileMenu.setName("fileMenu");

        exportPngMenuItem.setText("Export PNG");
        exportPngMenuItem.setName("exportPNG");
        exportPngMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exportPngMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exportPngMenuItem);

        exportSvgMenuItem.setText("Export SVG");
        exportSvgMenuItem.setName("exportSVG");
        exportSvgMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exportSvgMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exportSvgMenuItem);

        menuBar.add(fileMenu);

        displayMenu.setText("Display");
        displayMenu.setName("displayMenu");
        // Reacts to changes of the Display menu's own selected state, not to its checkboxes, and
        // after building only revalidates the chart panel.
        displayMenu.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                displayMenuItemStateChanged(evt);
            }
        });

        // Every curve checkbox starts ticked here; initMore later unticks and disables the ones
        // the scenario does not allow.
        ebdCheckbox.setSelected(true);
        // Labels come from the view/Bundle resource bundle; a missing bundle or key makes
        // getBundle or getString throw MissingResourceException, and construction fails.
        ResourceBundle bundle = ResourceBundle.getBundle("view/Bundle");
        ebdCheckbox.setText(bundle.getString("LimitsChartFrame.ebdCheckbox.text"));
        ebdCheckbox.setName("ebdCheckbox");
        ebdCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                ebdCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(ebdCheckbox);

        ebiCheckbox.setSelected(true);
        ebiCheckbox.setText(bundle.getString("LimitsChartFrame.ebiCheckbox.text"));
        ebiCheckbox.setName("ebiCheckbox");
        ebiCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                ebiCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(ebiCheckbox);

        sbd1Checkbox.setSelected(true);
        sbd1Checkbox.setText(bundle.getString("LimitsChartFrame.sbd1Checkbox.text"));
        sbd1Checkbox.setName("sbd1Checkbox");
        sbd1Checkbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                sbd1CheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(sbd1Checkbox);

        sbi1Checkbox.setSelected(true);
        sbi1Checkbox.setText(bundle.getString("LimitsChartFrame.sbi1Checkbox.text"));
        sbi1Checkbox.setName("sbi1Checkbox");
        sbi1Checkbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                sbi1CheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(sbi1Checkbox);

        sbi2Checkbox.setSelected(true);
        sbi2Checkbox.setText(bundle.getString("LimitsChartFrame.sbi2Checkbox.text"));
        sbi2Checkbox.setName("sbi2Checkbox");
        sbi2Checkbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                sbi2CheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(sbi2Checkbox);

        sbiCheckbox.setSelected(true);
        sbiCheckbox.setText(bundle.getString("LimitsChartFrame.sbiCheckbox.text"));
        sbiCheckbox.setName("sbiCheckbox");
        sbiCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                sbiCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(sbiCheckbox);

        warnCheckbox.setSelected(true);
        warnCheckbox.setText(bundle.getString("LimitsChartFrame.warnCheckbox.text"));
        warnCheckbox.setName("warnCheckbox");
        warnCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                warnCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(warnCheckbox);

        indCheckbox.setSelected(true);
        indCheckbox.setText(bundle.getString("LimitsChartFrame.indCheckbox.text"));
        indCheckbox.setName("indCheckbox");
        indCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                indCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(indCheckbox);

        permCheckbox.setSelected(true);
        permCheckbox.setText(bundle.getString("LimitsChartFrame.permCheckbox.text"));
        permCheckbox.setName("permCheckbox");
        permCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                permCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(permCheckbox);

        guideCheckbox.setSelected(true);
        guideCheckbox.setText(bundle.getString("LimitsChartFrame.guideCheckbox.text"));
        guideCheckbox.setName("guideCheckbox");
        guideCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                guideCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(guideCheckbox);

        releaseSpeedCheckbox.setSelected(true);
        releaseSpeedCheckbox.setText(bundle.getString("LimitsChartFrame.releaseSpeedCheckbox.text"));
        releaseSpeedCheckbox.setName("releaseSpeedCheckbox");
        releaseSpeedCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                releaseSpeedCheckboxItemStateChanged(evt);
            }
        });
        displayMenu.add(releaseSpeedCheckbox);

        menuBar.add(displayMenu);

        optionsMenu.setText(bundle.getString("LimitsChartFrame.optionsMenu.text"));
        optionsMenu.setName("optionsMenu");

        distanceGroup.add(onlyNoDistInaccuracyMenuItem);
        // The first distance option and, further down, the A-only scenario option are preselected,
        // so a new chart shows scenario A with the plain lines only.
        onlyNoDistInaccuracyMenuItem.setSelected(true);
        onlyNoDistInaccuracyMenuItem.setText(bundle.getString("LimitsChartFrame.onlyNoDistInaccuracyMenuItem.text"));
        onlyNoDistInaccuracyMenuItem.setName("onlyNoDistInaccuracyMenuItem");
        onlyNoDistInaccuracyMenuItem.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                onlyNoDistInaccuracyMenuItemItemStateChanged(evt);
            }
        });
        optionsMenu.add(onlyNoDistInaccuracyMenuItem);

        distanceGroup.add(onlyDistInaccuracyMenuItem);
        onlyDistInaccuracyMenuItem.setText(bundle.getString("LimitsChartFrame.onlyDistInaccuracyMenuItem.text"));
        onlyDistInaccuracyMenuItem.setName("onlyDistInaccuracyMenuItem");
        onlyDistInaccuracyMenuItem.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                onlyDistInaccuracyMenuItemItemStateChanged(evt);
            }
        });
        optionsMenu.add(onlyDistInaccuracyMenuItem);

        distanceGroup.add(bothCurvesMenuItem);
        bothCurvesMenuItem.setText(bundle.getString("LimitsChartFrame.bothCurvesMenuItem.text"));
        bothCurvesMenuItem.setName("bothCurvesMenuItem");
        bothCurvesMenuItem.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                bothCurvesMenuItemItemStateChanged(evt);
            }
        });
        optionsMenu.add(bothCurvesMenuItem);

        separator.setName("jSeparator1");
        optionsMenu.add(separator);

        scenarioGroup.add(scenarioAOnlyMenuItem);
        scenarioAOnlyMenuItem.setSelected(true);
        scenarioAOnlyMenuItem.setText(bundle.getString("LimitsChartFrame.scenarioAOnlyMenuItem.text"));
        scenarioAOnlyMenuItem.setName("scenarioAOnlyMenuItem");
        scenarioAOnlyMenuItem.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                scenarioAOnlyMenuItemItemStateChanged(evt);
            }
        });
        optionsMenu.add(scenarioAOnlyMenuItem);

        scenarioGroup.add(scenarioBOnlyMenuItem);
        scenarioBOnlyMenuItem.setText(bundle.getString("LimitsChartFrame.scenarioBOnlyMenuItem.text"));
        scenarioBOnlyMenuItem.setName("scenarioBOnlyMenuItem");
        scenarioBOnlyMenuItem.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                scenarioBOnlyMenuItemItemStateChanged(evt);
            }
        });
        optionsMenu.add(scenarioBOnlyMenuItem);

        scenarioGroup.add(bothScenariosMenuItem);
        bothScenariosMenuItem.setText(bundle.getString("LimitsChartFrame.bothScenariosMenuItem.text"));
        bothScenariosMenuItem.setName("bothScenariosMenuItem");
        bothScenariosMenuItem.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                bothScenariosMenuItemItemStateChanged(evt);
            }
        });
        optionsMenu.add(bothScenariosMenuItem);

        menuBar.add(optionsMenu);

        setJMenuBar(menuBar);

        // Placeholder layout of 400 by 279 used only for pack; initMore replaces it with a
        // BorderLayout before adding the chart panel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 279, Short.MAX_VALUE)
        );

        // pack sizes the frame from this placeholder and the menu bar; the size limits and the
        // real content are set later in initMore.
        pack();
    }

    /**
     * Opens the chooser in the graphics directory of the scenario's package. The text returned by
     * exportImage is shown in the status line.
     */
    private void exportPngMenuItemActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG Files", "png"));
        // The chooser starts in the directory Presenter derives from the scenario package; the
        // filter only narrows what the chooser lists and does not add the extension.
        chooser.setCurrentDirectory(Presenter.getGraphicsDirectory(this.scenarios.getPackage()));
        // A cancelled or closed dialog returns something other than APPROVE_OPTION, so nothing is
        // written and the status line is left as it was.
        if (chooser.showDialog(this, "Export graphic as png image") == JFileChooser.APPROVE_OPTION) {
            String absolutePath = chooser.getSelectedFile().getAbsolutePath();
            // The test looks for ".PNG" anywhere in the upper-cased path, not only at its end:
            // "chart" becomes "chart.png", while "chart.Png" and "plot.png.bak" stay unchanged.
            if (!absolutePath.toUpperCase().contains(".PNG")) {
                absolutePath = absolutePath + ".png";
            }
            // The panel is repainted before exportImage runs.
            this.chartPanel.repaint();
            MainWindow.setStatusMessage(this.chartPanel.exportImage(absolutePath));
        }
    }

    /**
     * Same flow as the PNG export; paintChart reports a write failure in the status line.
     */
    private void exportSvgMenuItemActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("SVG Files", "svg"));
        chooser.setCurrentDirectory(Presenter.getGraphicsDirectory(this.scenarios.getPackage()));
        if (chooser.showDialog(this, "Export graphic as svg vector graphic") == JFileChooser.APPROVE_OPTION) {
            String absolutePath = chooser.getSelectedFile().getAbsolutePath();
            // Same extension rule as the PNG export, checked against ".SVG".
            if (!absolutePath.toUpperCase().contains(".SVG")) {
                absolutePath = absolutePath + ".svg";
            }
            // paintChart gets no graphics context, only the target path; unlike the PNG export, no
            // repaint comes first and this method sets no status text itself.
            this.chartPanel.paintChart(null, absolutePath);
        }
    }

    private void displayMenuItemStateChanged(ItemEvent evt) {
        if (!building) {
            this.chartPanel.revalidate();
        }
    }

    /**
     * All eleven curve checkboxes follow this pattern and recompute every line, not just the
     * toggled one. initMore unticks items after their listeners are attached but before the lines
     * are created, so those events must not reach refreshLines while building is true.
     */
    private void ebdCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void ebiCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void sbd1CheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void sbi1CheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void sbi2CheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void sbiCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void warnCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void indCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void permCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void guideCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    private void releaseSpeedCheckboxItemStateChanged(ItemEvent evt) {
        if (!building) {
            refreshLines();
        }
    }

    //Radio items only refresh on the newly selected item, not on the deselected one
    private void onlyNoDistInaccuracyMenuItemItemStateChanged(ItemEvent evt) {
        // Swapping the selection within a ButtonGroup fires events on both the old and the new
        // item; testing the item's own state keeps it to one refreshLines per switch.
        if (onlyNoDistInaccuracyMenuItem.isSelected() && !building) {
            refreshLines();
        }
    }

    private void onlyDistInaccuracyMenuItemItemStateChanged(ItemEvent evt) {
        if (onlyDistInaccuracyMenuItem.isSelected() && !building) {
            refreshLines();
        }
    }

    /**
     * refreshLines never reads this item; selecting it works only because the other two distance
     * items are then unselected.
     */
    private void bothCurvesMenuItemItemStateChanged(ItemEvent evt) {
        if (bothCurvesMenuItem.isSelected() && !building) {
            refreshLines();
        }
    }

    private void scenarioAOnlyMenuItemItemStateChanged(ItemEvent evt) {
        if (scenarioAOnlyMenuItem.isSelected() && !building) {
            refreshLines();
        }
    }

    private void scenarioBOnlyMenuItemItemStateChanged(ItemEvent evt) {
        if (scenarioBOnlyMenuItem.isSelected() && !building) {
            refreshLines();
        }
    }

    /**
     * As with bothCurvesMenuItem, refreshLines never reads this item; both scenarios show because
     * A-only and B-only are then unselected.
     */
    private void bothScenariosMenuItemItemStateChanged(ItemEvent evt) {
        if (bothScenariosMenuItem.isSelected() && !building) {
            refreshLines();
        }
    }

    /**
     * Second construction stage. It decorates the window, adds the chart panel and applies the
     * scenario's limits to the menus. It then builds the lines, shows them through refreshLines
     * and ends the building phase. It relies on initComponents having created every menu item.
     */
    private void initMore() {

        //Set window icon
        URL urlIco = TextFrame.class.getResource("resources/showChart16.png");
        // The icon is looked up relative to the TextFrame class; if the resource is absent, the
        // window keeps its default icon.
        if (urlIco != null) {
            ImageIcon icon = new ImageIcon(urlIco);
            this.setIconImage(icon.getImage());
        }

        this.setTitle(this.scenarios.getName() + ": Limits");
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The window cannot be shrunk below 600 by 400 pixels, which keeps room for the axis and
        // curves.
        this.setMinimumSize(new Dimension(600, 400));
        this.setResizable(true);
        this.setMaximumSize(new Dimension(32000, 32000));

        //Set up for number formatting with decimalpoints instead of commas
        decimalFormat = new DecimalFormat();
        // At least one integer digit, one to nine fraction digits and no grouping: 3 prints as
        // "3.0" and 12.3456 as "12.3456".
        decimalFormat.applyPattern("########0.0########");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Without this the separator follows the default locale, so a locale using commas would
        // print 12.5 as "12,5".
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        //Set the main panel with border layout
        this.getContentPane().setLayout(new BorderLayout());

        this.setVisible(true);

        // Removes an earlier panel if one exists, so the content pane never holds two chart
        // panels.
        if (this.chartPanel != null) {
            this.getContentPane().remove(this.chartPanel);
        }
        this.chartPanel = new GenericLocationBasedChartPanel(this.limitsA.distance);
        // The vertical axis runs from 0 to the value Axis.maxValue reports over every index of
        // scenario A's EBD array, so B's curves do not affect the scale. If that value is 160 for
        // A, the axis ends at 160 whatever B holds.
        double max = Axis.maxValue(this.limitsA.vEBD, 0, this.limitsA.vEBD.length - 1);
        this.chartPanel.axis = new Axis("v [km/h]", Axis.Sides.Left, 0.0, max, this.chartPanel);
        // CENTER lets the panel take all the space below the menu bar as the window is resized.
        this.getContentPane().add(this.chartPanel, BorderLayout.CENTER);

        //Find limitations
        if (this.scenarios.trackProfile != null) {
            // A simplified track profile removes SBD1, SBI1, SBI2 and the release speed from the
            // menu.
            if (this.scenarios.trackProfile.isSimplified) {
                // Each item is unticked before it is disabled because refreshLines reads only
                // isSelected; a disabled box that stayed ticked would still show its lines.
                sbd1Checkbox.setSelected(false);
                sbi1Checkbox.setSelected(false);
                sbi2Checkbox.setSelected(false);
                releaseSpeedCheckbox.setSelected(false);

                sbd1Checkbox.setEnabled(false);
                sbi1Checkbox.setEnabled(false);
                sbi2Checkbox.setEnabled(false);
                releaseSpeedCheckbox.setEnabled(false);
            }
        }
        // The guide curve needs a service brake model and qNvGuiPerm in the national values,
        // and it is never offered when maType is BL2.
        if ((this.scenarios.serviceBrakeModel == null) || !(this.scenarios.nationalValues.qNvGuiPerm) || (this.scenarios.trackProfile.maType == MAtypes.BL2)) {
            guideCheckbox.setSelected(false);
            guideCheckbox.setEnabled(false);
        }
        // SBD1, SBI1 and SBI2 need qNvSbtSmPerm, and with maType BL2 also a valid train model.
        // Example: qNvSbtSmPerm true, BL2 and an invalid train model still removes all three.
        if (!(this.scenarios.nationalValues.qNvSbtSmPerm) || ((this.scenarios.trackProfile.maType == MAtypes.BL2) && !(this.scenarios.trainModel.isValid()))) {
            sbd1Checkbox.setSelected(false);
            sbd1Checkbox.setEnabled(false);
            sbi1Checkbox.setSelected(false);
            sbi1Checkbox.setEnabled(false);
            sbi2Checkbox.setSelected(false);
            sbi2Checkbox.setEnabled(false);
        }
        // SBI itself is removed only for BL2, either with an invalid train model or without SBI
        // curves. For other maType values it stays available even when qNvSbtSmPerm is false.
        if ((scenarios.trackProfile.maType == MAtypes.BL2) && (!(this.scenarios.trainModel.isValid()) || !(this.scenarios.nationalValues.qNvSbtSmPerm))) {
            sbiCheckbox.setSelected(false);
            sbiCheckbox.setEnabled(false);
        }

        //Add lines
        Line line = Presenter.lineStyles.get(0);
        this.lineEbdA = new Line(0, "ebd_A", this.limitsA.vEBD, line.color, line.width, line.stroke);
        this.lineEbdB = new Line(20, "ebd_B", this.limitsB.vEBD, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(1);
        this.lineEbiA = new Line(1, "ebi_A", this.limitsA.vEBI, line.color, line.width, line.stroke);
        this.lineEbiB = new Line(21, "ebi_B", this.limitsB.vEBI, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(2);
        this.lineEbiSfeA = new Line(2, "ebiSFE_A", this.limitsA.vEBISFE, line.color, line.width, line.stroke);
        this.lineEbiSfeB = new Line(22, "ebiSFE_B", this.limitsB.vEBISFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(3);
        this.lineSbd1A = new Line(3, "sbd1_A", this.limitsA.vSBD1, line.color, line.width, line.stroke);
        this.lineSbd1B = new Line(23, "sbd1_B", this.limitsB.vSBD1, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(4);
        this.lineSbi1A = new Line(4, "sbi1_A", this.limitsA.vSBI1, line.color, line.width, line.stroke);
        this.lineSbi1B = new Line(24, "sbi1_B", this.limitsB.vSBI1, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(5);
        this.lineSbi2A = new Line(5, "sbi2_A", this.limitsA.vSBI2, line.color, line.width, line.stroke);
        this.lineSbi2B = new Line(25, "sbi2_B", this.limitsB.vSBI2, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(6);
        this.lineSbi2SfeA = new Line(6, "sbi2SFE_A", this.limitsA.vSBI2SFE, line.color, line.width, line.stroke);
        this.lineSbi2SfeB = new Line(26, "sbi2SFE_B", this.limitsB.vSBI2SFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(7);
        this.lineSbiA = new Line(7, "sbi_A", this.limitsA.vSBI, line.color, line.width, line.stroke);
        this.lineSbiB = new Line(27, "sbi_B", this.limitsB.vSBI, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(8);
        this.lineSbiSfeA = new Line(8, "sbiSFE_A", this.limitsA.vSBISFE, line.color, line.width, line.stroke);
        this.lineSbiSfeB = new Line(28, "sbiSFE_B", this.limitsB.vSBISFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(9);
        this.lineWarnA = new Line(9, "warn_A", this.limitsA.vWarn, line.color, line.width, line.stroke);
        this.lineWarnB = new Line(29, "warn_B", this.limitsB.vWarn, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(10);
        this.lineWarnSfeA = new Line(10, "warnSFE_A", this.limitsA.vWarnSFE, line.color, line.width, line.stroke);
        this.lineWarnSfeB = new Line(30, "warnSFE_B", this.limitsB.vWarnSFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(11);
        this.linePermA = new Line(11, "perm_A", this.limitsA.vPerm, line.color, line.width, line.stroke);
        this.linePermB = new Line(31, "perm_B", this.limitsB.vPerm, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(12);
        this.linePermSfeA = new Line(12, "permSFE_A", this.limitsA.vPermSFE, line.color, line.width, line.stroke);
        this.linePermSfeB = new Line(32, "permSFE_B", this.limitsB.vPermSFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(13);
        this.lineIndA = new Line(13, "ind_A", this.limitsA.vInd, line.color, line.width, line.stroke);
        this.lineIndB = new Line(33, "ind_B", this.limitsB.vInd, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(14);
        this.lineIndSfeA = new Line(14, "indSFE_A", this.limitsA.vIndSFE, line.color, line.width, line.stroke);
        this.lineIndSfeB = new Line(34, "indSFE_B", this.limitsB.vIndSFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(15);
        this.lineGuiA = new Line(15, "gui_A", this.limitsA.vGUI, line.color, line.width, line.stroke);
        this.lineGuiB = new Line(35, "gui_B", this.limitsB.vGUI, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(16);
        this.lineGuiSfeA = new Line(16, "guiSFE_A", this.limitsA.vGUISFE, line.color, line.width, line.stroke);
        this.lineGuiSfeB = new Line(36, "guiSFE_B", this.limitsB.vGUISFE, line.color, line.width, Presenter.getStroke(line.width));
        line = Presenter.lineStyles.get(17);
        this.lineRsA = new Line(17, "rs_A", this.limitsA.vRS, line.color, line.width, line.stroke);
        this.lineRsB = new Line(37, "rs_B", this.limitsB.vRS, line.color, line.width, Presenter.getStroke(line.width));

        // Called directly, so it runs although building is still true; it hides every line whose
        // checkbox was cleared above or whose scenario or distance option is not selected.
        refreshLines();

        //Licence check
        if (Presenter.isLicensed()) {
            // Both export items are enabled only when Presenter.isLicensed() is true; otherwise
            // the File menu remains, but neither export can be chosen.
            exportPngMenuItem.setEnabled(true);
            exportSvgMenuItem.setEnabled(true);
        } else {
            exportPngMenuItem.setEnabled(false);
            exportSvgMenuItem.setEnabled(false);
        }
        // Cleared last, so from here on every checkbox and radio change goes through refreshLines
        // and Display menu changes revalidate the panel.
        building = false;
    }
}
