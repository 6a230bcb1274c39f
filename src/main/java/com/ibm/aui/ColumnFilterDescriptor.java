package com.ibm.aui;

/**
 * <code>ColumnFilterDescriptor</code> describes how a table column is filtered; a table only
 * stores and returns these.
 */
public class ColumnFilterDescriptor
{
}
