/*
 * Registers one object in the shared static table of the session and asks the service for its PLM1
 * address. The test checks that the address carries the user, the bare role, the streamed PLMID,
 * the encoded name and the protocol taken from the server address.
 */
package com.lanvebex.Tools;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import org.junit.jupiter.api.Test;

import matrix.db.Context;

class VPLMJWebToolsServicesTest
{
    @Test
    void m1IdTo3DLiveURLGivesThePLM1Address() throws Exception
    {
        String plmId = "PLMIDv0(0123456789ABCDEF0123456789ABCDEF,FEDCBA9876543210FEDCBA9876543210,C/Part,R)";
        PLMCoreModelerSession.addObject("M1-1", plmId, "Front Wheel");
        Context context = new Context("jdoe", "ctx::Designer");
        VPLMJWebToolsServices services = VPLMJWebToolsServices.getServicesInstance();

        assertEquals("PLM1://plm.server?User=jdoe&Role=Designer&PLMID=" + VPLMJLogStreamUnstream.Stream(plmId)
                + "&Name=Front%20Wheel&Protocol=https", services.M1IdTo3DLiveURL(context, "M1-1", "https://plm.server"));
        // An M1 id that was never added must give null rather than throw.
        assertNull(services.M1IdTo3DLiveURL(context, "M1-unknown", "https://plm.server"));
    }
}
