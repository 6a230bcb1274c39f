/*
 * Keeps the model of a table element: it tracks an optional row-structure child and an optional
 * action-group child, and holds the state used by large dataset tables. Large-table counts and the
 * start row are kept as style properties. Row selection is kept as a list of inclusive
 * SelectedRange objects, sorted by start and merged after most changes, and it is mirrored both
 * ways with the SELECTED-ROWS style property. setStyleProperty rebuilds the list from that
 * property, and each change to the list writes it back through the superclass setter. Loaded row
 * children that fall inside the window beginning at START-ROW have their selected flag kept in
 * step with the ranges.
 */
package com.ibm.aui.shared;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <code>CmTableElement</code> is the data model object for ACL &lt;TABLE&gt; elements.
 */
public class CmTableElement extends CmListElement implements CmActionGroupContainer
{
    //-----------------------------------------------------------------------------------
    //    Constants
    //-----------------------------------------------------------------------------------
    
    private static String getCopyright() { return "(C)Copyright Sample Vendor 2000, 2001"; }
    //-----------------------------------------------------------------------------------
    //    Data Members
    //-----------------------------------------------------------------------------------
    
    protected CmRowStructureElement rowStructure = null;
    /**
     * Along with rowStructure, refers to a child element that setRowStructure or setActionGroup
     * assigned; destroy destroys both and clears them.
     */
    protected CmActionGroupElement  actionGroup  = null;

    /**
     * Stored and returned as the same array references, with no copy and no check on the contents.
     */
    private ColumnSortDescriptor[] m_sortCriteria;
    private ColumnFilterDescriptor[] m_filterCriteria;
    /**
     * SelectedRange objects with inclusive bounds; most mutating paths sort them by start and
     * merge any that overlap or touch, so a row is normally covered by at most one range.
     */
    private Vector m_largeTableSelectedRows = new Vector();
    /**
     * Set to the row index most recently selected one row at a time, or to the end of the last
     * range read from SELECTED-ROWS; -1 means none and is restored by clearLargeTableSelectedRows.
     */
    private int m_lastLargeTableRowSelected = -1;
    
    //-----------------------------------------------------------------------------------
    //    Construction/Initialization
    //-----------------------------------------------------------------------------------
    
    public CmTableElement(int type)
    {
        super(type);
    }

    
    //-----------------------------------------------------------------------------------
    //    Containment
    //-----------------------------------------------------------------------------------
    
    public static boolean canContainType(int type)
    {
        // Any type code not listed falls through the switch and leaves result false; among these
        // codes, 18 and 22 are the ones handleElement treats as row structure and action group.
        boolean result = false;
        
        switch(type)
        {
            case 0:
            case 1:
            case 2:
            case 18:
            case 19:
            case 22:
            case 32:
			case 34:
                result = true;
                break;
        }

        return result;
    }

    public boolean canContain(int type)
    {
        return canContainType(type);
    }

    public void setRowStructure(CmRowStructureElement rowStructure)
    {
        // A non-null argument attaches that element, and null detaches the current one.
        if(rowStructure != null)
        {
            // The field is assigned only when the element is already a child; otherwise it goes to
            // addElement and the field is left unchanged here, and a DataException from adding is
            // ignored.
            if(!contains(rowStructure))
            {
                try { addElement(rowStructure); }
                catch(DataException e) { }
            }
            else
            {
                this.rowStructure = rowStructure;
            }
        }
        else
        {
            if(this.rowStructure != null)
            {
                // When the current structure is still a child, the field is left for the removal
                // path to clear; it is nulled directly only when the element is no longer a child.
                if(contains(this.rowStructure))
                {
                    // gotta remove through removeElement
                    try { removeElement(this.rowStructure); }
                    catch(DataException e) { }
                }
                else
                {
                    this.rowStructure = null;
                }
            }
        }
    }

    public CmRowStructureElement getRowStructure()
    {
        return rowStructure;
    }

