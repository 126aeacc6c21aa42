package torlalor;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The race clock's time table: 0 place, 1 time, 2 bib, 3 name, 4 sex, 5 age, 6 event. Only the
 * time and the bib are typed by the user; the rest is filled in when a row is scored.
 */
public class ResultsTableModel extends DefaultTableModel {

    public ResultsTableModel() {
        super(new Object[]{"Place", "Time", "Bib", "Name", "Sex", "Age", "Event"}, 0);
    }

    /**
     * Rows given with fewer cells than columns are padded with empty text rather than null.
     */
    @Override
    public void insertRow(int row, Vector rowData) {
        while (rowData.size() < getColumnCount()) {
            rowData.add("");
        }
        super.insertRow(row, rowData);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1 || column == 2;
    }

    public void RemoveAll() {
        setRowCount(0);
    }
}
