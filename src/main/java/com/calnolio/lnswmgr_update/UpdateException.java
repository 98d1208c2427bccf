package com.calnolio.lnswmgr_update;

/**
 * An update step that failed.
 */
public class UpdateException extends Exception
{
    public UpdateException(Throwable cause)
    {
        super(cause);
    }
}