    public void setActionGroup(CmActionGroupElement actionGroup)
    {
        // Follows the same attach and detach rules as setRowStructure, with the action group
        // field.
        if(actionGroup != null)
        {
            if(!contains(actionGroup))
            {
                try { addElement(actionGroup); }
                catch(DataException e) { }
            }
            else
            {
                this.actionGroup = actionGroup;
            }
        }
        else
        {
            if(this.actionGroup != null)
            {
                if(contains(this.actionGroup))
                {
                    // gotta remove through removeElement
                    try { removeElement(this.actionGroup); }
                    catch(DataException e) { }
                }
                else
                {
                    this.actionGroup = null;
                }
            }
        }
    }

    public CmActionGroupElement getActionGroup()
    {
        return actionGroup;
    }
    
    /**
     * Type 18 and type 22 children are recorded through the setters and reported as handled with
     * true; any other type goes to the superclass.
     */
    public boolean handleElement(CmElement element)
    {
        switch(element.getType())
        {
            case 18: // row structure
                setRowStructure((CmRowStructureElement)element);
                break;

            case 22: // action group
                setActionGroup((CmActionGroupElement)element);
                break;

            default:
                return super.handleElement(element);
        }
        
        return true;
    }

    /**
     * Reverses handleElement by passing null to the setter, which clears the field only when the
     * old element is no longer a child.
     */
    public boolean unhandleElement(CmElement element)
    {
        switch(element.getType())
        {
            case 18: // row structure
                setRowStructure(null);
                break;

            case 22: // action group
                setActionGroup(null);
                break;

            default:
                return super.unhandleElement(element);
        }
        
        return true;
    }
    
    /**
     * Enumerate the caption, hint, help and row structure
     * elements if they exist, followed by the remaining
     * child elements.
     */
    public Enumeration elements()
    {
        // With no child list at all, an empty enumeration is returned, and caption, hint and help
        // are not listed either.
        if (m_children == null)
        {
            Vector v = new Vector();
            return v.elements();
        }
        
        // first collect the caption, hint, help and
        // row structure elements
        Vector v = new Vector();
        
        // Fixed order: caption, hint, help, then row structure; missing ones are skipped by the
        // null check below, and each is listed even if it is not in m_children.
        CmDataElement[] elements = new CmDataElement[] { 
            getCaptionElement(),
            getHintElement(),
            getHelpElement(),
            getRowStructure()
        };
        
        for (int i = 0; i < elements.length; ++i)
        {
            CmDataElement e = elements[i];
            if (e != null)
                v.add(e);
        }
        
        // now add the elements to the enumeration only
        // if they are not already in the list
        for (int i = 0; i < m_children.size(); ++i)
        {
            // The contains check keeps the special elements from showing twice, so for children A,
            // caption and B the result is caption, A, B.
            Object e = m_children.elementAt(i);
            if(!v.contains(e))
                v.add(e);
        }
        
        return v.elements();
    }

    /**
     * Sets the style property and performs additional processing for the
     * SELECTED-ROWS style property.
     *
     */
    public void setStyleProperty(String name, String value)
    {
        // The value is stored first, so the re-read below parses the new value.
        super.setStyleProperty(name, value);
        
        // Setting SELECTED-ROWS from outside replaces the whole range list and the row flags; the
        // internal writer calls super.setStyleProperty so it does not trigger this re-read.
        if (name.equalsIgnoreCase("SELECTED-ROWS")) //$NON-NLS-1$
        {
            readSelectedRowsFromStyleProperty();
        }
    }

    //-----------------------------------------------------------------------------------
    //    Large Data Set Specific Protocol
    //-----------------------------------------------------------------------------------

    /**
     * Returns whether this table is a large dataset table.
     * This is determined by the LARGE-DATASET style property.
     *
     */
    public boolean isLargeTable()
    {
        // A missing LARGE-DATASET property counts as false because false is passed as the
        // fallback.
        return CmDataTags.isAttributeTrue(getStyleProperty("LARGE-DATASET"), false); //$NON-NLS-1$
    }
    
