/*
 * Tests a table element through its public calls: containment, the row structure, action group and
 * caption slots, the large-table switch and figures, and a row selection kept as ranges in the
 * SELECTED-ROWS style property. Most tests start from the large table built in setUp, whose five
 * loaded rows stand for rows 11 to 15, so rows[i] is row 11 + i. The selection tests check both
 * the property string and the SELECTED style of each loaded row. In that string each range is
 * written as a space, its first row, a space, its last row and a semicolon, in ascending order.
 */
package com.ibm.aui.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class CmTableElementTest
{
    private CmTableElement table;
    /**
     * Kept so tests can read each loaded row's own SELECTED state; rows[i] is row 11 + i.
     */
    private CmRowElement[] rows;

    /** A named large table with START-ROW 11 and five loaded rows (rows 11 to 15). */
    @Before
    public void setUp() throws DataException
    {
        table = new CmTableElement(17);
        table.setName("orders");
        rows = new CmRowElement[5];
        for(int i = 0; i < rows.length; ++i)
        {
            rows[i] = new CmRowElement(19);
            table.addElement(rows[i]);
        }
        table.setLargeTable(true);
        // START-ROW 11 maps rows[0] to row 11, which the selection tests rely on when checking
        // which loaded row follows a selection.
        table.setLargeTableStartRow(11);
    }

    /**
     * Returns the raw property; after a clear, the tests expect an empty string here rather than
     * null.
     */
    private String selectedRows()
    {
        return table.getStyleProperty("SELECTED-ROWS");
    }

    @Test
    public void containmentTakesTheListedTypes() throws DataException
    {
        // canContainType answers per type code without needing a table: 34 is taken and 3 is
        // refused.
        assertTrue(CmTableElement.canContainType(34));
        assertFalse(CmTableElement.canContainType(3));
        assertTrue(table.canContain(19));
        CmDataElement child = new CmDataElement(32);
        table.addElement(child);
        assertTrue(table.contains(child));
        table.removeElement(child);
        assertFalse(table.contains(child));
    }

    @Test
    public void refusedTypeAndMissingChildGiveDataException()
    {
        try
        {
            // Type 3 is refused by the canContain check in CmElement.addElement before anything is
            // appended, and the message is formatted with the table's name, so it contains
            // "orders".
            table.addElement(new CmDataElement(3));
            fail();
        }
        catch(DataException e)
        {
            assertTrue(e.getMessage().contains("orders"));
        }
        try
        {
            // A fresh row was never added, so contains is false and removeElement throws before
            // the list is touched.
            table.removeElement(new CmRowElement(19));
            fail();
        }
        catch(DataException e)
        {
            assertTrue(e.getMessage().contains("orders"));
        }
    }

    @Test
    public void rowStructureFollowsItsChild() throws DataException
    {
        CmRowStructureElement structure = new CmRowStructureElement(18);
        table.addElement(structure);
        assertSame(structure, table.getRowStructure());
        table.removeElement(structure);
        assertNull(table.getRowStructure());

        // setRowStructure is expected to add the element as a child as well as fill the slot, and
        // setting null removes that child again.
        table.setRowStructure(structure);
        assertTrue(table.contains(structure));
        assertSame(structure, table.getRowStructure());
        table.setRowStructure(null);
        assertFalse(table.contains(structure));
        assertNull(table.getRowStructure());
        // Still the five rows: the row structure was taken by handleElement and never counted as a
        // logical child.
        assertEquals(5, table.getLogicalChildren().size());
    }

    @Test
    public void actionGroupFollowsItsChild() throws DataException
    {
        CmActionGroupContainer container = table;
        CmActionGroupElement group = new CmActionGroupElement(22);
        container.setActionGroup(group);
        assertTrue(table.contains(group));
        assertSame(group, container.getActionGroup());
        // Removing the group through the plain removeElement also clears the slot, so the slot
        // follows the child list.
        table.removeElement(group);
        assertNull(container.getActionGroup());
    }

    @Test
    public void elementsListsCaptionHintHelpAndRowStructureFirst() throws DataException
    {
        CmTableElement plain = new CmTableElement(17);
        CmDataElement help = new CmDataElement(2);
        CmDataElement caption = new CmDataElement(0);
        CmRowStructureElement structure = new CmRowStructureElement(18);
        CmRowElement row = new CmRowElement(19);
        // Added in the order row, structure, help, caption, yet elements() is expected to list
        // caption, help and row structure ahead of the row.
        plain.addElement(row);
        plain.addElement(structure);
        plain.addElement(help);
        plain.addElement(caption);
        assertEquals(Arrays.asList(caption, help, structure, row), Collections.list(plain.elements()));
    }

    @Test
    public void largeTableSwitchIsTheStyleProperty()
    {
        CmTableElement plain = new CmTableElement(17);
        assertFalse(plain.isLargeTable());
        plain.setLargeTable(true);
        assertTrue(plain.isLargeTable());
        // Reading with a lower-case name works because CmElement upper-cases property names.
        assertEquals("TRUE", plain.getStyleProperty("large-dataset"));
        plain.setLargeTable(false);
        assertFalse(plain.isLargeTable());
    }

    @Test
    public void largeTableFigures() throws DataException
    {
        assertEquals(11, table.getLargeTableStartRow());
        // Before any total is set, -1 is expected.
        assertEquals(-1, table.getTotalRows());
        table.setLargeTableTotalRows(100);
        table.setLargeTableTotalFilteredRows(40);
        assertEquals(100, table.getTotalRows());
        assertEquals(40, table.getLargeTableTotalFilteredRows());
        // An unset COUNT-ACCURATE reads as false, while a lower-case "true" is expected to read as
        // true.
        assertFalse(table.isLargeTableCountAccurate());
        table.setStyleProperty("COUNT-ACCURATE", "true");
        assertTrue(table.isLargeTableCountAccurate());

        // With the switch off, the total is expected to be 5, the five rows, not 6: the caption
        // child is not counted.
        table.addElement(new CmDataElement(0));
        table.setLargeTable(false);
        assertEquals(5, table.getTotalRows());
    }

    @Test
    public void everyLargeTableCallOnATableThatIsNotLargeNamesTheTable()
    {
        table.setLargeTable(false);
        int refused = 0;
        // Each of the 14 calls must throw with the same message. A call that returns normally is
        // simply not counted, so the final check catches it; call 13 falls to the default case.
        for(int call = 0; call < 14; ++call)
        {
            try
            {
                switch(call)
                {
                    case 0: table.getLargeTableStartRow(); break;
                    case 1: table.setLargeTableStartRow(1); break;
                    case 2: table.setLargeTableTotalRows(1); break;
                    case 3: table.getLargeTableTotalFilteredRows(); break;
                    case 4: table.setLargeTableTotalFilteredRows(1); break;
                    case 5: table.getLargeTableSelectedRowCount(); break;
                    case 6: table.isLargeTableCountAccurate(); break;
                    case 7: table.isLargeTableRowSelected(1); break;
                    case 8: table.setLargeTableRowSelected(1, true); break;
                    case 9: table.addLargeTableRowRangeSelected(1, 2); break;
                    case 10: table.getLastLargeTableRowSelected(); break;
                    case 11: table.getLargeTableSelectedRowIndices(); break;
                    case 12: table.getLargeTableFirstSelectedRowIndex(); break;
                    default: table.clearLargeTableSelectedRows(); break;
                }
            }
            catch(DataException e)
            {
                assertEquals("Table orders is not a large dataset table.", e.getMessage());
                ++refused;
            }
        }
        assertEquals(14, refused);
    }

    @Test
    public void selectRowsOneByOne() throws DataException
    {
        // Selecting 13 and then 12 gives one range 12 to 13 because the rows are adjacent. 40
        // stands alone and is written "40 40".
        table.setLargeTableRowSelected(13, true);
        table.setLargeTableRowSelected(12, true);
        table.setLargeTableRowSelected(40, true);
        assertEquals(" 12 13; 40 40;", selectedRows());
        assertTrue(table.isLargeTableRowSelected(13));
        assertFalse(table.isLargeTableRowSelected(14));
        assertEquals(3, table.getLargeTableSelectedRowCount());
        assertArrayEquals(new int[] {12, 13, 40}, table.getLargeTableSelectedRowIndices());
        assertEquals(12, table.getLargeTableFirstSelectedRowIndex());
        // 40 here is both the last row selected and the highest.
        assertEquals(40, table.getLastLargeTableRowSelected());
        // rows[1] is row 12 and rows[2] is row 13; both lie in the loaded window 11 to 15, so both
        // are marked.
        assertTrue(rows[1].isSelected());
        assertTrue(rows[2].isSelected());

        // Deselecting 12 shrinks the range to "13 13" and unmarks rows[1].
        table.setLargeTableRowSelected(12, false);
        assertFalse(rows[1].isSelected());
        assertEquals(" 13 13; 40 40;", selectedRows());
    }

    @Test
    public void onlyRowsInsideTheLoadedWindowFollow() throws DataException
    {
        // The range 10 to 16 covers the window 11 to 15 plus one row on each side that has no
        // loaded row.
        table.addLargeTableRowRangeSelected(10, 16);
        for(int i = 0; i < rows.length; ++i)
        {
            assertTrue(rows[i].isSelected());
        }
        // Deselecting 11 splits the range into 10 to 10 and 12 to 16, and deselecting 16 trims the
        // second part to 12 to 15. rows[0] is unmarked, while rows[4] (row 15) stays selected.
        table.setLargeTableRowSelected(11, false);
        table.setLargeTableRowSelected(16, false);
        assertFalse(rows[0].isSelected());
        assertTrue(rows[4].isSelected());
        assertEquals(" 10 10; 12 15;", selectedRows());
    }

    @Test
    public void selectARange() throws DataException
    {
        // 20 - 14 + 1 = 7 rows. Row 13 (rows[2]) lies outside the range and row 14 (rows[3])
        // inside it.
        table.addLargeTableRowRangeSelected(14, 20);
        assertEquals(" 14 20;", selectedRows());
        assertEquals(7, table.getLargeTableSelectedRowCount());
        assertFalse(rows[2].isSelected());
        assertTrue(rows[3].isSelected());
    }

    @Test
    public void rangesThatTouchAfterAJoinAreMergedToo() throws DataException
    {
        table.addLargeTableRowRangeSelected(1, 2);
        table.addLargeTableRowRangeSelected(4, 8);
        table.addLargeTableRowRangeSelected(20, 21);
        // 3 to 4 touches 1 to 2 (2 and 3 are adjacent) and overlaps 4 to 8, so all three join into
        // 1 to 8. 20 to 21 is left alone, giving a count of 8 + 2 = 10.
        table.addLargeTableRowRangeSelected(3, 4);
        assertEquals(" 1 8; 20 21;", selectedRows());
        assertEquals(10, table.getLargeTableSelectedRowCount());
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 20, 21}, table.getLargeTableSelectedRowIndices());
    }

    @Test
    public void deselectingSplitsShrinksOrDropsARange() throws DataException
    {
        table.addLargeTableRowRangeSelected(2, 8);
        table.addLargeTableRowRangeSelected(30, 30);
        // Deselecting 5 inside 2 to 8 splits it into 2 to 4 and 6 to 8.
        table.setLargeTableRowSelected(5, false);
        assertEquals(" 2 4; 6 8; 30 30;", selectedRows());
        // Deselecting 2 and 8 trims the range ends to 3 to 4 and 6 to 7, deselecting 30 drops its
        // one-row range, and 50 was never selected, so it changes nothing.
        table.setLargeTableRowSelected(2, false);
        table.setLargeTableRowSelected(8, false);
        table.setLargeTableRowSelected(30, false);
        table.setLargeTableRowSelected(50, false);
        assertEquals(" 3 4; 6 7;", selectedRows());
    }

    @Test
    public void selectingNextToARangeGrowsItAndClosingAGapJoins() throws DataException
    {
        table.addLargeTableRowRangeSelected(2, 4);
        table.addLargeTableRowRangeSelected(6, 8);
        // 9 is next to 8, so 6 to 8 grows to 6 to 9 instead of a new range being added.
        table.setLargeTableRowSelected(9, true);
        assertEquals(" 2 4; 6 9;", selectedRows());
        // 5 fills the only gap between 4 and 6, joining everything into 2 to 9, so the count is 9
        // - 2 + 1 = 8.
        table.setLargeTableRowSelected(5, true);
        assertEquals(" 2 9;", selectedRows());
        assertEquals(8, table.getLargeTableSelectedRowCount());
    }

    @Test
    public void clearTheSelection() throws DataException
    {
        table.addLargeTableRowRangeSelected(12, 13);
        table.setLargeTableRowSelected(40, true);
        // After the clear, the string is expected to be empty, the count 0, first and last -1, and
        // loaded row 12 unmarked.
        table.clearLargeTableSelectedRows();
        assertEquals("", selectedRows());
        assertEquals(0, table.getLargeTableSelectedRowCount());
        assertEquals(-1, table.getLastLargeTableRowSelected());
        assertEquals(-1, table.getLargeTableFirstSelectedRowIndex());
        assertFalse(rows[1].isSelected());
    }

    @Test
    public void selectedRowsSetByACallerRebuildsTheSelection() throws DataException
    {
        table.setLargeTableRowSelected(12, true);
        // Writing the property directly is expected to replace the earlier selection of 12: the
        // selection is read back from the string, row 12 is unmarked, rows 14 and 15 are marked,
        // and the last is 15.
        table.setStyleProperty("SELECTED-ROWS", " 2 4; 14 15;");
        assertArrayEquals(new int[] {2, 3, 4, 14, 15}, table.getLargeTableSelectedRowIndices());
        assertEquals(15, table.getLastLargeTableRowSelected());
        assertFalse(rows[1].isSelected());
        assertTrue(rows[3].isSelected());
        assertTrue(rows[4].isSelected());
    }

    @Test
    public void sortAndFilterCriteriaAreKept() throws DataException
    {
        ColumnSortDescriptor[] sort = {new ColumnSortDescriptor()};
        ColumnFilterDescriptor[] filter = {new ColumnFilterDescriptor()};
        table.setSortCriteria(sort);
        table.setFilterCriteria(filter);
        // assertSame: the table returns the very arrays it was given.
        assertSame(sort, table.getSortCriteria());
        assertSame(filter, table.getFilterCriteria());
    }

    @Test
    public void allowedOperationsComeFromTheStyleProperties()
    {
        // "True" counts ignoring case and "no" counts as false; ALLOW-FILTERING is unset and reads
        // as false.
        table.setStyleProperty("ALLOW-SORTING", "True");
        table.setStyleProperty("ALLOW-SEARCHING", "no");
        assertTrue(table.isAllowSorting());
        assertFalse(table.isAllowFiltering());
        assertFalse(table.isAllowSearching());
    }

    @Test
    public void destroyLetsGoOfEveryChild() throws DataException
    {
        table.addElement(new CmDataElement(0));
        table.setRowStructure(new CmRowStructureElement(18));
        table.setActionGroup(new CmActionGroupElement(22));
        // After destroy, every slot is expected to be null, elements() empty and the logical list
        // empty.
        table.destroy();
        assertNull(table.getRowStructure());
        assertNull(table.getActionGroup());
        assertNull(table.getCaptionElement());
        assertFalse(table.elements().hasMoreElements());
        assertTrue(table.getLogicalChildren().isEmpty());
    }

    @Test
    public void cloneHasItsOwnPropertiesAndChildren() throws Exception
    {
        CmTableElement copy = (CmTableElement)table.clone();
        // The copy has its own style properties, so START-ROW 1 on it leaves the table at 11. The
        // added row goes only into the copy's own child and logical lists, giving 5 against 6.
        copy.setLargeTableStartRow(1);
        copy.addElement(new CmRowElement(19));
        assertEquals(11, table.getLargeTableStartRow());
        assertEquals(5, table.getChildElements().length);
        assertEquals(5, table.getLogicalChildren().size());
        assertEquals(6, copy.getLogicalChildren().size());
    }

    @Test
    public void cloneHasItsOwnSelection() throws Exception
    {
        table.setLargeTableRowSelected(12, true);
        table.setLargeTableRowSelected(13, true);
        table.setLargeTableRowSelected(40, true);
        // The copy starts with the same selection 12, 13, 40, but clearing it leaves the
        // original's count of 3 and its string unchanged.
        CmTableElement copy = (CmTableElement)table.clone();
        assertEquals(40, copy.getLastLargeTableRowSelected());
        assertArrayEquals(new int[] {12, 13, 40}, copy.getLargeTableSelectedRowIndices());
        copy.clearLargeTableSelectedRows();
        assertEquals(3, table.getLargeTableSelectedRowCount());
        assertEquals(" 12 13; 40 40;", selectedRows());
    }
}
