package com.ibm.aui;

/**
 * <code>DataException</code> reports a request that the data model refuses.
 */
public class DataException extends Exception
{
    public DataException(String message)
    {
        super(message);
    }
}
