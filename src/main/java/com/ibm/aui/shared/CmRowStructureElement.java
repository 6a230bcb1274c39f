package com.ibm.aui.shared;

/**
 * <code>CmRowStructureElement</code> is the row structure (type 18) of a table.
 */
public class CmRowStructureElement extends CmDataElement
{
    public CmRowStructureElement(int type)
    {
        super(type);
    }
}
