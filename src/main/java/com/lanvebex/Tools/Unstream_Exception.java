package com.lanvebex.Tools;

/**
 * The {@code Unstream_Exception} raised by Unstream method
 *
 */
public class Unstream_Exception extends Exception
{
    private String info;
	   // serialVersionUID needs to be changed if attributes have been modified
	   private static final long serialVersionUID = 1L;


    /**
     * Keeps the caller's text for getMessage, while Exception itself holds the fixed text
     * "Unstream problem".
     */
    public  Unstream_Exception(String msg)
    {
    	super("Unstream problem");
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
