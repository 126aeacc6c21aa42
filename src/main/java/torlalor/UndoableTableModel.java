package torlalor;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The runners' table model, used for the all-runners table and for each division's copy of it.
 * No undo history is kept.
 */
public class UndoableTableModel extends DefaultTableModel {

    /**
     * Returns a copy of the row's cells, so a row added elsewhere from it shares no cells with
     * this model.
     */
    public Object[] getRow(int row) {
        return ((Vector) getDataVector().get(row)).toArray();
    }

    /**
     * Removes the row. The flag says whether the removal could be undone; no undo is kept, so it
     * changes nothing.
     */
    public void removeRow(int row, boolean undoable) {
        removeRow(row);
    }
}
