/*
 * Collects, in adding order, every child that the CmDataElement slots did not take. The list is
 * kept in step with the child list through the add and remove hooks, and cleared on destroy.
 */
package com.ibm.aui.shared;

import java.util.Vector;

/**
 * <code>CmListElement</code> is a data element whose logical children are the children that no
 * handleElement took (for a table: its rows).
 */
public class CmListElement extends CmDataElement
{
    private Vector m_logicalChildren = new Vector();

    public CmListElement(int type)
    {
        super(type);
    }

    public Vector getLogicalChildren()
    {
        return m_logicalChildren;
    }

    /**
     * The super call must come first so that caption, hint and help never enter the logical list.
     * A logical child is still reported as not taken.
     */
    public boolean handleElement(CmElement element)
    {
        if(super.handleElement(element))
        {
            return true;
        }
        m_logicalChildren.addElement(element);
        return false;
    }

    /**
     * Mirrors handleElement, so a removed row also leaves the logical list.
     */
    public boolean unhandleElement(CmElement element)
    {
        if(super.unhandleElement(element))
        {
            return true;
        }
        m_logicalChildren.removeElement(element);
        return false;
    }

    public void destroy()
    {
        super.destroy();
        m_logicalChildren.removeAllElements();
    }

    /**
     * The copy gets its own vector holding the same elements, so adding a row to the copy leaves
     * the original's list unchanged.
     */
    public Object clone() throws CloneNotSupportedException
    {
        CmListElement copy = (CmListElement)super.clone();
        copy.m_logicalChildren = (Vector)m_logicalChildren.clone();
        return copy;
    }
}
