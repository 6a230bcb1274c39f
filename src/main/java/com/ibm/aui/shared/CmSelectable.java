package com.ibm.aui.shared;

/**
 * <code>CmSelectable</code> is an element that can be selected.
 */
public interface CmSelectable
{
    public boolean isSelected();

    public void setSelected(boolean selected);
}
