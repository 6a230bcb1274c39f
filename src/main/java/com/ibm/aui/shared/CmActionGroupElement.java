package com.ibm.aui.shared;

/**
 * <code>CmActionGroupElement</code> is an action group (type 22).
 */
public class CmActionGroupElement extends CmDataElement
{
    public CmActionGroupElement(int type)
    {
        super(type);
    }
}
