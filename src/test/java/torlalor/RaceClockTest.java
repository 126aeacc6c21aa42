/*
 * Drives the race clock window through SwingTestSupport. Before each test a fresh main window gets
 * two 5K runners, bib 42 (Jane Doe, row 0) and bib 7 (Bob Ray, row 1), and the clock is opened.
 * Tests click buttons and type keys as the operator would. They then check the clock's time table,
 * the all-runners and division tables, a CSV export, the standalone and manual-reset windows, and
 * the results windows' web pages.
 */
package torlalor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torlalor.TorlaLorView.ColumnIndex;

class RaceClockTest extends SwingTestSupport {

    RaceClock clock;
    /**
     * The clock's time table: column 0 is the place, 1 the time, 2 the bib, then name, sex, age
     * and event.
     */
    ResultsTableModel times;

    @BeforeEach
    void Start() throws Exception {
        NewView();
        AddRunner("42", "Jane", "Doe", "Female", "30", "5K", "");
        AddRunner("7", "Bob", "Ray", "Male", "40", "5K", "");
        // Opening the clock window must come before reading view._raceClock and its time table.
        Click(view.getComponent(), "raceClockButton");
        clock = view._raceClock;
        times = view.GetTimeTable();
        assertTrue(clock.isShowing());
    }

