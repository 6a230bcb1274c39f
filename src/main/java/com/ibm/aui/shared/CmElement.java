package com.ibm.aui.shared;

import com.ibm.aui.DataException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>CmElement</code> is the base of the data model tree: a typed, named element with style
 * properties and child elements.
 */
public class CmElement implements Cloneable
{
    private int m_type;
    private String m_name;
    private Hashtable m_styleProperties = new Hashtable();

    /** The child elements; null until the first child is added. */
    protected Vector m_children = null;

    public CmElement(int type)
    {
        m_type = type;
    }

    public int getType()
    {
        return m_type;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Appends the child, then gives handleElement the chance to take it.
     */
    public void addElement(CmElement element) throws DataException
    {
        if(!canContain(element.getType()))
        {
            Object[] args = {getName(), new Integer(element.getType())};
            throw new DataException(CmResourceSupplier.format("cannotContain", args)); //$NON-NLS-1$
        }
        if(m_children == null)
        {
            m_children = new Vector();
        }
        m_children.addElement(element);
        handleElement(element);
    }

    /**
     * Removes the child, then lets unhandleElement let go of it.
     */
    public void removeElement(CmElement element) throws DataException
    {
        if(!contains(element))
        {
            Object[] args = {getName()};
            throw new DataException(CmResourceSupplier.format("notAChild", args)); //$NON-NLS-1$
        }
        m_children.removeElement(element);
        unhandleElement(element);
    }

    public boolean contains(CmElement element)
    {
        return m_children != null && m_children.contains(element);
    }

    public boolean canContain(int type)
    {
        return false;
    }

    /**
     * Called after a child is added; returns true when this element took the child.
     */
    public boolean handleElement(CmElement element)
    {
        return false;
    }

    /**
     * Called after a child is removed; returns true when this element let go of it.
     */
    public boolean unhandleElement(CmElement element)
    {
        return false;
    }

    public CmElement[] getChildElements()
    {
        CmElement[] kids = new CmElement[m_children == null ? 0 : m_children.size()];
        if(m_children != null)
        {
            m_children.copyInto(kids);
        }
        return kids;
    }

    /**
     * Returns the style property, or null when it is not set; names are compared ignoring case.
     */
    public String getStyleProperty(String name)
    {
        return (String)m_styleProperties.get(name.toUpperCase());
    }

    /**
     * Sets the style property; a null value removes it.
     */
    public void setStyleProperty(String name, String value)
    {
        if(value == null)
        {
            m_styleProperties.remove(name.toUpperCase());
        }
        else
        {
            m_styleProperties.put(name.toUpperCase(), value);
        }
    }

    public int getIntStyleProperty(String name, int defaultValue)
    {
        String value = getStyleProperty(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public void setIntStyleProperty(String name, int value)
    {
        setStyleProperty(name, String.valueOf(value));
    }

    /**
     * Destroys every child and lets go of them.
     */
    public void destroy()
    {
        if(m_children != null)
        {
            for(int i = 0; i < m_children.size(); ++i)
            {
                ((CmElement)m_children.elementAt(i)).destroy();
            }
            m_children = null;
        }
    }

    /**
     * The copy has its own style properties and child list, holding the same child elements.
     */
    public Object clone() throws CloneNotSupportedException
    {
        CmElement copy = (CmElement)super.clone();
        copy.m_styleProperties = (Hashtable)m_styleProperties.clone();
        if(m_children != null)
        {
            copy.m_children = (Vector)m_children.clone();
        }
        return copy;
    }
}
