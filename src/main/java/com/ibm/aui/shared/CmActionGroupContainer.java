package com.ibm.aui.shared;

/**
 * <code>CmActionGroupContainer</code> is an element that holds an action group.
 */
public interface CmActionGroupContainer
{
    public void setActionGroup(CmActionGroupElement actionGroup);

    public CmActionGroupElement getActionGroup();
}
