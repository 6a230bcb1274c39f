package com.ibm.aui.shared;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * <code>CmResourceSupplier</code> gives the messages of the data model from its resource bundle.
 */
public class CmResourceSupplier
{
    private static final ResourceBundle m_bundle =
        ResourceBundle.getBundle("com.ibm.aui.shared.CmResources"); //$NON-NLS-1$

    /**
     * Returns the message for key, formatted with args.
     */
    public static String format(String key, Object[] args)
    {
        return MessageFormat.format(m_bundle.getString(key), args);
    }
}
