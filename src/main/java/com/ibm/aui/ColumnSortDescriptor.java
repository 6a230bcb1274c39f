package com.ibm.aui;

/**
 * <code>ColumnSortDescriptor</code> describes how a table column is sorted; a table only stores
 * and returns these.
 */
public class ColumnSortDescriptor
{
}
