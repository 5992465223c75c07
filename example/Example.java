import com.lanvebex.Tools.VPLMJLogStreamUnstream;
import com.lanvebex.Tools.VPLMJWebToolsServices;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import matrix.db.Context;

/**
 * Does the host's part: puts one object, with the PLMID text and the name given as arguments,
 * into the stand-in platform, then prints what the library makes of it on standard error, as
 * the library writes its own trace on standard output.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        String plmId = args[0];
        PLMCoreModelerSession.addObject("M1-1", plmId, args[1]);
        Context context = new Context("jdoe", "ctx::Designer");
        try {
            String stream = VPLMJLogStreamUnstream.Stream(plmId);
            String scrambled = VPLMJLogStreamUnstream.StreamNT(plmId);
            System.err.println("Stream:          " + stream);
            System.err.println("Unstream:        " + VPLMJLogStreamUnstream.Unstream(stream));
            System.err.println("StreamNT:        " + scrambled);
            System.err.println("UnstreamNT:      " + VPLMJLogStreamUnstream.UnstreamNT(scrambled));
            System.err.println("M1IdTo3DLiveURL: " + VPLMJWebToolsServices.getServicesInstance()
                    .M1IdTo3DLiveURL(context, "M1-1", "https://plm.server"));
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }
}
