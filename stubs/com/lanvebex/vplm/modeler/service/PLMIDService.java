package com.lanvebex.vplm.modeler.service;

/**
 * Stand-in for the hosting platform's identifier service: an identifier value made from PLMID
 * text, which gives that text back.
 */
public class PLMIDService
{
    private String text;

    private PLMIDService(String iText)
    {
        text = iText;
    }

    /**
     * Refuses a string that is no PLMIDv0(...) or PLMIDv2(...) text.
     */
    public static PLMIDService convertToPLMID(String iText)
    {
        if (!iText.matches("PLMIDv[02]\\(.*\\)"))
            throw new IllegalArgumentException("not a PLMID: " + iText);
        return new PLMIDService(iText);
    }

    public String toPLMQLFormat()
    {
        return text;
    }
}
