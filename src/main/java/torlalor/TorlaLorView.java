/*
 * Builds the main window around a tabbed pane whose last tab holds the table of all runners, with
 * each division tab inserted before it. All runners live in one shared table model whose columns
 * follow the ColumnIndex order, and each row is found by its UUID cell. Division panels, the race
 * clock and the web server reach that model, the tabs and the settings through this view. New
 * divisions come from a dialog whose hide event adds the tab, and a division removes itself by
 * hiding. Changes to the runners reach the divisions by refreshing the division tabs, which also
 * happens when one is selected.
 */
package torlalor;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.table.TableColumnModel;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import torlalor.servlets.RaceWebServer;

/**
 * The application's main frame: a tab for each division, then the all-runners table as the last
 * tab. It owns the race settings, the race clock and the web server.
 */
public class TorlaLorView extends FrameView {

    /** The columns of the runners' tables, in model order. */
    public enum ColumnIndex {
        /**
         * The constructor adds the columns to the runners' model in values() order, so each
         * constant's ordinal is its model column index; reordering the constants reorders the
         * model.
         */
        BIB_NUMBER("Bib"), FIRSTNAME("First Name"), LASTNAME("Last Name"), SEX("Sex"), AGE("Age"),
        EVENT("Event"), TEAM("Team"), RACE_TIME("Time"), PLACE("Place"), UUID("UUID");

        private final String _title;

        ColumnIndex(String title) {
            _title = title;
        }

        public String GetTitle() {
            return _title;
        }
    }

