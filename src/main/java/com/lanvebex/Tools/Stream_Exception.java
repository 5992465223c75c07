package com.lanvebex.Tools;

/**
 * The <code>Stream_Exception</code> raised by Stream method
 *
 */
public class Stream_Exception extends Exception
{
    private String info;
	   // serialVersionUID needs to be changed if attributes have been modified
	   private static final long serialVersionUID = 1L;

    /**
     * Keeps the caller's text for getMessage, while Exception itself holds the fixed text "Stream
     * problem".
     */
    public  Stream_Exception(String msg)
    {
    	super("Stream problem");
        info = msg;
    }

    /**
     * Returns the constructor argument, not the text passed to super.
     */
    @Override
    public  String getMessage()
    {
        return info;
    }


}
