package com.ibm.aui.shared;

/**
 * <code>CmRowElement</code> is a table row (type 19); its selection is kept in the SELECTED style
 * property.
 */
public class CmRowElement extends CmDataElement implements CmSelectable
{
    public CmRowElement(int type)
    {
        super(type);
    }

    public boolean isSelected()
    {
        return CmDataTags.isAttributeTrue(getStyleProperty("SELECTED"), false); //$NON-NLS-1$
    }

    public void setSelected(boolean selected)
    {
        setStyleProperty("SELECTED", selected ? "TRUE" : "FALSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