    /**
     * The field initializer has already created runnersTableModel by this point, and its columns
     * are added here before initComponents hands the model to the table.
     */
    public TorlaLorView(SingleFrameApplication app) {
        super(app);
        for (ColumnIndex column : ColumnIndex.values()) {
            runnersTableModel.addColumn(column.GetTitle());
        }
        initComponents();
        setComponent(mainPanel);
        _raceSettings = new RaceSettings(getFrame());
        _divisionCreator = new RaceViewCreator();
        // The division dialog is modeless, so the new division is built when the dialog hides; its
        // getters read the fields only after OK has checked that the ages parse.
        _divisionCreator.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                if (_divisionCreator.IsComplete()) {
                    AddDivision(new filteredRunnerViewPanel(_divisionCreator.GetDivisionName(),
                            _divisionCreator.IsMaleSelected(), _divisionCreator.IsFemaleSelected(),
                            _divisionCreator.GetMinAge(), _divisionCreator.GetMaxAge(),
                            _divisionCreator.GetEventFilter(), TorlaLorView.this));
                }
            }
        });
        // The clock reads the runners' model, so it is made after it.
        _raceClock = new RaceClock(this);
        _webServer = new RaceWebServer(this);
        // A server that fails to start is only reported on standard error; the window still opens
        // and works without the web pages.
        try {
            _webServer.StartServer();
        } catch (Exception e) {
            System.err.println("The web server could not start on port " + RaceWebServer.GetPort() + ": " + e.getMessage());
        }
    }

    /**
     * Puts a division tab in before the all-runners tab. A division whose delete was confirmed
     * hides itself, and is then removed.
     */
    void AddDivision(final filteredRunnerViewPanel panel) {
        // Hiding is the panel's signal, and doRemoveSelf decides whether this hide means the tab
        // should go.
        panel.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                if (panel.doRemoveSelf()) {
                    raceTabs.remove(panel);
                }
            }
        });
        // Inserting at getTabCount() - 1 keeps the all-runners tab last; when that is the only
        // tab, the first division goes in at index 0.
        raceTabs.insertTab(panel.GetFilterName(), null, panel, null, raceTabs.getTabCount() - 1);
        // Selecting the new panel fires the tab change listener, which refreshes the division's
        // rows.
        raceTabs.setSelectedComponent(panel);
    }

    public UndoableTableModel GetAllRunnersTableModel() {
        return runnersTableModel;
    }

    /** The all-runners table's column model, which every division table shares. */
    public TableColumnModel GetTableColumnModel() {
        return runnersTable.getColumnModel();
    }

    /**
     * The column is a model index such as ColumnIndex.RACE_TIME.ordinal(); an unknown UUID changes
     * nothing.
     */
    public void EditRunnersTableByUUID(Object value, int column, String uuid) {
        int row = FindRunnerByUUID(uuid);
        if (row >= 0) {
            runnersTableModel.setValueAt(value, row, column);
        }
    }

    public void SelectRunnersTableByUUID(String uuid) {
        int row = FindRunnerByUUID(uuid);
        if (row >= 0) {
            // The table sorts its rows, so the model row found by UUID is converted to its
            // displayed row before it is selected and scrolled to.
            int viewRow = runnersTable.convertRowIndexToView(row);
            runnersTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);
            runnersTable.scrollRectToVisible(runnersTable.getCellRect(viewRow, 0, true));
        }
    }

    private int FindRunnerByUUID(String uuid) {
        for (int i = 0; i < runnersTableModel.getRowCount(); i++) {
            // String.valueOf compares each UUID cell as text; the scan is linear and returns the
            // first matching model row, or -1 if none matches.
            if (String.valueOf(runnersTableModel.getValueAt(i, ColumnIndex.UUID.ordinal())).equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Renaming goes by the panel's current index, so it stays correct after other tabs have been
     * added or removed.
     */
    public void UpdateTabTitle(String title, filteredRunnerViewPanel panel) {
        int tab = GetMyTab(panel);
        if (tab >= 0) {
            raceTabs.setTitleAt(tab, title);
        }
    }

    /**
     * Returns -1 when the panel is not among the tabs, which UpdateTabTitle treats as nothing to
     * rename.
     */
    public int GetMyTab(filteredRunnerViewPanel panel) {
        return raceTabs.indexOfComponent(panel);
    }

    public RaceSettings GetRaceSettings() {
        return _raceSettings;
    }

    /** Places are plain numbers, since the team page reads them back as integers. */
    public String GetPlaceString(int place) {
        return String.valueOf(place);
    }

    /** Reloads every division's rows, and with them its places, from the all-runners table. */
    public void RefreshFilterViews() {
        // Tabs that are not divisions, such as the all-runners tab, are skipped.
        for (int i = 0; i < raceTabs.getTabCount(); i++) {
            if (raceTabs.getComponentAt(i) instanceof filteredRunnerViewPanel) {
                ((filteredRunnerViewPanel) raceTabs.getComponentAt(i)).RefreshTableView();
            }
        }
    }

    public void ReloadTabs() {
        RefreshFilterViews();
    }

    /** A division's places come from its copies of the runners' times, so its rows are reloaded. */
    public void RefreshFinishOrders() {
        RefreshFilterViews();
    }

    public int GetTabCount() {
        return raceTabs.getTabCount();
    }

    public String GetTabTitle(int tab) {
        return raceTabs.getTitleAt(tab);
    }

    /** A division tab's rows, or the all-runners rows for the last tab. */
    public UndoableTableModel GetTableModelFromTab(int tab) {
        // Any tab that is not a division yields the shared runners model.
        Component c = raceTabs.getComponentAt(tab);
        if (c instanceof filteredRunnerViewPanel) {
            return ((filteredRunnerViewPanel) c).GetTableModel();
        }
        return runnersTableModel;
    }

    /**
     * Reads the race clock's table, so this works only after the constructor has made the clock.
     */
    public ResultsTableModel GetTimeTable() {
        return _raceClock.GetTimeTable();
    }

    /** Scores the time table row whose bib was entered on the results entry page. */
    public void PushRunnerScoreFromWeb(int row) {
        // The clock scores the row first, and then every division reloads so that it reflects the
        // new score.
        _raceClock.PopulateRunnerScore(row);
        ReloadTabs();
    }

    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        addRunnerButton = new javax.swing.JButton();
        newDivisionButton = new javax.swing.JButton();
        raceSettingsButton = new javax.swing.JButton();
        raceClockButton = new javax.swing.JButton();
        raceTabs = new javax.swing.JTabbedPane();
        allRunnersPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        runnersTable = new javax.swing.JTable();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(TorlaLorView.class);
        mainPanel.setName("mainPanel"); // NOI18N

        addRunnerButton.setText(resourceMap.getString("addRunnerButton.text")); // NOI18N
        addRunnerButton.setToolTipText(resourceMap.getString("addRunnerButton.toolTipText")); // NOI18N
        addRunnerButton.setName("addRunnerButton"); // NOI18N
        addRunnerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRunnerButtonActionPerformed(evt);
            }
        });

        newDivisionButton.setText(resourceMap.getString("newDivisionButton.text")); // NOI18N
        newDivisionButton.setToolTipText(resourceMap.getString("newDivisionButton.toolTipText")); // NOI18N
        newDivisionButton.setName("newDivisionButton"); // NOI18N
        newDivisionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newDivisionButtonActionPerformed(evt);
            }
        });

        raceSettingsButton.setText(resourceMap.getString("raceSettingsButton.text")); // NOI18N
        raceSettingsButton.setToolTipText(resourceMap.getString("raceSettingsButton.toolTipText")); // NOI18N
        raceSettingsButton.setName("raceSettingsButton"); // NOI18N
        raceSettingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                raceSettingsButtonActionPerformed(evt);
            }
        });

        raceClockButton.setText(resourceMap.getString("raceClockButton.text")); // NOI18N
        raceClockButton.setToolTipText(resourceMap.getString("raceClockButton.toolTipText")); // NOI18N
        raceClockButton.setName("raceClockButton"); // NOI18N
        raceClockButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                raceClockButtonActionPerformed(evt);
            }
        });

        raceTabs.setName("raceTabs"); // NOI18N
        raceTabs.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                raceTabsStateChanged(evt);
            }
        });

        allRunnersPanel.setName("allRunnersPanel"); // NOI18N
        allRunnersPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The automatic row sorter is why view and model row numbers can differ in
        // SelectRunnersTableByUUID.
        runnersTable.setAutoCreateRowSorter(true);
        runnersTable.setModel(runnersTableModel);
        runnersTable.setName("runnersTable"); // NOI18N
        runnersTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(runnersTable);

        allRunnersPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // The all-runners tab is added once here; division tabs are later inserted in front of it.
        raceTabs.addTab(resourceMap.getString("allRunnersPanel.TabConstraints.tabTitle"), allRunnersPanel); // NOI18N

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(raceTabs, javax.swing.GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(addRunnerButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(newDivisionButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(raceSettingsButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(raceClockButton)))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addRunnerButton)
                    .addComponent(newDivisionButton)
                    .addComponent(raceSettingsButton)
                    .addComponent(raceClockButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(raceTabs, javax.swing.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Appends a runner with a fresh UUID and empty text in every other cell, and selects it in
     * the all-runners tab for editing.
     */
    private void addRunnerButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The row has one cell per ColumnIndex constant, so it matches the model's column count.
        Object[] row = new Object[ColumnIndex.values().length];
        // Every cell starts as empty text rather than null, and the UUID cell is then overwritten.
        Arrays.fill(row, "");
        row[ColumnIndex.UUID.ordinal()] = java.util.UUID.randomUUID().toString();
        runnersTableModel.addRow(row);
        // The all-runners tab is shown first so that the selection and scrolling happen in the
        // visible table.
        raceTabs.setSelectedComponent(allRunnersPanel);
        SelectRunnersTableByUUID(String.valueOf(row[ColumnIndex.UUID.ordinal()]));
    }

    private void newDivisionButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog is reset with the current race types each time, so events added in the
        // settings appear in its list.
        _divisionCreator.Initialize(_raceSettings.GetRaceTypes());
        _divisionCreator.setVisible(true);
    }

    private void raceSettingsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The same settings dialog is reused, and its setVisible override refills the fields from
        // the stored lists.
        _raceSettings.setVisible(true);
    }

    private void raceClockButtonActionPerformed(java.awt.event.ActionEvent evt) {
        _raceClock.setVisible(true);
    }

    /** A division tab shows the current runners when the user looks at it. */
    private void raceTabsStateChanged(javax.swing.event.ChangeEvent evt) {
        // Only a selected division is refreshed here; switching to the all-runners tab does
        // nothing.
        if (raceTabs.getSelectedComponent() instanceof filteredRunnerViewPanel) {
            ((filteredRunnerViewPanel) raceTabs.getSelectedComponent()).RefreshTableView();
        }
    }

    /**
     * This is the single store of runner rows; division panels, the clock and the web pages reach
     * it through GetAllRunnersTableModel.
     */
    private final UndoableTableModel runnersTableModel = new UndoableTableModel();
    private RaceSettings _raceSettings;
    private RaceViewCreator _divisionCreator;
    RaceClock _raceClock;
    private RaceWebServer _webServer;

    private javax.swing.JButton addRunnerButton;
    private javax.swing.JPanel allRunnersPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton newDivisionButton;
    private javax.swing.JButton raceClockButton;
    private javax.swing.JButton raceSettingsButton;
    private javax.swing.JTabbedPane raceTabs;
    private javax.swing.JTable runnersTable;
}
