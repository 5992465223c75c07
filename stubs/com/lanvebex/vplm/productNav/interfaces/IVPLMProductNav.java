package com.lanvebex.vplm.productNav.interfaces;

import java.util.List;

/**
 * Stand-in for the hosting platform's product navigation modeler.
 */
public interface IVPLMProductNav
{
    String[] getPLMObjectIdentifiers(List<String> iM1Ids);
}
