package com.lanvebex.WebNavTools.util;

import com.lanvebex.vplm.productNav.interfaces.IVPLMProductNav;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Stand-in for the hosting platform's M1 helper: it keeps which contexts are prepared for the
 * modeler, and reads an object's external id through the session's VPLM access.
 */
public class VPLMJWebToolsM1Util
{
    private static final Set<Context> PREPARED = new HashSet<Context>();

    public static VPLMJWebToolsM1Util getM1UtilInstance()
    {
        return new VPLMJWebToolsM1Util();
    }

    /**
     * Gives true when it prepared the context, false when it already was.
     */
    public boolean prepareContext(Context iContext)
    {
        return PREPARED.add(iContext);
    }

    public void postProcessContext(Context iContext, boolean iUpdated)
    {
        if (iUpdated) PREPARED.remove(iContext);
    }

    /**
     * Gives the object's external id, null when it has none.
     */
    public String getPlmExternalId(String iM1Id, IVPLMProductNav iProductNav, Map<String, String[]> iVPLMAccess)
    {
        String[] object = iVPLMAccess.get(iM1Id);
        return object == null ? null : object[1];
    }
}
