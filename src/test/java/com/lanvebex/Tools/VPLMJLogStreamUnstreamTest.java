/*
 * Checks that Stream turns PLMID text into a "U"-prefixed hex stream and Unstream rebuilds the
 * same text. Also checks that StreamNT and UnstreamNT round-trip through a scrambled form. Each
 * refusal is pinned to an exact exception type and message, so changing the wording of any message
 * breaks these tests.
 */
package com.lanvebex.Tools;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import matrix.db.Context;

class VPLMJLogStreamUnstreamTest
{
    /**
     * Full 32-digit hex ids, so a round trip does not depend on the short ids used in the
     * exact-stream test.
     */
    private static final String ID1 = "0123456789ABCDEF0123456789ABCDEF";
    private static final String ID2 = "FEDCBA9876543210FEDCBA9876543210";
    private static final String ID3 = "00112233445566778899AABBCCDDEEFF";
    /**
     * V0 has four fields (physical id, logical id, Class/Type, repository), while V2 adds the
     * third id ID3 before the type.
     */
    private static final String V0 = "PLMIDv0(" + ID1 + "," + ID2 + ",C/Part,R)";
    private static final String V2 = "PLMIDv2(" + ID1 + "," + ID2 + "," + ID3 + ",Class/Document,repo)";

    @Test
    void streamWritesTheHexStream() throws Exception
    {
        assertEquals("U" + "0102" + "31000000" + "67" // markers, data size 49, version 103
                + "81" + "2B000000" + "01000000" + "52" // one item, size 43, repository "R"
                + "83" + "01000000" + "43" + "07000000" + "50524F44554354" + "04000000" + "50617274" // C, PRODUCT, Part
                + "010A" + "010B" // physical and logical ids
                + "018101" + "00000000" + "00" + "00", // location, alias, site
                VPLMJLogStreamUnstream.Stream("PLMIDv0(0A,0B,C/Part,R)"));
    }

    @Test
    void unstreamGivesBackWhatStreamWrote() throws Exception
    {
        // Round trips cover both the plain overload and the one taking a Context.
        assertEquals(V0, VPLMJLogStreamUnstream.Unstream(VPLMJLogStreamUnstream.Stream(V0)));
        String stream = VPLMJLogStreamUnstream.Stream(new Context("jdoe", "ctx::Designer"), V2);
        assertEquals(V2, VPLMJLogStreamUnstream.Unstream(stream));
        // A PLMIDv2 written without the third id still streams, and it comes back with that field
        // present but empty.
        String noMajor = VPLMJLogStreamUnstream.Stream("PLMIDv2(" + ID1 + "," + ID2 + ",Class/Document,repo)");
        assertEquals("PLMIDv2(" + ID1 + "," + ID2 + ",,Class/Document,repo)", VPLMJLogStreamUnstream.Unstream(noMajor));
    }

    @Test
    void streamAndUnstreamRefuseBadInput()
    {
        assertFails(Stream_Exception.class, "the PLMID is empty", () -> VPLMJLogStreamUnstream.Stream(""));
        // One case lacks the second id and the other lacks the '/' in the type, so both are
        // refused by Stream.
        assertFails(Stream_Exception.class, "PLMID invalid", () -> VPLMJLogStreamUnstream.Stream("PLMIDv0(A,B/C,R)"));
        assertFails(Stream_Exception.class, "PLMID invalid", () -> VPLMJLogStreamUnstream.Stream("PLMIDv0(0A,0B,CPart,R)"));
        assertFails(Unstream_Exception.class, "the string to be decoded is empty", () -> VPLMJLogStreamUnstream.Unstream(""));
        assertFails(Unstream_Exception.class, "The first character of the string to be decoded must be 'U' ",
                () -> VPLMJLogStreamUnstream.Unstream("X0102"));
        assertFails(Unstream_Exception.class, "the string (without he first character, 'U') must contain an odd number of characters",
                () -> VPLMJLogStreamUnstream.Unstream("U010"));
        // The type is absent from the dictionary table, yet the refusal is expected from Unstream,
        // not from the Stream call inside the lambda.
        String unknownType = "PLMIDv0(" + ID1 + "," + ID2 + ",C/Unknown,R)";
        assertFails(Unstream_Exception.class, "The PLMTYPE is not a triplet -> impossible to construct the PLMIDv0 ",
                () -> VPLMJLogStreamUnstream.Unstream(VPLMJLogStreamUnstream.Stream(unknownType)));
    }

    @Test
    void streamNTScramblesAndUnstreamNTUnscrambles() throws Exception
    {
        String scrambled = VPLMJLogStreamUnstream.StreamNT(V2);
        // The scrambled text must differ from the input and still unscramble to it exactly.
        assertNotEquals(V2, scrambled);
        assertEquals(V2, VPLMJLogStreamUnstream.UnstreamNT(scrambled));
        assertThrows(IllegalArgumentException.class, () -> VPLMJLogStreamUnstream.StreamNT("not a PLMID"));
        // A null input yields an empty string, not an exception.
        assertEquals("", VPLMJLogStreamUnstream.UnstreamNT(null));
    }

    /**
     * Fails unless the call throws the given type with exactly this message.
     */
    private static void assertFails(Class<? extends Exception> type, String message, Executable call)
    {
        assertEquals(message, assertThrows(type, call).getMessage());
    }
}
