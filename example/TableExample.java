import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmRowStructureElement;
import com.ibm.aui.shared.CmTableElement;

import java.util.Arrays;

/**
 * Builds a large table with five loaded rows, selects some rows and prints the selection.
 * Run on the built classes: java -cp target/classes example/TableExample.java
 */
public class TableExample
{
    public static void main(String[] args) throws DataException
    {
        // The table's own type code is the caller's choice; the library reads only its children's.
        CmTableElement table = new CmTableElement(17);
        table.setName("orders"); //$NON-NLS-1$
        table.addElement(new CmDataElement(0));
        table.addElement(new CmRowStructureElement(18));
        table.addElement(new CmActionGroupElement(22));
        CmRowElement[] rows = new CmRowElement[5];
        for(int i = 0; i < rows.length; ++i)
        {
            rows[i] = new CmRowElement(19);
            table.addElement(rows[i]);
        }

        table.setLargeTable(true);
        table.setLargeTableStartRow(11);
        table.setLargeTableTotalRows(100);
        table.setLargeTableRowSelected(12, true);
        table.setLargeTableRowSelected(13, true);
        table.addLargeTableRowRangeSelected(40, 45);
        table.setLargeTableRowSelected(42, false);

        System.out.println("SELECTED-ROWS: \"" + table.getStyleProperty("SELECTED-ROWS") + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        System.out.println("selected count: " + table.getLargeTableSelectedRowCount()); //$NON-NLS-1$
        System.out.println("selected rows: " + Arrays.toString(table.getLargeTableSelectedRowIndices())); //$NON-NLS-1$
        for(int i = 0; i < rows.length; ++i)
        {
            System.out.println("loaded row " + (11 + i) + " selected: " + rows[i].isSelected()); //$NON-NLS-1$ //$NON-NLS-2$
        }

        CmTableElement small = new CmTableElement(17);
        small.setName("customers"); //$NON-NLS-1$
        try
        {
            small.getLargeTableStartRow();
        }
        catch(DataException e)
        {
            System.out.println("not large: " + e.getMessage()); //$NON-NLS-1$
        }
    }
}
