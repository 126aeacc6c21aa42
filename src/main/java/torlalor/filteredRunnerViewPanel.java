/*
 * A Swing panel that shows a filtered copy of the main runners table held by TorlaLorView, keeping
 * only rows whose event matches a filter, whose age lies in a min/max range and whose sex fits the
 * chosen flags. RefreshTableView rebuilds the copy and then calls RefreshFinishOrder, which ranks
 * finishers by race time and writes their places. While these rebuilds run, the ignoreAdd flag
 * stops the model listener so that internal writes are not sent back to the main table. User edits
 * to a cell are passed to the main table by UUID, and row selection is mirrored there. The edit
 * button preloads a RaceViewCreator with the current filter; when that dialog is hidden after
 * completion, the filter is read back and the table is rebuilt.
 */
package torlalor;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Filter state lives in the underscore fields. It is set by the constructor, replaced by
 * UpdateFilterDetails, and read by RefreshTableView and the getters.
 */
public class filteredRunnerViewPanel extends javax.swing.JPanel {

    /** Creates new form filteredRunnerViewPanel */
    public filteredRunnerViewPanel(String panelName, boolean showMale,
                                   boolean showFemale, int minAge, int maxAge, String eventFilter,
                                   TorlaLorView torlaLorViewPtr) {
        // Must run first, because it creates filteredTable and viewNameLabel, which are used
        // below; filteredViewTableModel already exists as a field initializer.
        initComponents();
        _torlaLorViewPtr = torlaLorViewPtr;
        ignoreAdd = false;
        _showMale = showMale;
        _showFemale = showFemale;
        _minAge = minAge;
        _maxAge = maxAge;
        _eventFilter = eventFilter;
        viewNameLabel.setText(panelName);
        // Copies every column name from the main model in the same order, so
        // TorlaLorView.ColumnIndex ordinals and rows taken with getRow line up with this model.
        for (int i = 0; i < _torlaLorViewPtr.GetAllRunnersTableModel().
                getColumnCount(); i++) {
            filteredViewTableModel.addColumn(_torlaLorViewPtr.
                                             GetAllRunnersTableModel().
                                             getColumnName(i));
        }
        // Uses the main view's column model object, so both tables show the same column
        // arrangement.
        filteredTable.setColumnModel(_torlaLorViewPtr.GetTableColumnModel());
        myRaceDetails = new RaceViewCreator();
        // The filter is applied only when the dialog is hidden and reports IsComplete; a dialog
        // closed without completing leaves the current filter and rows unchanged.
        myRaceDetails.addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentHidden(java.awt.event.ComponentEvent componentEvent) {
                if (myRaceDetails.IsComplete()) {
                    UpdateFilterDetails();
                    RefreshTableView();
                }
            }

            @Override
            public void componentShown(java.awt.event.ComponentEvent componentEvent) {
            }
        });

        filteredViewTableModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // ignoreAdd is true while RefreshTableView and RefreshFinishOrder write rows, so
                // those writes are not forwarded as user edits.
                if (ignoreAdd) {
                    return;
                }
                // A first row of -1 marks a header or structure change, which carries no cell
                // value to forward.
                if (e.getFirstRow() > -1) {
                    // The UUID is taken from the currently selected view row, converted to a model
                    // index because the row sorter may reorder rows. The new value comes from the
                    // changed cell at the event's row and column.
                    String dUUID = String.valueOf(filteredViewTableModel.getValueAt(filteredTable.convertRowIndexToModel(filteredTable.getSelectedRow()),
                                                                                    TorlaLorView.ColumnIndex.UUID.ordinal()));

                    _torlaLorViewPtr.EditRunnersTableByUUID(filteredViewTableModel.getValueAt(e.getFirstRow(),
                                                                                                e.getColumn()),
                                                              e.getColumn(),
                                                              dUUID);
                }
            }
        });
        filteredTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Selection becomes -1 when it is cleared, for example while rows are removed
                // during a refresh, and then nothing is sent.
                if (filteredTable.getSelectedRow() > -1) {
                    String dUUID = String.valueOf(filteredViewTableModel.getValueAt(filteredTable.convertRowIndexToModel(filteredTable.getSelectedRow()),
                                                                                    TorlaLorView.ColumnIndex.UUID.ordinal()));

                    _torlaLorViewPtr.SelectRunnersTableByUUID(dUUID);
                }
            }
        });
        // The first fill uses the filter values passed to the constructor.
        RefreshTableView();
    }

    /**
     * Returns the same model instance as GetModel.
     */
    public UndoableTableModel GetTableModel() {
        return filteredViewTableModel;
    }

    /**
     * Reads every filter value back from the dialog. The tab title is then updated from the new
     * label text, so GetFilterName reflects the new name.
     */
    public void UpdateFilterDetails() {
        _minAge = myRaceDetails.GetMinAge();
        _maxAge = myRaceDetails.GetMaxAge();
        _showMale = myRaceDetails.IsMaleSelected();
        _showFemale = myRaceDetails.IsFemaleSelected();
        _eventFilter = myRaceDetails.GetEventFilter();
        viewNameLabel.setText(myRaceDetails.GetDivisionName());
        _torlaLorViewPtr.UpdateTabTitle(viewNameLabel.getText(), this);
    }

    /**
     * Clears the model and re-adds each row of the main table that passes the event, age and sex
     * tests, in main-table order. For example, with event "5K", ages 30–39 and only male shown, a
     * row "5k", "35", "male" is kept, because the text comparisons ignore case.
     */
    public void RefreshTableView() {
        ignoreAdd = true;
        boolean add = false;
        // The rows are cleared by the loop below; removeAll acts only on the table's child
        // components.
        filteredTable.removeAll();

        while (filteredViewTableModel.getRowCount() > 0) {
            // Removes from the front until the model is empty.
            filteredViewTableModel.removeRow(0, false);
        }
        // With no main model, the table stays empty and places are not recomputed.
        if (_torlaLorViewPtr.GetAllRunnersTableModel() != null) {
            for (int row = 0; row < _torlaLorViewPtr.GetAllRunnersTableModel().
                    getRowCount(); row++) {
                add = false;
                // String.valueOf turns a null cell into the text "null", so a null event matches
                // only a filter spelled that way.
                if ((String.valueOf(_torlaLorViewPtr.
                        GetAllRunnersTableModel().getValueAt(row,
                                                             TorlaLorView.ColumnIndex.EVENT.ordinal()))).equalsIgnoreCase(_eventFilter)) {
                    try {
                        // Both range ends are inclusive. An age that does not parse as an integer,
                        // such as "" or "thirty", throws NumberFormatException; the catch below
                        // skips that row and prints the message to stderr.
                        if ((Integer.valueOf(String.valueOf(_torlaLorViewPtr.
                                GetAllRunnersTableModel().getValueAt(row,
                                                                     TorlaLorView.ColumnIndex.AGE.ordinal())))) >= _minAge
                                && (Integer.valueOf(String.valueOf(_torlaLorViewPtr.
                                GetAllRunnersTableModel().getValueAt(row,
                                                                     TorlaLorView.ColumnIndex.AGE.ordinal())))) <= _maxAge) {

                            // With both flags set, any sex value passes, including blank. With
                            // neither set, no row passes.
                            if (_showMale && _showFemale) {
                                add = true;
                            } else if (_showMale && (String.valueOf(_torlaLorViewPtr.
                                    GetAllRunnersTableModel().getValueAt(row,
                                                                         TorlaLorView.ColumnIndex.SEX.ordinal()))).
                                    equalsIgnoreCase("Male")) {
                                add = true;
                            } else if (_showFemale && (String.valueOf(_torlaLorViewPtr.
                                    GetAllRunnersTableModel().getValueAt(row,
                                                                         TorlaLorView.ColumnIndex.SEX.ordinal()))).
                                    equalsIgnoreCase("Female")) {
                                add = true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        System.err.println(e.getMessage());
                        add = false;
                    }
                }
                // add is reset for each row, so a row that fails any test is never copied.
                if (add) {
                    filteredViewTableModel.addRow(_torlaLorViewPtr.
                            GetAllRunnersTableModel().getRow(row));
                }
            }
            // Places are recomputed on every rebuild, because the copied rows still carry whatever
            // place text the main table had.
            RefreshFinishOrder();
        }
        ignoreAdd = false;
    }

    /**
     * Ranks only the rows now in this filtered model, so places are relative to this division.
     * Keys are compared as strings, character by character, so the order follows time order only
     * when all times share one fixed-width format. For example, "01:02:03" ranks before
     * "01:10:00".
     */
    public void RefreshFinishOrder() {
        ignoreAdd = true;
        Hashtable results = new Hashtable();
        // runners without a race time are marked as not finished
        for (int i = 0; i < filteredViewTableModel.getRowCount(); i++) {
            // A random suffix keeps equal race times apart as keys, so each such row gets its own
            // place.
            if (!String.valueOf(filteredViewTableModel.getValueAt(i,
                                                                  TorlaLorView.ColumnIndex.RACE_TIME.ordinal())).
                    isEmpty() && !(String.valueOf(filteredViewTableModel.
                    getValueAt(i, TorlaLorView.ColumnIndex.RACE_TIME.ordinal()))).equals("0")) {
                // Maps the time-plus-suffix key to the model row index, so the sorted key can be
                // turned back into a row.
                results.put(String.valueOf(filteredViewTableModel.
                        getValueAt(i, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + java.util.UUID.randomUUID(),
                            i);
            } else {
                // An empty time or "0" counts as not finished. Both the time and place cells are
                // overwritten, and the guard keeps these writes local.
                filteredViewTableModel.setValueAt("DNF", i,
                                                  TorlaLorView.ColumnIndex.RACE_TIME.ordinal());
                filteredViewTableModel.setValueAt("DNF", i,
                                                  TorlaLorView.ColumnIndex.PLACE.ordinal());
            }
        }
        // Only finishers have keys, so DNF rows get no number and the places run without gaps from
        // 1.
        Vector v = new Vector(results.keySet());
        java.util.Collections.sort(v);
        java.util.Iterator it = v.iterator();
        // Incremented before use, so the first key in sorted order gets place 1.
        int next_place = 0;
        while (it.hasNext()) {
            next_place++;
            String element = (String) it.next();
            try {
                // The number is formatted by the main view's GetPlaceString. Any exception is
                // printed, and the loop goes on with the next place.
                filteredViewTableModel.setValueAt(_torlaLorViewPtr.GetPlaceString(next_place),
                                                  ((Integer) results.get(element)).
                                                  intValue(),
                                                  TorlaLorView.ColumnIndex.PLACE.
                                                  ordinal());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ignoreAdd = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each component is created before any is configured, because the layout code at the end
        // refers to all of them.
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        filteredTable = new javax.swing.JTable();
        viewNameLabel = new javax.swing.JLabel();
        exportButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        resultsButton = new javax.swing.JButton();

        // Colors, icons, fonts and texts are looked up by key in the application framework's
        // resource map for this class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(filteredRunnerViewPanel.class);
        setBackground(resourceMap.getColor("Form.background")); // NOI18N
        setToolTipText(resourceMap.getString("Form.toolTipText")); // NOI18N
        setName("Form"); // NOI18N

        editButton.setIcon(resourceMap.getIcon("editButton.icon")); // NOI18N
        editButton.setText(resourceMap.getString("editButton.text")); // NOI18N
        editButton.setToolTipText(resourceMap.getString("editButton.toolTipText")); // NOI18N
        editButton.setName("editButton"); // NOI18N
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        deleteButton.setIcon(resourceMap.getIcon("deleteButton.icon")); // NOI18N
        deleteButton.setText(resourceMap.getString("deleteButton.text")); // NOI18N
        deleteButton.setToolTipText(resourceMap.getString("deleteButton.toolTipText")); // NOI18N
        deleteButton.setName("deleteButton"); // NOI18N
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Turning on the row sorter is why view row indexes must be converted to model indexes in
        // the listeners.
        filteredTable.setAutoCreateRowSorter(true);
        filteredTable.setModel(filteredViewTableModel);
        filteredTable.setDoubleBuffered(true);
        filteredTable.setName("filteredTable"); // NOI18N
        filteredTable.setSelectionBackground(resourceMap.getColor("filteredTable.selectionBackground")); // NOI18N
        // Single selection means at most one UUID is mirrored or used for an edit at a time.
        filteredTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(filteredTable);

        viewNameLabel.setFont(resourceMap.getFont("viewNameLabel.font")); // NOI18N
        viewNameLabel.setText(resourceMap.getString("viewNameLabel.text")); // NOI18N
        viewNameLabel.setName("viewNameLabel"); // NOI18N

        exportButton.setIcon(resourceMap.getIcon("exportButton.icon")); // NOI18N
        exportButton.setText(resourceMap.getString("exportButton.text")); // NOI18N
        exportButton.setToolTipText(resourceMap.getString("exportButton.toolTipText")); // NOI18N
        exportButton.setName("exportButton"); // NOI18N
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        printButton.setIcon(resourceMap.getIcon("printButton.icon")); // NOI18N
        printButton.setText(resourceMap.getString("printButton.text")); // NOI18N
        printButton.setToolTipText(resourceMap.getString("printButton.toolTipText")); // NOI18N
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        resultsButton.setIcon(resourceMap.getIcon("resultsButton.icon")); // NOI18N
        resultsButton.setText(resourceMap.getString("resultsButton.text")); // NOI18N
        resultsButton.setName("resultsButton"); // NOI18N
        resultsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resultsButtonActionPerformed(evt);
            }
        });

        // Horizontally, the label stretches, followed by a fixed-width row of results, print,
        // export, edit and delete buttons, with the scrolling table spanning the width beneath
        // them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(viewNameLabel, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(resultsButton, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, the header row of the label and buttons sits above the table, which takes up
        // the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(exportButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(editButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(deleteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(viewNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(resultsButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        // Only YES acts; No, Cancel or closing the dialog leave the panel as it is.
        int ans = JOptionPane.showConfirmDialog(this,
                                                "Are you sure you want to DELETE this tab?");
        if (ans == JOptionPane.YES_OPTION) {
            // The panel only hides itself; the removal request is exposed through doRemoveSelf.
            _removeSelf = true;
            this.setVisible(false);
        }

    }//GEN-LAST:event_deleteButtonActionPerformed

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
        // Loads the dialog with the current filter so editing starts from the values now in
        // effect. The results are read back only by the componentHidden listener set up in the
        // constructor.
        myRaceDetails.Initialize(_torlaLorViewPtr.GetRaceSettings().GetRaceTypes());
        myRaceDetails.SetDivisionName(viewNameLabel.getText());
        myRaceDetails.SetEventFilter(_eventFilter);
        myRaceDetails.SetFemaleSelected(_showFemale);
        myRaceDetails.SetMaleSelected(_showMale);
        myRaceDetails.SetMaxAge(_maxAge);
        myRaceDetails.SetMinAge(_minAge);
        myRaceDetails.setVisible(true);
    }//GEN-LAST:event_editButtonActionPerformed

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            // Prints in view order. Cancelling returns without a message; a PrinterException is
            // shown to the user.
            filteredTable.print();
        } catch (java.awt.print.PrinterException pe) {
            JOptionPane.showMessageDialog(this, pe.getMessage(), "Print failed", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void resultsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resultsButtonActionPerformed
        // The results window is told which tab holds this panel, as found by the main view.
        ResultsViewGUI tGui = new ResultsViewGUI(_torlaLorViewPtr);
        tGui.SetTabToRenderResults(_torlaLorViewPtr.GetMyTab(this));
        tGui.setVisible(true);
    }//GEN-LAST:event_resultsButtonActionPerformed

    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
        DoExportSaveAs();
    }//GEN-LAST:event_exportButtonActionPerformed

    private void DoExportSaveAs() {
        JFileChooser fileChooser = new JFileChooser();
        // If the dialog is cancelled or closed, nothing is written.
        int rVal = fileChooser.showSaveDialog(null);
        if (rVal == JFileChooser.APPROVE_OPTION) {
            DoExport(fileChooser.getSelectedFile());
        }
    }

    /**
     * Writes comma-separated text in model order, not the sorted view order. The header row comes
     * first. Values are written by RaceClock.CsvField, so null cells are written as "null".
     * FileWriter replaces any existing file and uses the platform default charset.
     */
    private void DoExport(File file) {
        // try-with-resources closes the writer even when a write fails; the IOException is then
        // shown in a dialog.
        try (FileWriter fw = new FileWriter(file)) {

            // write the header
            for (int col = 0; col < filteredViewTableModel.getColumnCount(); col++) {
                // Header names are written raw, unlike the cell values below.
                fw.write(filteredViewTableModel.getColumnName(col));
                // Commas go only between columns, so lines have no trailing comma; for 3 columns,
                // 2 commas are written.
                if ((col + 1) < filteredViewTableModel.getColumnCount()) {
                    fw.write(',');
                }
            }
            fw.write('\n');
            // write the rows
            for (int row = 0; row < filteredViewTableModel.getRowCount(); row++) {
                for (int col = 0; col < filteredViewTableModel.getColumnCount(); col++) {
                    fw.write(RaceClock.CsvField(filteredViewTableModel.getValueAt(row,
                                                                                  col)));
                    if ((col + 1) < filteredViewTableModel.getColumnCount()) {
                        fw.write(',');
                    }
                }
                fw.write('\n');

            }
        } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Export failed", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * The same instance as GetTableModel.
     */
    public UndoableTableModel GetModel() {
        return filteredViewTableModel;
    }

    /**
     * True only after the user confirms deletion.
     */
    public boolean doRemoveSelf() {
        return _removeSelf;
    }

    public int GetMinAge() {
        return _minAge;
    }

    public int GetMaxAge() {
        return _maxAge;
    }

    public String GetEventFilter() {
        return _eventFilter;
    }

    /**
     * The name is the label text, so it follows the last UpdateFilterDetails.
     */
    public String GetFilterName() {
        return viewNameLabel.getText();
    }

    public boolean isMale() {
        return _showMale;
    }

    public boolean isFemale() {
        return _showFemale;
    }

    // pointer to my torlaLor view
    TorlaLorView _torlaLorViewPtr;
    // pointer to my people selection GUI
    public RaceViewCreator myRaceDetails;
    /**
     * Set only by the delete handler and never cleared.
     */
    public boolean _removeSelf = false;
    /**
     * Guards the table model listener against writes made by RefreshTableView and
     * RefreshFinishOrder.
     */
    private boolean ignoreAdd;
    // the table as a result to a filter
    private final UndoableTableModel filteredViewTableModel = new UndoableTableModel();
    private int _minAge;
    private int _maxAge;
    /**
     * Compared with the event column ignoring case.
     */
    private String _eventFilter;
    /**
     * Together with _showFemale, this decides which sex values pass; both true means any value
     * passes.
     */
    boolean _showMale;
    boolean _showFemale;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton exportButton;
    /**
     * Sorted and single-selection, with the shared column model from the main view.
     */
    private javax.swing.JTable filteredTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private javax.swing.JButton resultsButton;
    /**
     * Its text is the division name, which is also returned by GetFilterName.
     */
    private javax.swing.JLabel viewNameLabel;
    // End of variables declaration//GEN-END:variables
}