    /**
     * Sets whether this table is a large dataset table.
     *
     */
    public void setLargeTable(boolean large)
    {
    	if(large)
        {
            setStyleProperty("LARGE-DATASET", "TRUE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            setStyleProperty("LARGE-DATASET", "FALSE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Returns the large table start row.
     *
     */
    public int getLargeTableStartRow() throws DataException
	{
        // Each large-table accessor follows this pattern: it works only when LARGE-DATASET is true
        // and otherwise throws DataException with the notLargeTable message and the table name.
        if(isLargeTable())
        {
            // -1 is the fallback passed in, so a missing START-ROW reads as -1.
            return getIntStyleProperty("START-ROW", -1); //$NON-NLS-1$
        }

        Object[] args = {getName()};
        throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
	}
    
    /**
     * Sets the large table start row.
     *
     */
    public void setLargeTableStartRow(int startRow) throws DataException
    {
        if(isLargeTable())
        {
            setIntStyleProperty("START-ROW", startRow); //$NON-NLS-1$
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    /**
     * Gets the total number of rows in this table. For a large dataset
     * table this is the TOTAL-ROWS style property, otherwise the number
     * of logical children.
     *
     */
    public int getTotalRows()
    {
        // Unlike the other large-table accessors, this one never throws: an ordinary table reports
        // its logical child count, and a large one reports TOTAL-ROWS, or -1 when that fallback
        // applies.
        if(isLargeTable())
        {
            return getIntStyleProperty("TOTAL-ROWS", -1); //$NON-NLS-1$
        }
        else
        {
            return getLogicalChildren().size();
        }
    }
    
    /**
     * Sets the total number of rows in this large dataset table.
     *
     */
    public void setLargeTableTotalRows(int totalRows) throws DataException
    {
        if(isLargeTable())
        {
            setIntStyleProperty("TOTAL-ROWS", totalRows); //$NON-NLS-1$
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    /**
     * Returns the total number of rows in this large dataset table that
     * have passed the logical filter.
     *
     */
    public int getLargeTableTotalFilteredRows() throws DataException
    {
        if(isLargeTable())
        {
            return getIntStyleProperty("TOTAL-FILTERED-ROWS", -1); //$NON-NLS-1$
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }

    /**
     * Sets the total number of rows in this large dataset table
     * having passed the logical filter.
     */
    public void setLargeTableTotalFilteredRows(int totalFilteredRows) throws DataException
    {
        if(isLargeTable())
        {
            setIntStyleProperty("TOTAL-FILTERED-ROWS", totalFilteredRows); //$NON-NLS-1$
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }

    /**
     * Returns the total number of selected rows in this large dataset table.
     *
     */
    public int getLargeTableSelectedRowCount() throws DataException
    {
        if(isLargeTable())
        {
        	// Adds up the range sizes, for example ranges 2..4 and 7..7 give 3 + 1 = 4, so it
        	// counts selected row indices and not range objects.
        	int count = 0;
        	for(int i=0; i<m_largeTableSelectedRows.size(); ++i)
        	{
        		count += ((SelectedRange)m_largeTableSelectedRows.elementAt(i)).size();
        	}
        	return count;
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }

    public boolean isLargeTableCountAccurate() throws DataException
    {
        if(isLargeTable())
        {
            // Reads the COUNT-ACCURATE style property, with false as the fallback.
            return CmDataTags.isAttributeTrue(getStyleProperty("COUNT-ACCURATE"), false); //$NON-NLS-1$
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    public boolean isLargeTableRowSelected(int rowIndex) throws DataException
    {
        if(isLargeTable())
        {
            boolean result = false;
            // A linear scan over the ranges; the loop stops at the first range whose inclusive
            // bounds cover rowIndex.
            for (int i = 0; i < m_largeTableSelectedRows.size(); ++i)
            {
            	if(((SelectedRange)m_largeTableSelectedRows.elementAt(i)).contains(rowIndex))
            	{
            		result = true;
            		break;
            	}
            }
            return result;
        }
        else
        {
        Object[] args = {getName()};
        throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
    }
    }
    
    
    public void setLargeTableRowSelected(int rowIndex, boolean selected) throws DataException
    {
        if(isLargeTable())
        {
            // The ranges are updated first, then the loaded row element's flag is set, then
            // SELECTED-ROWS is rewritten from the updated list.
            updateSelectedRanges(rowIndex, selected);
            selectActualRowElementSelection(rowIndex, selected);
            outputSelectedRowsToStyleProperty();
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    public void addLargeTableRowRangeSelected(int startRow, int endRow) throws DataException
    {
        if(isLargeTable())
        {
        	// Bounds are used as given and are inclusive; the rows in the range that are loaded
        	// are marked selected before the range joins the list.
        	SelectedRange newRange = new SelectedRange(startRow, endRow);
        	newRange.selectActualRowElements(true);

        	m_largeTableSelectedRows.addElement(newRange);

            // Sorting has to come before merging because the adjacency test in mergeSelectedRanges
            // compares each range only with the one after it.
            sortSelectedRanges();
            mergeSelectedRanges();

            outputSelectedRowsToStyleProperty();
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    public int getLastLargeTableRowSelected() throws DataException
    {
        if(isLargeTable())
        {
            return m_lastLargeTableRowSelected;
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    public int[] getLargeTableSelectedRowIndices() throws DataException
    {
        int[] selectedRowIndices = null;
        
        if(isLargeTable())
        {
            // Sized from the summed range sizes, so the nested loop below fills each slot exactly
            // once.
            selectedRowIndices = new int[getLargeTableSelectedRowCount()];
            int i = 0;

            for(int j = 0; j < m_largeTableSelectedRows.size(); ++j)
            {
                SelectedRange range = (SelectedRange)m_largeTableSelectedRows.elementAt(j);
                // Indices are written range by range, each range in ascending order: ranges 2..4
                // and 7..7 yield {2, 3, 4, 7}.
                for (int k = range.start; k <= range.end; ++k)
                {
                	selectedRowIndices[i++] = k;
                }
            }
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
        
        return selectedRowIndices;
    }
    
    public int getLargeTableFirstSelectedRowIndex() throws DataException
    {
        // Returns the start of the first range in the list, which is the lowest selected index
        // while the list is sorted, or -1 when nothing is selected.
        int result = -1;

        if(isLargeTable())
        {
            if(m_largeTableSelectedRows.size() > 0)
            {
            	result = ((SelectedRange)m_largeTableSelectedRows.elementAt(0)).start;
            }
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }

        return result;
    }
    
    public void clearLargeTableSelectedRows() throws DataException
    {
        if(isLargeTable())
        {
            // Clears the list, the last-selected marker, every selected child flag and the
            // SELECTED-ROWS text, so the three views stay in step.
            m_largeTableSelectedRows.removeAllElements();
            m_lastLargeTableRowSelected = -1;
            deselectAllRowElements();
            outputSelectedRowsToStyleProperty();
        }
        else
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notLargeTable", args)); //$NON-NLS-1$
        }
    }
    
    /**
     * Gets the sort criteria on this Table.
     */
    public ColumnSortDescriptor[] getSortCriteria() throws DataException
    {
        return m_sortCriteria;
    }
    
    /**
     * Sets the sort criteria on this Table to sc.
     */
    public void setSortCriteria(ColumnSortDescriptor[] sc) throws DataException
    {
        m_sortCriteria = sc;
    }
    
    /**
     * Gets the filter criteria on this Table.
     */
    public ColumnFilterDescriptor[] getFilterCriteria() throws DataException
    {
        return m_filterCriteria;
    }
    
    /**
     * Sets the filter criteria on this Table to fc.
     */
    public void setFilterCriteria(ColumnFilterDescriptor[] fc) throws DataException
    {
        m_filterCriteria = fc;
    }    
    
    /*
     * Gets a Boolean indicating whether or not sorting can be done on this table
     */
    public boolean isAllowSorting()
    {
        return CmDataTags.isAttributeTrue(getStyleProperty("ALLOW-SORTING"), false); //$NON-NLS-1$

    }
    
    /*
     * Gets a Boolean indicating whether or not filtering can be done on this table
     */
    public boolean isAllowFiltering()
    {
        return CmDataTags.isAttributeTrue(getStyleProperty("ALLOW-FILTERING"), false); //$NON-NLS-1$
    }
    
    /*
     * Gets a Boolean indicating whether or not searching can be done on this table
     */
    public boolean isAllowSearching()
    {
        return CmDataTags.isAttributeTrue(getStyleProperty("ALLOW-SEARCHING"), false); //$NON-NLS-1$
    }
    
    //-----------------------------------------------------------------------------------
    //    Large Data Set Helper Protocol
    //-----------------------------------------------------------------------------------
    private void outputSelectedRowsToStyleProperty()
    {
        // An empty list produces an empty string, which is what clearLargeTableSelectedRows
        // stores.
        String result = ""; //$NON-NLS-1$
        
        for(int i = 0; i < m_largeTableSelectedRows.size(); ++i)
        {
            SelectedRange range = (SelectedRange)m_largeTableSelectedRows.elementAt(i);
            // Each range becomes a space, its start, a space, its end and a semicolon, so ranges
            // 3..5 and 9..9 produce " 3 5; 9 9;", the form that readSelectedRowsFromStyleProperty
            // parses.
            result += " " + range.start + " " + range.end + ";"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        
        super.setStyleProperty("SELECTED-ROWS", result); //$NON-NLS-1$
    }
    
    private void readSelectedRowsFromStyleProperty()
    {
        // Existing ranges and child flags are cleared before parsing, so the property value
        // replaces the selection rather than adding to it.
        m_largeTableSelectedRows.removeAllElements();
        deselectAllRowElements();

        String selectedRows = getStyleProperty("SELECTED-ROWS"); //$NON-NLS-1$
        if (selectedRows != null)
        {
            // StringTokenizer skips empty tokens, so the trailing semicolon adds no range; " 3 5;
            // 9 9;" yields the tokens " 3 5" and " 9 9".
            StringTokenizer st = new StringTokenizer(selectedRows, ";"); //$NON-NLS-1$
            while (st.hasMoreTokens())
            {
            	// Ranges are appended in text order without sorting or merging, so the list keeps
            	// whatever order the property text has.
            	SelectedRange newRange = new SelectedRange(st.nextToken());
            	m_largeTableSelectedRows.addElement(newRange);
            	newRange.selectActualRowElements(true);
                // After the loop this holds the end of the last range in the text, and it stays
                // unchanged when the property is absent or empty.
                m_lastLargeTableRowSelected = newRange.end;
            }
        }
    }

    private void deselectAllRowElements()
	{
		// Walks elements(), so caption, hint, help and row structure are checked as well as the
		// other children, and any CmSelectable among them is cleared.
		Enumeration elements = elements();
		while(elements.hasMoreElements())
		{
			Object e = elements.nextElement();
			if(e instanceof CmSelectable)
			{
				if(((CmSelectable)e).isSelected()) ((CmSelectable)e).setSelected(false);
			}
		}
	}

	/**
	 * Only rows already loaded as children can be flagged; rowIndex is converted to a position
	 * among the CmRowElement children counted from START-ROW.
	 */
	private void selectActualRowElementSelection(int rowIndex, boolean selected)
	{
		// Try to set the actual row selection property
		try
		{
			CmElement[] kids = getChildElements();
			// Taking one off START-ROW makes the loop's pre-increment land on START-ROW for the
			// first row child; with START-ROW 11 and rowIndex 13, the third CmRowElement child is
			// changed.
			int prevRows = getLargeTableStartRow() - 1;
			// The window check uses the full child count, which may include elements that are not
			// rows, to skip rows that lie outside the loaded block.
			if(rowIndex > prevRows && rowIndex <= prevRows + kids.length)
			{
				for(int k=0; k<kids.length; ++k)
				{
					if(kids[k] instanceof CmRowElement)
					{
						// The counter advances only on CmRowElement children, so other child types
						// do not shift the row numbering.
						if(++prevRows == rowIndex)
						{
							((CmRowElement)kids[k]).setSelected(selected);
							break;
						}
					}
				}
			}
		}
		catch(DataException e)
		{
			// not a large table; nothing to select
		}
	}

	//-----------------------------------------------------------------------------------
    //    Housekeeping
    //-----------------------------------------------------------------------------------
    
    public void destroy()
    {
        // The superclass is torn down first, then the two tracked children are destroyed and their
        // references dropped.
        super.destroy();
        
        if(actionGroup != null)
        {
            actionGroup.destroy();
            actionGroup = null;
        }
        
        if(rowStructure != null)
        {
            rowStructure.destroy();
            rowStructure = null;
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        // The copy gets its own range list, so later selection changes on either table do not
        // alter the other's list.
        CmTableElement deepCopy = (CmTableElement)super.clone();
        deepCopy.m_largeTableSelectedRows = new Vector();
        for(int i = 0; i < m_largeTableSelectedRows.size(); ++i)
        {
            SelectedRange range = (SelectedRange)m_largeTableSelectedRows.elementAt(i);
            // Each range is built with deepCopy.new, so its enclosing instance is the copy and
            // selectActualRowElements on it acts on the copy's rows.
            deepCopy.m_largeTableSelectedRows.addElement(deepCopy.new SelectedRange(range.start, range.end));
        }
        
        return deepCopy;
    }

    /**
     * An inclusive row interval; it is an inner class so that selectActualRowElements can reach
     * the table's row children.
     */
    private class SelectedRange
	{
		protected int start;
		protected int end;

		protected SelectedRange(int start, int end)
		{
			this.start = start;
			this.end = end;
		}

		protected SelectedRange(String s)
		{
			initFromString(s);
		}

		protected boolean contains(int i)
		{
			// Both bounds are inclusive: range 3..5 contains 3, 4 and 5.
			return i >= start && i <= end;
		}

		protected int size()
		{
			// Counts the inclusive bounds: 3..5 has size 3.
			return end - start + 1;
		}

		private void initFromString(String s)
		{
			// Splits on whitespace and reads the first two tokens as start and end, so " 3 5"
			// becomes 3..5.
			StringTokenizer st = new StringTokenizer(s);
			start = new Integer(st.nextToken()).intValue();
			end = new Integer(st.nextToken()).intValue();
		}
		
		protected void selectActualRowElements(boolean selected)
		{
			// Passes each index in the range to the table's single-row method, which changes only
			// rows that are loaded.
			for(int i = start; i<=end; ++i)
			{
				selectActualRowElementSelection(i, selected);
			}
		}
	}

	/**
	 * Deselection removes the row from the range that holds it; selection either extends a
	 * neighbouring range by one or adds a one-row range, and then the list is sorted and merged.
	 */
	private void updateSelectedRanges(int selectedRowIndex, boolean selected)
	{
		for(int i = 0; i<m_largeTableSelectedRows.size(); ++i)
        {
			SelectedRange r = (SelectedRange)m_largeTableSelectedRows.elementAt(i);
			// A selected row that is already covered passes this test, so the loop continues and
			// the selection branch below handles it.
			if(r.contains(selectedRowIndex) && !selected)
			{
				// Four cases: a one-row range is dropped, a row at either end shrinks the range by
				// one, and a row inside the range splits it in two.
				if(r.size() == 1)
				{
					m_largeTableSelectedRows.removeElementAt(i);
				}
				else if(r.start == selectedRowIndex)
				{
					r.start += 1;
				}
				else if(r.end == selectedRowIndex)
				{
					r.end -= 1;
				}
				else
				{
					// Deselecting row 5 from 3..8 turns r into 3..4 and adds 6..8; inserting r at
					// i shifts the old slot to i + 1, which then receives the new range, so order
					// is kept.
					SelectedRange newRange = new SelectedRange(selectedRowIndex + 1, r.end);
					m_largeTableSelectedRows.insertElementAt(r, i);
					r.end = selectedRowIndex - 1;
					m_largeTableSelectedRows.setElementAt(newRange, i + 1);
				}
				
				return;
			}
        }

		// A deselect that matched no range leaves everything unchanged.
		if(selected)
		{
			m_lastLargeTableRowSelected = selectedRowIndex;

			// First check whether this row already belongs to or borders a range
			for(int j=0; j<m_largeTableSelectedRows.size(); ++j)
			{
				SelectedRange r2 = (SelectedRange)m_largeTableSelectedRows.elementAt(j);
				// The first range that covers the row or borders it by one decides the outcome;
				// with 3..4 and 6..8, selecting 5 extends 3..4 to 3..5, and the merge joins that
				// with 6..8 to give 3..8.
				if(r2.contains(selectedRowIndex))
				{
					return;
				}
                else if(r2.start - 1 == selectedRowIndex)
				{
					r2.start = selectedRowIndex;
					mergeSelectedRanges();
					return;
				}
				else if(r2.end + 1 == selectedRowIndex)
				{
					r2.end = selectedRowIndex;
					mergeSelectedRanges();
					return;
				}
			}

			// No range covers or touches the row, so it starts a new range of size one that is
			// sorted into place and then merged.
			SelectedRange newRange = new SelectedRange(selectedRowIndex, selectedRowIndex);
			m_largeTableSelectedRows.addElement(newRange);
			sortSelectedRanges();
			mergeSelectedRanges();
		}
	}
	
	/**
	 * Works on pairs of neighbours, list entries i and i + 1; each pass stops at the first pair it
	 * changes.
	 */
	private void mergeSelectedRanges()
	{
		boolean done = false;

		// The scan restarts after each join and stops once only one range is left, or once a full
		// pass finds no pair that is overlapping or adjacent.
		while(!done && m_largeTableSelectedRows.size() > 1)
		{
			for(int i = 0; i<m_largeTableSelectedRows.size() - 1; ++i)
			{
				SelectedRange r1 = (SelectedRange)m_largeTableSelectedRows.elementAt(i);
				SelectedRange r2 = (SelectedRange)m_largeTableSelectedRows.elementAt(i + 1);
				// If r1 covers r2 completely, for example 2..9 and 4..6, the inner range is
				// dropped.
				if(   r1.contains(r2.start)
				   && r1.contains(r2.end))
				{
					m_largeTableSelectedRows.removeElementAt(i + 1);
					done = false;
					break;
				}
				else if(r1.contains(r2.start) && !r1.contains(r2.end))
				{
					// If r1 overlaps the start of r2, for example 2..6 and 4..9, r1 grows to 2..9
					// and r2 is removed.
					m_largeTableSelectedRows.removeElementAt(i + 1);
					r1.end = r2.end;
					done = false;
					break;
				}
				else if(!r1.contains(r2.start) && r1.contains(r2.end))
				{
					m_largeTableSelectedRows.removeElementAt(i + 1);
					r1.start = r2.start;
					done = false;
					break;
				}
				else if(   r2.contains(r1.start)
						&& r2.contains(r1.end))
				{
					// These three cases mirror the ones above for a pair in which the later entry
					// reaches back over the earlier one.
					m_largeTableSelectedRows.removeElementAt(i);
					done = false;
					break;
				}
				else if(r2.contains(r1.start) && !r2.contains(r1.end))
				{
					m_largeTableSelectedRows.removeElementAt(i);
					r2.end = r1.end;
					done = false;
					break;
				}
				else if(!r2.contains(r1.start) && r2.contains(r1.end))
				{
					m_largeTableSelectedRows.removeElementAt(i);
					r2.start = r1.start;
					done = false;
					break;
				}
				else if(r2.start - r1.end == 1)
				{
					// adjacent ranges: join them and restart the scan
					m_largeTableSelectedRows.removeElementAt(i + 1);
					r1.end = r2.end;
					done = false;
					break;
				}
				else
				{
					// Marks this pair as left unchanged; when the pass ends, done holds what the
					// last pair found, and any later join clears it again with break.
					done = true;
				}
			}
		}
	}
	
	private void sortSelectedRanges()
	{
		// Orders ranges by start only; Collections.sort is stable, so ranges with equal starts
		// keep their current order, and merging then resolves them.
		Collections.sort(m_largeTableSelectedRows, 
				new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						SelectedRange r1 = (SelectedRange)o1;
						SelectedRange r2 = (SelectedRange)o2;
						
						if(r1.start < r2.start)
							return -1;
						else if(r1.start == r2.start)
							return 0;
						else
							return 1;
					}
					
					public boolean equals(Object o1)
					{
						return o1.equals(this);
					}
				}
		);
	}
}
