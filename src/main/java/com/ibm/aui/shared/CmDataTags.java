package com.ibm.aui.shared;

/**
 * <code>CmDataTags</code> reads attribute values of the data model.
 */
public class CmDataTags
{
    /**
     * Returns defaultValue when value is null, else whether value is TRUE, ignoring case.
     */
    public static boolean isAttributeTrue(String value, boolean defaultValue)
    {
        return value == null ? defaultValue : value.equalsIgnoreCase("TRUE"); //$NON-NLS-1$
    }
}
