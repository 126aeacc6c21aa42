/*
 * Checks the HTML pages the program serves: the division index, division results in three orders,
 * team scores, results entry and the single-runner page. Each test builds a new view, fills it
 * with runners, teams, times and divisions, then fetches a page with Http, passing a form body as
 * the second argument or null. Pages are checked by substring, by counting a cell, or by the order
 * of names through assertInOrder.
 */
package torlalor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import torlalor.TorlaLorView.ColumnIndex;

/** The web pages, through real HTTP on a free port. */
class WebPagesTest extends SwingTestSupport {

    @BeforeEach
    void Start() throws Exception {
        NewView();
    }

    /**
     * Team names go through the settings dialog and are applied only when OK is clicked.
     */
    void SetTeams(String teams) throws Exception {
        RaceSettings settings = view.GetRaceSettings();
        OnEdt(() -> ((JTextComponent) Find(settings, "teamNamesField")).setText(teams));
        Click(settings, "okButton");
    }

    /**
     * Writes the time straight into the all-runners model, the same cell the results entry page
     * fills.
     */
    void SetTime(int row, String time) throws Exception {
        OnEdt(() -> view.GetAllRunnersTableModel().setValueAt(time, row, ColumnIndex.RACE_TIME.ordinal()));
    }

    /** Asserts that the texts appear in the page in this order. */
    static void assertInOrder(String page, String... texts) {
        // Starting at -1 makes the first search begin at 0, and each later search begins past the
        // previous match. For "ba" with texts "a", "b", "a" is found at 1, then "b" is searched
        // from 2, gives -1 and fails next > at.
        int at = -1;
        for (String text : texts) {
            int next = page.indexOf(text, at + 1);
            assertTrue(next > at, text + " should follow in " + page);
            at = next;
        }
    }

    @Test
    void IndexListsTheDivisionsButNotTheAllRunnersTab() throws Exception {
        AddDivision("Women 5K", false, true, 0, 99, "5K");
        // The root path and /servlets must serve the same index, linking the division by its tab
        // index 0.
        for (String path : new String[]{"/", "/servlets"}) {
            String page = Http(path, null);
            assertTrue(page.contains("<a href=\"/servlets/0\">Women 5K</a>"), page);
            assertFalse(page.contains("All Runners"));
        }
    }

    @Test
    void DivisionPagesSortByPlaceNameAndBib() throws Exception {
        AddRunner("10", "Al", "Zed", "Male", "30", "5K", "");
        AddRunner("9", "Bo", "Ames", "Male", "31", "5K", "");
        AddRunner("11", "Cy", "Moe", "Male", "32", "5K", "");
        // Only Zed and Ames get times, so Moe, with no time, must come last in place order.
        SetTime(0, "00:21:00.000");
        SetTime(1, "00:22:00.000");
        AddDivision("Men", true, false, 0, 99, "5K");
        assertInOrder(Http("/servlets/0", null), "Zed, Al", "Ames, Bo", "Moe, Cy");
        assertInOrder(Http("/servlets/0/sort", null), "Ames, Bo", "Moe, Cy", "Zed, Al");
        // Bib order 9, 10, 11 is numeric; text order would put 10 and 11 before 9.
        assertInOrder(Http("/servlets/0/bib", null), "Ames, Bo", "Zed, Al", "Moe, Cy");
        assertThrows(java.io.FileNotFoundException.class, () -> Http("/servlets/0/other", null));
    }

    @Test
    void NameSortShowsTheTeamColumn() throws Exception {
        SetTeams("Hares");
        AddRunner("1", "Al", "Zed", "Male", "30", "5K", "Hares");
        // The runner with an empty last name must still show the team, so two Hares cells are
        // expected; split with -1 keeps trailing parts so the piece count minus one equals the
        // number of matches.
        AddRunner("2", "Bo", "", "Male", "30", "5K", "Hares");
        AddDivision("Men", true, false, 0, 99, "5K");
        String page = Http("/servlets/0/sort", null);
        assertTrue(page.contains("<th><b>Team</b></th>"));
        assertEquals(2, page.split("<td>Hares</td>", -1).length - 1, page);
    }

    @Test
    void TeamScoresPutEachPlaceUnderItsOwnColumn() throws Exception {
        SetTeams("Hares");
        // Times of 20:00 to 20:06 give the seven Hares places 1 through 7.
        for (int i = 0; i < 7; i++) {
            AddRunner(String.valueOf(i + 1), "R" + i, "Hare", "Male", "30", "5K", "Hares");
            SetTime(i, "00:20:0" + i + ".000");
        }
        AddDivision("Men", true, false, 0, 99, "5K");
        // The score 15 equals the sum of the first five places, 1+2+3+4+5, and the row then lists
        // places 1 to 7 and a trailing 0, each in its own cell with the exact line breaks shown.
        StringBuilder row = new StringBuilder("<td>Hares</td>\n\n<td>15</td>\n\n");
        for (String place : new String[]{"1", "2", "3", "4", "5", "6", "7", "0"}) {
            row.append("<td>").append(place).append("</td>\n");
        }
        String page = Http("/servlets/teamscores?results=0", null);
        assertTrue(page.contains(row), page);
    }

    @Test
    void ResultsEntryShowsTheTimesAndScoresAPostedBib() throws Exception {
        AddRunner("42", "Jane", "Doe", "Female", "30", "5K", "");
        // Starting the clock and taking a time creates the first time row, whose bib field is
        // named bib0.
        Click(view._raceClock, "playButton");
        Click(view._raceClock, "takeTimeButton");
        assertTrue(Http("/servlets/resultsentry", null).contains("name=\"bib0\" value=\"\""));
        // Posting bib0=42 links that time to Jane, copying it into her RACE_TIME cell, showing
        // "Doe, Jane" in column 3 of the time table and giving her place 1.
        String saved = Http("/servlets/resultsentry", "bib0=42");
        assertTrue(saved.contains("Results Saved."));
        assertTrue(saved.contains("name=\"bib0\" value=\"42\""));
        ResultsTableModel times = view.GetTimeTable();
        assertEquals("Doe, Jane", times.getValueAt(0, 3));
        assertEquals(times.getValueAt(0, 1), view.GetAllRunnersTableModel().getValueAt(0, ColumnIndex.RACE_TIME.ordinal()));
        assertEquals("1", view.GetAllRunnersTableModel().getValueAt(0, ColumnIndex.PLACE.ordinal()));
    }

    @Test
    void RunnerPageShowsOnlyTheRunnerWithThatBib() throws Exception {
        AddRunner("5", "Ann", "Lee", "Female", "30", "5K", "");
        AddRunner("6", "Bob", "Ray", "Male", "40", "5K", "");
        String page = Http("/servlets/runner?runnerid=5", null);
        assertTrue(page.contains("<td>Lee, Ann</td>"), page);
        assertFalse(page.contains("Ray"));
        // An empty runnerid still returns the table header but no data cells.
        String none = Http("/servlets/runner?runnerid=", null);
        assertTrue(none.contains("<th><b>Place</b></th>"));
        assertFalse(none.contains("<td>"));
    }
}
