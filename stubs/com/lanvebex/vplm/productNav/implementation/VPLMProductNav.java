package com.lanvebex.vplm.productNav.implementation;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.productNav.interfaces.IVPLMProductNav;

import java.util.List;

/**
 * Stand-in for the hosting platform's product navigation modeler: reads the PLMID texts of the
 * objects its session's VPLM access holds.
 */
public class VPLMProductNav implements IVPLMProductNav
{
    private PLMCoreModelerSession session;

    public VPLMProductNav(PLMCoreModelerSession iSession)
    {
        session = iSession;
    }

    /**
     * Refuses an M1 id that the platform does not hold.
     */
    public String[] getPLMObjectIdentifiers(List<String> iM1Ids)
    {
        String[] plmIds = new String[iM1Ids.size()];
        for (int i = 0; i < plmIds.length; i++) {
            String[] object = session.getVPLMAccess().get(iM1Ids.get(i));
            if (object == null)
                throw new IllegalArgumentException("no object with M1 id " + iM1Ids.get(i));
            plmIds[i] = object[0];
        }
        return plmIds;
    }
}
