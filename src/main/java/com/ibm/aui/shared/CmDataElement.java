/*
 * Keeps direct references to a caption, hint and help child. They are set by the handleElement
 * hook, which CmElement.addElement calls after appending a child, and cleared by unhandleElement
 * after removeElement, so the getters follow the child list. Types other than 0, 1 and 2 go to the
 * base hooks, which take nothing and return false.
 */
package com.ibm.aui.shared;

/**
 * <code>CmDataElement</code> is an element that may hold a caption (type 0), a hint (type 1) and a
 * help (type 2) child.
 */
public class CmDataElement extends CmElement
{
    private CmDataElement m_caption = null;
    private CmDataElement m_hint = null;
    private CmDataElement m_help = null;

    public CmDataElement(int type)
    {
        super(type);
    }

    public CmDataElement getCaptionElement()
    {
        return m_caption;
    }

    public CmDataElement getHintElement()
    {
        return m_hint;
    }

    public CmDataElement getHelpElement()
    {
        return m_help;
    }

    /**
     * A child of type 0, 1 or 2 fills its slot, replacing any earlier child of that type, and the
     * call returns true. A child of one of these types that is not a CmDataElement makes the cast
     * throw ClassCastException.
     */
    public boolean handleElement(CmElement element)
    {
        switch(element.getType())
        {
            case 0: // caption
                m_caption = (CmDataElement)element;
                break;

            case 1: // hint
                m_hint = (CmDataElement)element;
                break;

            case 2: // help
                m_help = (CmDataElement)element;
                break;

            default:
                return super.handleElement(element);
        }

        return true;
    }

    /**
     * A slot is cleared only when it holds this very element, so removing an older caption that a
     * newer one replaced keeps the newer one. True is still returned because the type matched.
     */
    public boolean unhandleElement(CmElement element)
    {
        switch(element.getType())
        {
            case 0: // caption
                if(m_caption == element) m_caption = null;
                break;

            case 1: // hint
                if(m_hint == element) m_hint = null;
                break;

            case 2: // help
                if(m_help == element) m_help = null;
                break;

            default:
                return super.unhandleElement(element);
        }

        return true;
    }

    /**
     * Children are destroyed by the base class first, then the slot references are dropped.
     */
    public void destroy()
    {
        super.destroy();
        m_caption = null;
        m_hint = null;
        m_help = null;
    }
}
