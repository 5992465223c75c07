package com.lanvebex.Tools;

/**
 * The {@code Couple} of values returned by the read methods of VPLMJLogStreamUnstream: what was
 * read, and how many entries it took.
 */
public class Couple
{
    private Object first;
    private Object second;

    public  Couple(Object iFirst, Object iSecond)
    {
        first = iFirst;
        second = iSecond;
    }

    public  Object getFirst()
    {
        return first;
    }

    public  Object getSecond()
    {
        return second;
    }
}
