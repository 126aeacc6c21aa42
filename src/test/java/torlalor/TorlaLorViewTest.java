/*
 * Drives the race window through its Swing components and checks the all-runners table, the race
 * settings dialog, division tabs, edits made inside a division, CSV export and division places.
 * Each test starts from a new view built in Start, adds runners and divisions with inherited
 * helpers, and reads results back as column lists through Column. Text and selection changes are
 * made inside OnEdt, and ClickLater is used where the click opens a prompt that Answer or SaveAs
 * then completes.
 */
package torlalor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torlalor.TorlaLorView.ColumnIndex;

class TorlaLorViewTest extends SwingTestSupport {

    @BeforeEach
    void Start() throws Exception {
        NewView();
    }

    /**
     * Reads one column top row first, using the enum's ordinal as the model column, so ColumnIndex
     * order must match the model's column order; an empty model gives an empty list.
     */
    private static List<Object> Column(UndoableTableModel model, ColumnIndex column) {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            values.add(model.getValueAt(row, column.ordinal()));
        }
        return values;
    }

    @Test
    void AddRunnerGivesAFreshUuidAndEmptyCells() throws Exception {
        Click(view.getComponent(), "addRunnerButton");
        Click(view.getComponent(), "addRunnerButton");
        UndoableTableModel runners = view.GetAllRunnersTableModel();
        assertEquals(2, runners.getRowCount());
        // Two clicks give two rows, and their UUID cells must differ and be non-empty.
        assertNotEquals(runners.getValueAt(0, ColumnIndex.UUID.ordinal()), runners.getValueAt(1, ColumnIndex.UUID.ordinal()));
        assertFalse(String.valueOf(runners.getValueAt(1, ColumnIndex.UUID.ordinal())).isEmpty());
        // Every column before UUID must start as an empty string, so any column placed after UUID
        // in the enum is not checked here.
        for (int c = 0; c < ColumnIndex.UUID.ordinal(); c++) {
            assertEquals("", runners.getValueAt(1, c));
        }
    }

    @Test
    void RaceSettingsAreSetAsCommaSeparatedLists() throws Exception {
        Click(view.getComponent(), "raceSettingsButton");
        RaceSettings settings = view.GetRaceSettings();
        assertTrue(settings.isShowing());
        // The input "5K, 10K,, " is expected to be split on commas, trimmed and stripped of empty
        // items, leaving exactly {"5K", "10K"}.
        OnEdt(() -> {
            ((JTextComponent) Find(settings, "raceTypesField")).setText("5K, 10K,, ");
            ((JTextComponent) Find(settings, "teamNamesField")).setText("Hares");
        });
        Click(settings, "okButton");
        assertArrayEquals(new String[]{"5K", "10K"}, settings.GetRaceTypes());
        assertArrayEquals(new String[]{"Hares"}, settings.GetTeamNames());
        assertFalse(settings.isShowing());
    }

    @Test
    void NewEditAndDeleteDivision() throws Exception {
        AddRunner("1", "Ann", "Lee", "Female", "30", "5K", "");
        AddRunner("2", "Bob", "Ray", "Male", "40", "5K", "");
        AddRunner("3", "Cat", "Fox", "Female", "35", "10K", "");
        JTabbedPane tabs = Find(view.getComponent(), "raceTabs");

        Click(view.getComponent(), "newDivisionButton");
        RaceViewCreator creator = Showing(RaceViewCreator.class);
        OnEdt(() -> {
            ((JTextComponent) Find(creator, "maxAgeField")).setText("old");
            ((JTextComponent) Find(creator, "divisionNameField")).setText("Women 5K");
        });
        Click(creator, "okButton");
        assertTrue(creator.isShowing(), "ages that are not whole numbers keep the dialog open");
        assertFalse(((JLabel) Find(creator, "messageLabel")).getText().isBlank());
        OnEdt(() -> {
            ((JTextComponent) Find(creator, "maxAgeField")).setText("99");
            // With event 5K and male unchecked, only Ann (bib 1) fits: Bob is male and Cat runs
            // 10K, and age 30 is within the 99 limit.
            creator.SetEventFilter("5K");
            ((JCheckBox) Find(creator, "maleCheckBox")).setSelected(false);
        });
        Click(creator, "okButton");
        // The new division tab is inserted at index 0, ahead of the All Runners tab.
        WaitFor(() -> tabs.getTabCount() == 2, "the division tab");
        filteredRunnerViewPanel division = (filteredRunnerViewPanel) tabs.getComponentAt(0);
        assertEquals("Women 5K", tabs.getTitleAt(0));
        assertEquals("All Runners", tabs.getTitleAt(1));
        assertEquals(List.of("1"), Column(division.GetTableModel(), ColumnIndex.BIB_NUMBER));

        // A runner added later shows when the user looks at the division again.
        AddRunner("4", "Dee", "Kim", "Female", "50", "5K", "");
        OnEdt(() -> tabs.setSelectedIndex(0));
        assertEquals(List.of("1", "4"), Column(division.GetTableModel(), ColumnIndex.BIB_NUMBER));

        Click(division, "editButton");
        OnEdt(() -> {
            // Switching the division to male only, with the 5K filter kept, leaves only Bob (bib
            // 2).
            division.myRaceDetails.SetDivisionName("Men 5K");
            division.myRaceDetails.SetMaleSelected(true);
            division.myRaceDetails.SetFemaleSelected(false);
        });
        Click(division.myRaceDetails, "okButton");
        WaitFor(() -> "Men 5K".equals(tabs.getTitleAt(0)), "the new title");
        assertEquals(List.of("2"), Column(division.GetTableModel(), ColumnIndex.BIB_NUMBER));

        // ClickLater is used because delete asks for confirmation, which Answer("Yes") accepts
        // before the tab count is checked.
        ClickLater(division, "deleteButton");
        Answer("Yes");
        WaitFor(() -> tabs.getTabCount() == 1, "the division to be removed");
        assertEquals("All Runners", tabs.getTitleAt(0));
    }

    @Test
    void EditInADivisionIsWrittenBack() throws Exception {
        AddRunner("7", "Eve", "Orr", "Female", "22", "5K", "");
        // AddDivision takes name, male, female, minimum age, maximum age and event, as the calls
        // here and in the web tests use it.
        filteredRunnerViewPanel division = AddDivision("All 5K", true, true, 0, 99, "5K");
        JTable table = Find(division, "filteredTable");
        OnEdt(() -> {
            // The row is selected before the edit, and the new last name must appear in row 0 of
            // the all-runners model.
            table.setRowSelectionInterval(0, 0);
            table.setValueAt("Smith", 0, ColumnIndex.LASTNAME.ordinal());
        });
        assertEquals("Smith", view.GetAllRunnersTableModel().getValueAt(0, ColumnIndex.LASTNAME.ordinal()));
    }

    @Test
    void DivisionExportsItsRowsAsCsv(@TempDir File dir) throws Exception {
        AddRunner("8", "Fay", "Ash", "Female", "28", "5K", "Hares");
        filteredRunnerViewPanel division = AddDivision("All 5K", true, true, 0, 99, "5K");
        File csv = new File(dir, "division.csv");
        ClickLater(division, "exportButton");
        SaveAs(csv);
        List<String> lines = Files.readAllLines(csv.toPath());
        // The header lists every column with UUID last, so only the row's prefix is compared,
        // because the UUID varies between runs.
        assertEquals("Bib,First Name,Last Name,Sex,Age,Event,Team,Time,Place,UUID", lines.get(0));
        // A runner with no time is exported with DNF in both Time and Place.
        assertTrue(lines.get(1).startsWith("8,Fay,Ash,Female,28,5K,Hares,DNF,DNF,"), lines.get(1));
    }

    @Test
    void EqualTimesEachGetTheirOwnDivisionPlace() throws Exception {
        AddRunner("1", "Ann", "Lee", "Female", "30", "5K", "");
        AddRunner("2", "Bea", "Ray", "Female", "31", "5K", "");
        AddRunner("3", "Cy", "Fox", "Male", "32", "5K", "");
        UndoableTableModel runners = view.GetAllRunnersTableModel();
        OnEdt(() -> {
            // Cy (row 2) is fastest at 19:00 and must place 1, while Ann and Bea tie at 20:00.
            runners.setValueAt("00:20:00.000", 0, ColumnIndex.RACE_TIME.ordinal());
            runners.setValueAt("00:20:00.000", 1, ColumnIndex.RACE_TIME.ordinal());
            runners.setValueAt("00:19:00.000", 2, ColumnIndex.RACE_TIME.ordinal());
        });
        filteredRunnerViewPanel division = AddDivision("All 5K", true, true, 0, 99, "5K");
        List<Object> places = Column(division.GetTableModel(), ColumnIndex.PLACE);
        assertEquals("1", places.get(2));
        // Tied runners must get distinct places, 2 and 3 in either order, so the list is sorted
        // before comparing; the raw cast lets a List of Object be sorted.
        Collections.sort((List) places);
        assertEquals(Arrays.asList("1", "2", "3"), places);
    }
}
