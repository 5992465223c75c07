package com.lanvebex.vplm.dictionary;

import matrix.db.Context;

/**
 * Stand-in for the hosting platform's type dictionary: a small table of types, each with its
 * core type and its custo (the file suffix of the type).
 */
public class PLMDictionaryServices
{
    // type, core type, custo
    private static final Object[][] TYPES = {
        { "Part", 1, "PartCusto" },
        { "Assembly", 2, "ProductCusto" },
        { "Document", 3, "DocCusto" },
    };

    /**
     * Gives the core type of the type a "Class/Type" doublet names, 0 when the type is unknown.
     */
    public static int getCoreType(String iDoublet)
    {
        String type = iDoublet.substring(iDoublet.lastIndexOf('/') + 1);
        for (Object[] row : TYPES) {
            if (row[0].equals(type)) return (Integer) row[1];
        }
        return 0;
    }

    public static int getCoreType(Context iContext, String iDoublet)
    {
        return getCoreType(iDoublet);
    }

    /**
     * Gives the name of the type that has the core type, "" when none has.
     */
    public static String getPLMType(String iClass, int iCoreType)
    {
        for (Object[] row : TYPES) {
            if (row[1].equals(iCoreType)) return (String) row[0];
        }
        return "";
    }

    /**
     * Gives the custo of the named type, "" when the type is unknown.
     */
    public static String getCustoFromType(String iType)
    {
        for (Object[] row : TYPES) {
            if (row[0].equals(iType)) return (String) row[2];
        }
        return "";
    }
}
