/*
 * Base for GUI tests. NewView stores a free port in the torlalor.port property and builds a main
 * window on the event thread; after each test the clock's timer is cancelled and every window is
 * disposed. Helpers find components by name depth first, poll for conditions while flushing the
 * event queue, click buttons, answer modal dialogs and file choosers, add runners and divisions,
 * and fetch pages from the web server over HTTP.
 */
package torlalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.jupiter.api.AfterEach;

/** Starts a main window on a free port and drives it as a user would, from the test thread. */
abstract class SwingTestSupport {

    TorlaLorView view;

    TorlaLorView NewView() throws Exception {
        // Binding port 0 makes the system pick a free port. The socket closes right after the port
        // is read, so the web server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("torlalor.port", String.valueOf(socket.getLocalPort()));
        }
        // The window is built on the event thread, as Swing needs.
        OnEdt(() -> view = new TorlaLorView(Application.getInstance(TorlaLorApp.class)));
        return view;
    }

    @AfterEach
    void CloseWindows() throws Exception {
        // view is null when a test failed before NewView, leaving no timer to cancel.
        if (view != null) {
            view._raceClock.tTimer.cancel();
        }
        OnEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void OnEdt(Runnable task) throws Exception {
        // Blocks until the task has run. It cannot be called from the event thread itself.
        SwingUtilities.invokeAndWait(task);
    }

    static void WaitFor(BooleanSupplier condition, String what) throws Exception {
        // Up to 200 checks 50 ms apart, about 10 seconds, with an empty event-thread task between
        // checks so queued events run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            OnEdt(() -> { });
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
        // Lets the event that made the condition true finish.
        OnEdt(() -> { });
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T Find(Component root, String name) {
        // Returns null when no component has the name; a wrong T shows up as a ClassCastException
        // at the caller.
        return (T) FindWhere(root, c -> name.equals(c.getName()));
    }

    /** The first component, depth first, that the test picks. */
    static Component FindWhere(Component root, Predicate<Component> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                Component found = FindWhere(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Window> T Showing(Class<T> type) throws Exception {
        // ShowingNow is called again after the wait; when several match it returns the last one in
        // Window.getWindows() order.
        WaitFor(() -> ShowingNow(type) != null, type.getSimpleName());
        return ShowingNow(type);
    }

    private static <T extends Window> T ShowingNow(Class<T> type) {
        T found = null;
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                found = type.cast(w);
            }
        }
        return found;
    }

    static void Click(Component root, String name) throws Exception {
        AbstractButton button = Find(root, name);
        // doClick runs on the event thread and returns after the listeners finish. That would
        // block on a modal dialog, so ClickLater is for those buttons.
        OnEdt(button::doClick);
    }

    /** Clicks a button that opens a modal dialog, without waiting for it to close. */
    static void ClickLater(Component root, String name) {
        AbstractButton button = Find(root, name);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Answers the modal dialog that is showing by the button with this text. */
    static void Answer(String buttonText) throws Exception {
        JDialog dialog = Showing(JDialog.class);
        // The button is found by its visible text, such as "Yes" or "Cancel".
        AbstractButton button = (AbstractButton) FindWhere(dialog, c -> c instanceof AbstractButton && buttonText.equals(((AbstractButton) c).getText()));
        OnEdt(button::doClick);
        WaitFor(() -> !dialog.isShowing(), "the dialog to close");
    }

    /** Picks a file in the save dialog that is showing. */
    static void SaveAs(File file) throws Exception {
        JDialog dialog = Showing(JDialog.class);
        JFileChooser chooser = (JFileChooser) FindWhere(dialog, c -> c instanceof JFileChooser);
        OnEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Saving happens after the dialog closes, so the test waits for the file itself.
        WaitFor(file::exists, "the file to be written");
    }

    /** Adds a runner with the Add Runner button and types its cells. */
    void AddRunner(String bib, String first, String last, String sex, String age, String event, String team) throws Exception {
        // Add Runner appends an empty row; the loop fills the last row.
        Click(view.getComponent(), "addRunnerButton");
        UndoableTableModel runners = view.GetAllRunnersTableModel();
        String[] cells = {bib, first, last, sex, age, event, team};
        OnEdt(() -> {
            for (int c = 0; c < cells.length; c++) {
                // Cells go to columns 0 to 6 in order: bib, first name, last name, sex, age,
                // event, team.
                runners.setValueAt(cells[c], runners.getRowCount() - 1, c);
            }
        });
    }

    /** Makes a division as the New Division dialog does. */
    filteredRunnerViewPanel AddDivision(String name, boolean male, boolean female, int minAge, int maxAge, String event) throws Exception {
        // The one-element array carries the panel out of the event-thread lambda.
        filteredRunnerViewPanel[] panel = new filteredRunnerViewPanel[1];
        OnEdt(() -> {
            panel[0] = new filteredRunnerViewPanel(name, male, female, minAge, maxAge, event, view);
            view.AddDivision(panel[0]);
        });
        return panel[0];
    }

    static String Http(String path, String postBody) throws IOException {
        // With a null body this is a GET; otherwise it is a form POST. For an error status,
        // getInputStream throws an IOException instead of returning the body.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + System.getProperty("torlalor.port") + path).openConnection();
        if (postBody != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
