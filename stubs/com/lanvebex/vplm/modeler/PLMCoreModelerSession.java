package com.lanvebex.vplm.modeler;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Stand-in for the hosting platform's modeler session. Its VPLM access stands in for the
 * platform's database: the objects that addObject puts there, each an M1 id with its PLMID text
 * and its external id.
 */
public class PLMCoreModelerSession
{
    private static final Map<String, String[]> OBJECTS = new HashMap<String, String[]>();

    public static void addObject(String iM1Id, String iPLMID, String iExternalId)
    {
        OBJECTS.put(iM1Id, new String[] { iPLMID, iExternalId });
    }

    public static PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context iContext)
    {
        return new PLMCoreModelerSession();
    }

    public void openSession()
    {
    }

    /**
     * Creates the modeler class of that name on this session.
     */
    public Object getModeler(String iClassName) throws Exception
    {
        return Class.forName(iClassName).getConstructor(PLMCoreModelerSession.class).newInstance(this);
    }

    public Map<String, String[]> getVPLMAccess()
    {
        return OBJECTS;
    }

    public void closeSession(boolean iCommit)
    {
    }
}