    /** Types keys on the focused take-time button, as the clock's operator does. */
    void Type(String keys) throws Exception {
        // Each character is sent straight to the button's key listeners as one KEY_TYPED event, on
        // the event thread, without going through keyboard focus.
        AbstractButton button = Find(clock, "takeTimeButton");
        OnEdt(() -> {
            for (char key : keys.toCharArray()) {
                for (KeyListener listener : button.getKeyListeners()) {
                    listener.keyTyped(new KeyEvent(button, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
                }
            }
        });
    }

    Object Runner(int row, ColumnIndex column) {
        // Rows follow the order runners were added, so 0 is bib 42 and 1 is bib 7.
        return view.GetAllRunnersTableModel().getValueAt(row, column.ordinal());
    }

    void SelectTime(int row) throws Exception {
        JTable table = Find(clock, "resultsTable");
        OnEdt(() -> table.setRowSelectionInterval(row, row));
    }

    @Test
    void PlayPauseAndStop() throws Exception {
        Click(clock, "playButton");
        assertFalse(((AbstractButton) Find(clock, "playButton")).isEnabled());
        assertTrue(((AbstractButton) Find(clock, "takeTimeButton")).isEnabled());
        // Lets the watch run long enough to move off zero before pausing.
        Thread.sleep(50);
        Click(clock, "pauseButton");
        String paused = clock.myStopWatch.getTime();
        assertNotEquals("00:00:00.000", paused);
        Thread.sleep(50);
        // A paused watch must not advance during a further 50 ms.
        assertEquals(paused, clock.myStopWatch.getTime());
        assertFalse(((AbstractButton) Find(clock, "takeTimeButton")).isEnabled());

        Click(clock, "playButton");
        ClickLater(clock, "stopButton");
        // Cancelling the stop prompt leaves the clock running, so stop stays enabled.
        Answer("Cancel");
        assertTrue(((AbstractButton) Find(clock, "stopButton")).isEnabled());
        ClickLater(clock, "stopButton");
        Answer("Stop Clock (End Race)");
        assertEquals("00:00:00.000", clock.myStopWatch.getTime());
        assertTrue(((AbstractButton) Find(clock, "playButton")).isEnabled());
        // The label catches up later than the watch, so the test polls for it.
        WaitFor(() -> "00:00:00.000".equals(((JLabel) Find(clock, "timeLabel")).getText()), "the clock to show zero");
    }

    @Test
    void TakeTimeWithATypedBibScoresTheRunner() throws Exception {
        // Women, female only, ages 0 to 99, 5K: this takes in Jane Doe but not Bob Ray.
        filteredRunnerViewPanel division = AddDivision("Women", false, true, 0, 99, "5K");
        Click(clock, "playButton");
        Type("42");
        // Typed digits wait as the next bib until a space takes the time.
        assertEquals("42", ((JLabel) Find(clock, "nextBibLabel")).getText());
        Type(" ");
        assertEquals(1, times.getRowCount());
        // The time in column 1 depends on timing, so it is checked below against the runner tables
        // instead.
        assertEquals(List.of("1", "42", "Doe, Jane", "Female", "30", "5K"),
                List.of(times.getValueAt(0, 0), times.getValueAt(0, 2), times.getValueAt(0, 3), times.getValueAt(0, 4), times.getValueAt(0, 5), times.getValueAt(0, 6)));
        assertEquals(times.getValueAt(0, 1), Runner(0, ColumnIndex.RACE_TIME));
        assertEquals("1", Runner(0, ColumnIndex.PLACE));
        assertEquals(times.getValueAt(0, 1), division.GetTableModel().getValueAt(0, ColumnIndex.RACE_TIME.ordinal()));
        // Taking the time clears the pending bib.
        assertEquals("", ((JLabel) Find(clock, "nextBibLabel")).getText());
    }

    @Test
    void EditingABibInTheTimeTableScoresThatRunner() throws Exception {
        Click(clock, "playButton");
        // Takes a time with no bib typed, so the row scores nobody yet.
        Click(clock, "takeTimeButton");
        assertEquals("", Runner(1, ColumnIndex.RACE_TIME));
        JTable table = Find(clock, "resultsTable");
        // Editing through the JTable, as a user would, must score bib 7 retroactively.
        OnEdt(() -> table.setValueAt("7", 0, 2));
        assertEquals(times.getValueAt(0, 1), Runner(1, ColumnIndex.RACE_TIME));
        assertEquals("1", Runner(1, ColumnIndex.PLACE));
        assertEquals("Ray, Bob", times.getValueAt(0, 3));
    }

    @Test
    void InsertDeleteAndClearTimes() throws Exception {
        Click(clock, "playButton");
        Type("42 ");
        Type("7 ");
        // Inserting with row 0 selected copies that row's time into a new row 1 and renumbers
        // places 1 to 3. Bob's result moves from second to third.
        SelectTime(0);
        Click(clock, "insertTimeButton");
        assertEquals(3, times.getRowCount());
        assertEquals(times.getValueAt(0, 1), times.getValueAt(1, 1));
        assertEquals(List.of("1", "2", "3"), List.of(times.getValueAt(0, 0), times.getValueAt(1, 0), times.getValueAt(2, 0)));
        assertEquals("3", Runner(1, ColumnIndex.PLACE));

        // Deleting the inserted row renumbers again, so Bob is back to place 2.
        SelectTime(1);
        Click(clock, "deleteTimeButton");
        assertEquals(2, times.getRowCount());
        assertEquals("2", Runner(1, ColumnIndex.PLACE));
        SelectTime(0);
        // Deleting Jane's only result clears both her time and her place. The remaining row
        // becomes place 1.
        Click(clock, "deleteTimeButton");
        assertEquals("", Runner(0, ColumnIndex.RACE_TIME));
        assertEquals("", Runner(0, ColumnIndex.PLACE));
        assertEquals("1", times.getValueAt(0, 0));
        // Deleting the later of two results for one bib leaves the runner the earlier one.
        Type("7 ");
        SelectTime(1);
        Click(clock, "deleteTimeButton");
        assertEquals(times.getValueAt(0, 1), Runner(1, ColumnIndex.RACE_TIME));
        assertEquals("1", Runner(1, ColumnIndex.PLACE));

        ClickLater(clock, "clearButton");
        Answer("Yes");
        assertEquals(0, times.getRowCount());
    }

    @Test
    void TimesExportAsCsv(@TempDir File dir) throws Exception {
        Click(clock, "playButton");
        Type("42 ");
        File csv = new File(dir, "times.csv");
        ClickLater(clock, "exportToCsvButton");
        SaveAs(csv);
        List<String> lines = Files.readAllLines(csv.toPath());
        // The CSV column order differs from the table's, with sex before age.
        assertEquals("Place,Time,Bib,Name,Sex,Age,Event", lines.get(0));
        // The name is quoted because it contains a comma.
        assertEquals("1," + times.getValueAt(0, 1) + ",42,\"Doe, Jane\",Female,30,5K", lines.get(1));
    }

    @Test
    void StandaloneClockShowsTheRaceTime() throws Exception {
        Click(clock, "playButton");
        Thread.sleep(20);
        // Pausing fixes the time, so the big clock's label can be compared with the watch exactly.
        Click(clock, "pauseButton");
        Click(clock, "standaloneClockButton");
        StandaloneClock big = Showing(StandaloneClock.class);
        WaitFor(() -> clock.myStopWatch.getTime().equals(((JLabel) Find(big, "clockLabel")).getText()), "the big clock");
    }

    @Test
    void ManualResetSetsTheWatchOnlyToATime() throws Exception {
        Click(clock, "resetTimeButton");
        manualClockResetGUI reset = Showing(manualClockResetGUI.class);
        // Text that isn't a time must leave the watch at zero and keep the window open.
        OnEdt(() -> ((JTextComponent) Find(reset, "timeField")).setText("soon"));
        Click(reset, "setButton");
        assertTrue(((JLabel) Find(reset, "statusLabel")).getText().startsWith("Not a time"));
        assertEquals("00:00:00.000", clock.myStopWatch.getTime());
        // ".5" is half a second, so the watch shows 01:02:03.500.
        OnEdt(() -> ((JTextComponent) Find(reset, "timeField")).setText("01:02:03.5"));
        Click(reset, "setButton");
        assertEquals("01:02:03.500", clock.myStopWatch.getTime());
        assertFalse(reset.isShowing());
    }

    @Test
    void ResultsWindowsShowTheWebPagesAndFollowLinks() throws Exception {
        filteredRunnerViewPanel division = AddDivision("Women", false, true, 0, 99, "5K");
        Click(clock, "viewAllResults");
        ResultsViewGUI all = Showing(ResultsViewGUI.class);
        JEditorPane index = Find(all, "resultsPane");
        WaitFor(() -> PageText(index).contains("Women"), "the results index");
        // The index lists division names but not runners.
        assertFalse(PageText(index).contains("Doe"));
        // The port is the one NewView stored in the system property.
        URL link = new URL("http://localhost:" + System.getProperty("torlalor.port") + "/servlets/0");
        // Activating the link must load the first division's page into the same pane.
        OnEdt(() -> index.fireHyperlinkUpdate(new HyperlinkEvent(index, HyperlinkEvent.EventType.ACTIVATED, link)));
        WaitFor(() -> PageText(index).contains("Doe"), "the division page");

        OnEdt(all::dispose);
        // The division's own results button opens a new results window on that division's page.
        Click(division, "resultsButton");
        JEditorPane page = Find(Showing(ResultsViewGUI.class), "resultsPane");
        WaitFor(() -> PageText(page).contains("Doe") && PageText(page).contains("Sort By Bib"), "the division's results");
    }

    /** The page's text, read under the document's lock, since the page loads on another thread. */
    static String PageText(JEditorPane pane) {
        // render holds the document's read lock while the text is copied. The one-element array
        // carries the text out of the lambda.
        Document doc = pane.getDocument();
        String[] text = {""};
        doc.render(() -> {
            try {
                text[0] = doc.getText(0, doc.getLength());
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        return text[0];
    }
}
