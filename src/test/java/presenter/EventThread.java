package presenter;

import javax.swing.SwingUtilities;

/** Runs test steps on the event thread: a paint there and an edit elsewhere could deadlock. */
final class EventThread {

    interface Job {
        void run() throws Exception;
    }

    private EventThread() {
    }

    static void onEdt(Job job) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
