package presenter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modal dialog showing the progress of a long task. The task may run on another thread: every
 * display update is handed to the event thread. Work is split into levels: pushLevel divides the
 * current step into sub-steps, popLevel returns to the parent level.
 */
public class ProgressMonitor extends JDialog {

    private static final int MAXIMUM = 1000;

    private final JLabel stepLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, MAXIMUM);

    /**
     * One entry per level: start and width of its share of the whole task (0..1), its number of
     * steps and the index of its current step (-1 before the first nextStep).
     */
    private final ArrayList<double[]> levels = new ArrayList<double[]>();
    private final ArrayList<String> levelTexts = new ArrayList<String>();

    public ProgressMonitor(Frame owner, String title, String text) {
        super(owner, title, true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(text), BorderLayout.NORTH);
        panel.add(stepLabel, BorderLayout.CENTER);
        progressBar.setStringPainted(true);
        panel.add(progressBar, BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setSize(Math.max(getWidth(), 400), getHeight());
        setLocationRelativeTo(owner);
        // the whole task is one step of the top level
        levels.add(new double[] {0.0, 1.0, 1, 0});
        levelTexts.add(" ");
    }

    /**
     * Splits the current step into the given number of sub-steps.
     */
    public synchronized void pushLevel(String text, int steps) {
        double[] parent = levels.get(levels.size() - 1);
        double stepWidth = parent[1] / parent[2];
        double start = parent[0] + Math.max(parent[3], 0) * stepWidth;
        levels.add(new double[] {start, stepWidth, Math.max(steps, 1), -1});
        levelTexts.add(text);
        display(text, start);
    }

    /**
     * Starts the next step of the current level.
     */
    public synchronized void nextStep(String text) {
        double[] level = levels.get(levels.size() - 1);
        if (level[3] < level[2] - 1) {
            level[3]++;
        }
        display(text, level[0] + level[3] * level[1] / level[2]);
    }

    /**
     * Sets the progress (0..1) within the current step.
     */
    public synchronized void setProgress(double progress) {
        double[] level = levels.get(levels.size() - 1);
        double p = Math.min(Math.max(progress, 0.0), 1.0);
        display(null, level[0] + (Math.max(level[3], 0) + p) * level[1] / level[2]);
    }

    /**
     * Ends the current level; its share of the task counts as done.
     */
    public synchronized void popLevel() {
        if (levels.size() <= 1) {
            return;
        }
        double[] level = levels.remove(levels.size() - 1);
        levelTexts.remove(levelTexts.size() - 1);
        display(levelTexts.get(levelTexts.size() - 1), level[0] + level[1]);
    }

    private void display(final String text, double fraction) {
        final int value = (int) Math.round(fraction * MAXIMUM);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    stepLabel.setText(text);
                }
                progressBar.setValue(value);
            }
        });
    }
}
