/*
 * Converts between a textual PLM identifier such as "PLMIDv0(...)" or "PLMIDv2(...)" and a
 * 'U'-prefixed hex string that carries a binary record, and separately scrambles or unscrambles
 * identifier strings through the scrambling factory. Stream splits the identifier into fields,
 * asks the dictionary services for type names, appends header, sizes, strings and ids to a list of
 * Short entries, and renders that list as uppercase hex. Unstream reverses this: it turns hex
 * pairs into a Short array and walks it with one read position, which the caller either advances
 * by a known width or by the count each reader returns in a Couple. The record holds no field
 * tags, so writers and readers must follow the same field order. Both directions print their
 * intermediate values to standard output.
 */
package com.lanvebex.Tools;

import com.lanvebex.infra.scrambling.ScramblingFactory;
import com.lanvebex.infra.scrambling.itf.IScrambling;
import com.lanvebex.vplm.dictionary.PLMDictionaryServices;
import com.lanvebex.vplm.modeler.service.PLMIDService;

import java.util.ArrayList;
import java.util.StringTokenizer;

import matrix.db.Context;

public class VPLMJLogStreamUnstream {


    /**
     * Reads four entries from pos as a little-endian unsigned 32-bit value, the first entry being
     * least significant: entries 1, 2, 0, 0 give 0x201 = 513. pos is a copy, so the caller must
     * add 4 to its own position.
     */
    private static long readLong(Short[] buffer, int pos)
    {
            long val = 0;
            int iByte = 0;
            int nbBytes = 4;
            Short[] b = new Short[nbBytes];

            b[3] = buffer[pos++];
            b[2] = buffer[pos++];
            b[1] = buffer[pos++];
            b[0] = buffer[pos++];

            // b[0] (the last byte read) is the most significant one
            while (iByte < nbBytes) {
                    // Masking with 0xFF keeps only the low eight bits of each entry before it is
                    // shifted in.
                    val = (val << 8) | ((b[iByte]).shortValue() & 0x000000FF);
                    iByte++;
            }
            return val;
    }

    /**
     * Appends four entries, least significant first, each being val shifted right by 0, 8, 16 and
     * 24 bits and narrowed to a short, the order readLong expects; val 40 appends 40, 0, 0, 0.
     */
    private static void writeLong(long val, ArrayList buffer)
    {
            int iByte;
            int nbBytes = 4;
            iByte = 0;
            while (iByte < nbBytes) {
                    buffer.add(new Short((short) (val >>> (8 * iByte))));
                    iByte++;
            }
    }

    /**
     * Decodes a variable-length value led by a mask entry. With bit 0x80 set the value is the
     * mask's low seven bits and one entry is consumed, so 0x83 gives 3. Otherwise flags 0x08,
     * 0x10, 0x20 and 0x40 each announce one following entry, filling bytes from least to most
     * significant, and the reported size is 5 whatever the number read. Returns the value as a
     * Long first and the size as an Integer second.
     */
    private static Couple readLongWithMask(Short[] buffer, int pos)
    {
            long val = 0;
            int iByte = 0;
            int nbBytes = 4;
            int size; // size
            int m = (buffer[pos++]).intValue(); // unsigned char
            // Bytes whose flag is clear stay 0, because a new int array is zero-filled.
            int[] b = new int[nbBytes];

            if ((m & 0x00000080) != 0) {
                    b[3] = m & 0x0000007f;
                    size = 1;
            }
            else {
                    if ((m & 0x00000008) != 0)
                            b[3] = buffer[pos++].intValue(); // unsigned char
                    if ((m & 0x00000010) != 0)
                            b[2] = buffer[pos++].intValue(); // unsigned char
                    if ((m & 0x00000020) != 0)
                            b[1] = buffer[pos++].intValue(); // unsigned char
                    if ((m & 0x00000040) != 0)
                            b[0] = buffer[pos++].intValue(); // unsigned char
                    size = 5;
            }

            // b[0] is the most significant byte
            while (iByte < nbBytes)
            {
                    val = (val << 8) | (b[iByte] & 0x000000FF);
                    iByte++;
            }

            return new Couple (new Long(val),new Integer(size));
    }

    /**
     * Writes val in the masked form that readLongWithMask reads. A value with zero upper bytes and
     * a lowest byte below 0x80 fits in the mask entry alone with 0x80 set: 1 becomes the single
     * entry 0x81 and 0 becomes 0x80. Otherwise the mask carries one flag per nonzero byte and the
     * entries chosen by those flags follow it.
     */
    private static void writeLongWithMask(long val, ArrayList buffer)
    {
            int m = 0;
            int iByte = 0;
            int nbBytes = 4;
            ArrayList b = new ArrayList ();

            // b holds the four byte positions of val, index 0 least significant, in the same order
            // writeLong uses.
            while(iByte != nbBytes)
            {
                    b.add(new Short((short)(val >>> (8 * iByte))));
                    iByte++;
            }

            if ((((Short)b.get(3)).shortValue()) != 0) m |= 0x00000040;
            if ((((Short)b.get(2)).shortValue()) != 0) m |= 0x00000020;
            if ((((Short)b.get(1)).shortValue()) != 0) m |= 0x00000010;
            if ((((Short)b.get(0)).shortValue()) != 0)
            {
                    // The lowest byte can live in the mask entry only when no higher byte is set
                    // and its own top bit is clear, since that bit marks the one-entry form.
                    if (m != 0 || ((((Short)b.get(0)).shortValue()) & 0x80) != 0)
                    {
                            m |= 0x00000008;
                    }
                    else
                    {
                            m = ((Short)b.get(0)).shortValue();
                            m |= 0x00000080;
                    }
            }
            else if (m == 0)
            {
                    // Zero is the one-entry form with no payload bits.
                    m = 0x80;
            }

            // The mask entry is always written; further entries follow only in the multi-entry
            // form.
            buffer.add(new Short((short)m));
            if ((m & 0x00000080) == 0)
            {
                    if ((m & 0x00000008) != 0) buffer.add((b.get(3)));
                    if ((m & 0x00000010) != 0) buffer.add((b.get(2)));
                    if ((m & 0x00000020) != 0) buffer.add((b.get(1)));
                    if ((m & 0x00000040) != 0) buffer.add((b.get(0)));
            }
    }

    /**
     * Casts each of sizeChar entries from iStart to a char; the caller advances its position by
     * sizeChar itself. A sizeChar of zero or less gives an empty string.
     */
    private static String readString(Short buffer[], int iStart, long sizeChar)
    {
            String theString = new String();

            for (int i = 0; i < sizeChar; i++)
            {
                    char c = (char) (buffer[iStart++]).intValue();
                    theString +=c;
            }

            return theString;
    }

    /**
     * Appends one entry per character holding its char code, with no length prefix; callers write
     * the length first with writeLong.
     */
    private static void writeString(String theString, ArrayList list)
    {
            for (int i = 0; i < theString.length(); i++)
            {
                    char c = theString.charAt(i);
                    list.add(new Short((short)c));
            }
    }

    /**
     * Format 1 is followed by 16 entries rendered as 32 uppercase hex digits, so 17 entries are
     * consumed. Formats 2 and 3 raise Unstream_Exception. Any other format, such as the 0 Stream
     * writes for an absent id, gives an empty string after one entry. Returns the string first and
     * the count second.
     */
    private static Couple readCATPLMID_Any(Short[] buffer, int iStartDecodedPLMID) throws Unstream_Exception {
            String theString = "";
            int iCountReadBytes = 0;

            int iFormat = (buffer[iStartDecodedPLMID++]).intValue();
            iCountReadBytes++;
            ArrayList buffer1 = new ArrayList();

            if (iFormat == 1) {
                    int nbByte = 16;
                    iCountReadBytes += nbByte;
                    for (int i = 0; i < nbByte; i++)
                    {
                            buffer1.add(buffer[iStartDecodedPLMID++]);

                    }
                    theString = convertHexa(buffer1);
            } else if (iFormat == 2) {
                    throw new Unstream_Exception("function readCATPLMID_Any : unusual format (2)");
            } else if (iFormat == 3) {
                    throw new Unstream_Exception(
                                    "function readCATPLMID_Any : unusual format (3)");
            }

            return new Couple(theString, new Integer(iCountReadBytes));
    }

    /**
     * Writes format 1, then one entry per pair of hex digits, so a 32-digit id becomes 16 entries
     * as readCATPLMID_Any expects. An odd length makes charAt(i+1) throw
     * StringIndexOutOfBoundsException, and a non-hex digit makes parseShort throw
     * NumberFormatException.
     */
    private static void writeCATPLMID_Any(String plmid, ArrayList buffer)
    {
            // CATPLMID from ascii to buffer
            buffer.add(new Short("1"));  // format marker

            for (int i = 0; i < plmid.length() ; i+=2)
            {
                    buffer.add(new Short(Short.parseShort(""+plmid.charAt(i)+plmid.charAt(i+1),16)));
            }
    }

    /**
     * Reads a 4-entry length and that many characters, then reports 4 + length + 1 consumed,
     * skipping one more entry after the string. For length 0 it consumes 5 entries, the alias
     * Stream writes as writeLong(0) plus a 0 entry.
     */
    private static Couple readUnicode(Short[] buffer, int iStartDecodedPLMID)
    {
            String theString = "";
            int iCountReadBytes = 0;
            long sizeChar = readLong(buffer, iStartDecodedPLMID);
            iStartDecodedPLMID += 4;
            iCountReadBytes+=4;

            if (sizeChar > 0)
            {
                    theString = readString(buffer, iStartDecodedPLMID, sizeChar);
            }
            // Moves only the local copy; the caller relies on the count in the returned Couple.
            iStartDecodedPLMID += sizeChar + 1;

            return new Couple(theString, new Integer((int)( iCountReadBytes + sizeChar + 1 ) ));
    }

    /**
     * For format 1 a masked length and that many characters follow, giving a count of 1 + mask
     * size + length. Format 2 raises Unstream_Exception; other formats, such as 0, give an empty
     * string after one entry. The sequence 1, 0x81, 1 reads as length 1, one character of code 1,
     * and 3 consumed entries.
     */
    private static Couple readRepositoryLocation(Short[] buffer,	int iStartDecodedPLMID) throws Unstream_Exception {
            String theString = "";
            int iCountReadBytes = 0;
            int iFormat = (buffer[iStartDecodedPLMID++]).intValue();
            iCountReadBytes++;

            if (iFormat == 1)
            {
                    Couple cpleP;
                    cpleP = readLongWithMask(buffer, iStartDecodedPLMID);
                    long sizeChar  = ((Long)cpleP.getFirst()).longValue();
                    iStartDecodedPLMID += ((Integer)cpleP.getSecond()).intValue();

                    if (sizeChar > 0) theString = readString(buffer, iStartDecodedPLMID, sizeChar);

                    iCountReadBytes += sizeChar + ((Integer)cpleP.getSecond()).intValue();
            }
            else if (iFormat == 2)
            {
               throw new Unstream_Exception("function readRepositoryLocation : unusual format (2)");
            }

            return new Couple(theString, new Integer(iCountReadBytes));
    }

    /**
     * Appends format 1, a masked length of 1 (the single entry 0x81) and one character entry of
     * code 1, the same three entries Stream writes inline for a location.
     */
    private static void writeRepositoryLocation(ArrayList buffer)
    {
            buffer.add(new Short("1")); // format marker
            writeLongWithMask(1,buffer); // number of character
            buffer.add(new Short("1"));
    }

    /**
     * Joins each entry's hex form, padding single digits with a leading 0 and uppercasing at the
     * end, so entries 10 and 255 give "0AFF". Entries in 0..255 give exactly two digits each.
     */
    private static String convertHexa(ArrayList cpleBinArray)
    {
            String bufferUnicode = "";
            String conv;
            for (int i=0; i<cpleBinArray.size() ; i++)
            {
                    conv = Integer.toHexString(((Short)cpleBinArray.get(i)).shortValue());
                    if (conv.length() == 1)
                    {
                            conv = "0"+conv;
                    }
                    bufferUnicode += conv;
            }
            return bufferUnicode.toUpperCase();
    }


    /**
     * Unscrambles the given identifier.
     * @param strUniversalIdentifier String
     * @return String
     * @throws Unstream_Exception
     */
    public static String UnstreamNT(String strUniversalIdentifier)throws Unstream_Exception
    {
        // Stays empty if anything in the try block throws, since the exception is printed and not
        // rethrown.
        String Result = "";

        try {
            // Uses the factory's current-version scrambler with the same key as StreamNT.
            IScrambling scrambling = ScramblingFactory.getInstance(
                    ScramblingFactory.getCurrentVersion());
            String key = "77";
            byte[] universalId = strUniversalIdentifier.getBytes();

            // Unscrambles the byte array in place; the result is then decoded with the platform
            // default charset.
            scrambling.unscramble(universalId, 0, strUniversalIdentifier.length(), key);
            Result = new String(universalId);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    return Result;
    }

    /**
     * Decodes a 'U'-prefixed hex string of the kind Stream produces back into PLMIDv0 or PLMIDv2
     * text. After the checks, each hex pair becomes one entry and iStartDecodedPLMID walks the
     * entries in Stream's field order. Input shorter than its fields require raises
     * ArrayIndexOutOfBoundsException from the array reads.
     */
    public static String Unstream(String theString) throws Unstream_Exception
    {
    // the string to be decoded has the following format :
    //    -> first character is 'U' : ignored
    //    -> all other character correspond to the hexadecimal representation of the PLMID
    int iStartDecodedPLMID = 0;
    String PhysicalId = "";    // physical id
    String MajorId = "";    // logical id (major_id)
    String logicalId = "";    // logical id (minor_id)
    String repository = "";    // repository

        int lengthOfString = theString.length();
        if (lengthOfString < 1) {
          throw new Unstream_Exception("the string to be decoded is empty");
        }

        // A first character of code 0 gets its own message; any other first character but 'U' is
        // rejected next.
        if (theString.charAt(0) == 0)
        {
          throw new Unstream_Exception("the string is null");
        } else if (theString.charAt(0) != 'U') {
          throw new Unstream_Exception(
                          "The first character of the string to be decoded must be 'U' ");
        }

        // With the 'U' the length must be odd so the hex part has an even digit count: "U0A1B" has
        // length 5 and decodes to entries 10 and 27.
        if ((lengthOfString % 2) != 1) {
          throw new Unstream_Exception("the string (without he first character, 'U') must contain an odd number of characters");
        }

        // Half the hex digit count gives the number of entries.
        Short[] decodedPLMID = new Short[((lengthOfString-1) >> 1)];
        // convert hexadecimal teletransmission into decimal format
        System.out.println("             ***conversion hexa->bytes***");
        System.out.println();
        for (int i = 1,j = 0; i < lengthOfString; i += 2,j++)
        {
                // Each pair is parsed in base 16, so every entry lies in 0..255; a non-hex digit
                // throws NumberFormatException.
                decodedPLMID[j] =  new Short(Short.parseShort(""+theString.charAt(i)+theString.charAt(i+ 1),16));
                System.out.print(decodedPLMID[j] +" ");

        }

        System.out.println();
        System.out.println();

        // get words in decodedPLMID queries
        System.out.println("             ***decoded informations***");
        System.out.println();
        // Both markers are printed but not checked; Stream writes 1 and 2 here.
        int ReadEndianMarker = (decodedPLMID[iStartDecodedPLMID++]).intValue();
        System.out.println("ReadEndianMarker : "+ReadEndianMarker);
        int ReadVersionMarker = (decodedPLMID[iStartDecodedPLMID++]).intValue();
        System.out.println("ReadVersionMarker : "+ReadVersionMarker);
        // size_data and size_plmid are printed only and do not bound the parsing.
        long size_data = readLong(decodedPLMID, iStartDecodedPLMID);
            iStartDecodedPLMID += 4;
            System.out.println("size_data : "+size_data);
        // The version entry picks the layout: 104 is PLMIDv2, while 102 and 103 use the PLMIDv0
        // layout; Stream writes 104 or 103. Anything outside 102..104 is rejected.
        short iVersion = decodedPLMID[iStartDecodedPLMID++];
        System.out.println("iVersion : "+iVersion);

        if (!(iVersion >= 102 && iVersion <= 104)) {
                throw new Unstream_Exception("CATTosIdMessage_NullUnsetInternal_UnavailableForRequest");
        }
        Boolean isPLMIDv2 = false;  // supported PLMIDv2 version
        if (iVersion >= 104) {
                isPLMIDv2 = true;
        }

        // Item count, which Stream writes as the single masked entry 0x81.
        Couple cpleP = readLongWithMask(decodedPLMID, iStartDecodedPLMID);
        long TheNumberOfItem = ((Long)cpleP.getFirst()).longValue();
        iStartDecodedPLMID += ((Integer)cpleP.getSecond()).intValue();

        System.out.println("TheNumberOfItem : "+TheNumberOfItem);
        long size_plmid = readLong(decodedPLMID, iStartDecodedPLMID);
            iStartDecodedPLMID += 4;
        System.out.println("size_plmid : "+size_plmid);

        // READ REPOSITORY
        long sizeChar = readLong(decodedPLMID, iStartDecodedPLMID);
        iStartDecodedPLMID += 4;
        // Repository is a 4-entry length and that many characters, advanced by hand because
        // readString returns no count.
        repository = readString(decodedPLMID, iStartDecodedPLMID, sizeChar);
        iStartDecodedPLMID += sizeChar;

            System.out.println("Repository : "+repository);
        // In v2 the location follows the repository; in v0 it comes after the logical id further
        // below.
        if (isPLMIDv2)
            {
                    Couple cpleP2;
                cpleP2 = readRepositoryLocation(decodedPLMID, iStartDecodedPLMID);
                    String Directoryname = ((String)cpleP2.getFirst());
                    iStartDecodedPLMID += ((Integer)cpleP2.getSecond()).intValue();
                    System.out.println("location :"+Directoryname);
            }

            String PLMType = "";
            // READ PLMTYPE
            cpleP = readLongWithMask(decodedPLMID,iStartDecodedPLMID) ;
            // The triplet code decides the printed type string and, at the end, whether a result
            // is built: only code 3 is accepted.
            long PLMTypeTripletCode = ((Long)cpleP.getFirst()).longValue();
            iStartDecodedPLMID += ((Integer)cpleP.getSecond()).intValue();
            // Value    CATPLMCore   CATPLMProduct CATPLMType
            // 0        NULL             NULL       NULL
            // 1        NULL             NULL       CATPLMType
            // 2        NULL         CATPLMProduct  CATPLMType
            // 3        CATPLMCore   CATPLMProduct  CATPLMType


            sizeChar = readLong(decodedPLMID, iStartDecodedPLMID);
            iStartDecodedPLMID += 4;
            // All three strings are read whatever the triplet code, each with its own 4-entry
            // length. Stream writes its class type, the fixed access type "PRODUCT" and the
            // dictionary PLM type here, so they land in CATPLMCore, CATPLMProduct and CATPLMType
            // in that order.
            String CATPLMCore = readString(decodedPLMID, iStartDecodedPLMID, sizeChar);
            iStartDecodedPLMID += sizeChar;

            sizeChar = readLong(decodedPLMID, iStartDecodedPLMID);
            iStartDecodedPLMID += 4;
            String CATPLMProduct = readString(decodedPLMID, iStartDecodedPLMID, sizeChar);
            iStartDecodedPLMID += sizeChar;

            sizeChar = readLong(decodedPLMID, iStartDecodedPLMID);
            iStartDecodedPLMID += 4;
            String CATPLMType = readString(decodedPLMID, iStartDecodedPLMID, sizeChar);
            iStartDecodedPLMID += sizeChar;

            // PLMType is only printed; code 3 lists type, product, core in reverse of read order,
            // and an unknown code leaves it empty.
            switch ((int)PLMTypeTripletCode)
            {
                    case 0: PLMType = "()"; break;
                    case 1: PLMType = "("+CATPLMType+")"; break;
                    case 2: PLMType = "("+CATPLMProduct+","+CATPLMType+")";break;
                    case 3: PLMType = "("+CATPLMType+","+CATPLMProduct+","+CATPLMCore+")"; break;
                    default: break;
            }
      System.out.println("PLMType : "+PLMType);

            // The physical id is always first; in v2 the major id sits between it and the logical
            // id.
            Couple cpleP0 = readCATPLMID_Any(decodedPLMID,iStartDecodedPLMID);
            PhysicalId = ((String)cpleP0.getFirst());
            iStartDecodedPLMID += ((Integer)cpleP0.getSecond()).intValue();
            System.out.println("physical id :"+PhysicalId);

            if (isPLMIDv2)
            {
                    Couple cpleP1 = readCATPLMID_Any(decodedPLMID,iStartDecodedPLMID);
                    MajorId = ((String)cpleP1.getFirst());
                    iStartDecodedPLMID += ((Integer)cpleP1.getSecond()).intValue();
                    System.out.println("major id :"+MajorId);

            }
            Couple cpleP2 = readCATPLMID_Any(decodedPLMID,iStartDecodedPLMID);
            logicalId = ((String)cpleP2.getFirst());
            iStartDecodedPLMID += ((Integer)cpleP2.getSecond()).intValue();
            System.out.println("logical id :"+logicalId);

            // The v0 layout carries location and alias after the logical id; each reader's count
            // keeps the position in step.
            if(!isPLMIDv2)
            {
                    Couple cpleP3;
                    cpleP3 = readRepositoryLocation(decodedPLMID,iStartDecodedPLMID);
                    String Directoryname = ((String)cpleP3.getFirst());
                    iStartDecodedPLMID += ((Integer)cpleP3.getSecond()).intValue();
                    System.out.println("location :"+Directoryname);

                    Couple cpleP4;
                cpleP4 = readUnicode(decodedPLMID, iStartDecodedPLMID);
                    String Aliasname = ((String)cpleP4.getFirst());
                    iStartDecodedPLMID += ((Integer)cpleP4.getSecond()).intValue();
                    System.out.println("alias :"+Aliasname);
            }
            // Only version 103 gets here with a v0 layout, since 104 is v2; a 102 record ends
            // after the alias.
            if (iVersion> 102)
            {
                if(!isPLMIDv2)
                {
                  Couple cpleP5;
                  cpleP5 = readRepositoryLocation(decodedPLMID,iStartDecodedPLMID);
                      String siteOfRepository = ((String)cpleP5.getFirst());
                      iStartDecodedPLMID += ((Integer)cpleP5.getSecond()).intValue();
                      System.out.println("siteOfRepository :"+siteOfRepository);
                }
            }
        // A result needs all three type strings; any other code raises Unstream_Exception and the
        // ids read are discarded.
        if (PLMTypeTripletCode == 3) {
                if (isPLMIDv2)  // PLMIDv2
                {
                    // The type is mapped back through the dictionary. The result has the form
                    // PLMIDv2(physical,logical,major,core/access,repository), matching the token order
                    // Stream parses.
                    String strFileSuffix = PLMDictionaryServices.getCustoFromType(CATPLMType);
                    // strRef joins the customization returned for CATPLMType and the type itself
                    // with '/', a string of the kind Stream passes to getCoreType; its core type
                    // and the core name give the access column placed after the '/'.
                    String strRef = strFileSuffix+"/"+CATPLMType;
                    String strAccessCol = PLMDictionaryServices.getPLMType(CATPLMCore,PLMDictionaryServices.getCoreType(strRef));

                    return "PLMIDv2("+PhysicalId+","+logicalId+","+MajorId+","+CATPLMCore+"/"+strAccessCol+","+repository+")";
                }
                else  // PLMIDv0
                {
                    String strFileSuffix = PLMDictionaryServices.getCustoFromType(CATPLMType);
                    String strRef = strFileSuffix+"/"+CATPLMType;
                    String strAccessCol = PLMDictionaryServices.getPLMType(CATPLMCore,PLMDictionaryServices.getCoreType(strRef));

                    // The v0 form has no major id; its fields follow the order Stream reads for
                    // PLMIDv0.
                    return "PLMIDv0("+PhysicalId+","+logicalId+","+CATPLMCore+"/"+strAccessCol+","+repository+")";

                }
            }
            else
                throw new Unstream_Exception("The PLMTYPE is not a triplet -> impossible to construct the PLMIDv0 ");
    }

  /**
   * The PLMQL conversion runs outside the try block, so an exception from it reaches the caller,
   * whereas scrambling failures are printed and yield an empty string.
   */
  public static String StreamNT(String strUniversalIdentifier)throws Stream_Exception
  {

     String Result = "";
     String strPLMQLIdentifier = PLMIDService.convertToPLMID(strUniversalIdentifier).toPLMQLFormat();

    try {
        IScrambling scrambling = ScramblingFactory.getInstance(
                ScramblingFactory.getCurrentVersion());
        String key = "77";
        byte[] universalId = strPLMQLIdentifier.getBytes();

        // Scrambles in place with the current-version scrambler and the key UnstreamNT uses; the
        // bytes become text again with the default charset.
        scrambling.scramble(universalId, 0, strPLMQLIdentifier.length(), key);
        Result = new String(universalId);
    }catch (Exception ex) {
        ex.printStackTrace();
    }

    return Result;
  }

    /**
     * Same as Stream(context, strPLMID) with no context, so the core type lookup runs without one.
     */
    public static String Stream(String strPLMID) throws Stream_Exception {
    return Stream(null, strPLMID);
    }

    //todo Handle non standard characters
    public static String Stream(Context context, String strPLMID) throws Stream_Exception {


        // 'U' marks the encoded form; Unstream rejects input that does not start with it.
        String Result = "U";
            // Gather data to be encoded

            // add data to buffer

            ArrayList buffer = new ArrayList () ;

            if (strPLMID.length() == 0)
                throw new Stream_Exception("the PLMID is empty");

            // Nine characters is the shortest input for which substring(8, length-1) below is
            // valid: "PLMIDv0(" is eight characters and the last one is taken as ')'.
            if (strPLMID.length() < 9)
                throw new Stream_Exception("PLMID invalid");

            // PLMIDv0(id1,id2,core/plmtype,repository)

            StringTokenizer st = new StringTokenizer(strPLMID.substring(8,strPLMID.length()-1), ",");

            // Tokens come from the text between the 8-character prefix and the last character;
            // StringTokenizer skips adjacent commas, so it never returns an empty token.
            String PhysicalId = "";
            String logicalId = "";
            String MajorId = "";
            String repository = "";

            Boolean isPLMIDv2 = false;// PLMIDv0

            // Only the first seven characters are examined: ending in "v2" selects the v2 layout,
            // and anything else is handled as v0.
            String version = strPLMID.substring(0,7);
            if (version.endsWith("v2")) {
                    System.out.println("............PLMIDv2 detected");
                    isPLMIDv2 = true;
            } else {
                    System.out.println("............PLMIDv0 detected");
            }


            // Four fields are the minimum: physical id, logical id, type doublet and repository.
            if (st.countTokens() < 4)
                throw new Stream_Exception("PLMID invalid");

            PhysicalId = st.nextToken();
            System.out.println("physical id : "+PhysicalId);

            logicalId = st.nextToken();
            System.out.println("logical id : "+logicalId);

            // A major id is taken only for v2 with at least three tokens left, so
            // "PLMIDv2(p,l,m,c/a,r)" fills MajorId while a four-field v2 input leaves it empty; a
            // fifth v0 field is left unread.
            if (st.countTokens() >= 3 && isPLMIDv2) {
                    MajorId = st.nextToken();
            }
            System.out.println("major id : "+MajorId);


            String PLMDoublet = st.nextToken();
            System.out.println("doublet : "+PLMDoublet);

            repository = st.nextToken();
            System.out.println("repository : "+repository);

            // The doublet needs a '/', as in "X/Y"; only its first part is kept as ClassType,
            // while the whole doublet goes to the dictionary.
            StringTokenizer st1 = new StringTokenizer(PLMDoublet, "/");

		if (st1.countTokens() < 2)
			throw new Stream_Exception("PLMID invalid");

		String AccessType = "", ClassType = "";

		int coreType = 0;

		String PLMType = "";

		ClassType = st1.nextToken();
		// With a context the lookup uses it; Stream(String) passes null and takes the other
		// branch.
		if (context != null) {
			coreType = PLMDictionaryServices.getCoreType(context, PLMDoublet);
		} else {
			coreType = PLMDictionaryServices.getCoreType(PLMDoublet);
		}
		// PLMType is the dictionary name for the core type under "PLMCORE" and the access type is
		// fixed; these three strings form the type triplet written below.
		PLMType = PLMDictionaryServices.getPLMType("PLMCORE", coreType);
		AccessType = "PRODUCT";

            // size_data counts the entries after the first six (the two markers and this size
            // field). 32 is a base for the fixed entries, each hex id adds half its digit count
            // and each string adds its length. Example: v0, two 32-digit ids, a 5-character class
            // type, an 8-character PLMType and a 4-character repository give 32+16+16+7+5+8+4+2 =
            // 90.
            int size_data = 32;
            size_data = size_data + PhysicalId.length()/2;


            size_data = size_data + logicalId.length()/2;

            size_data = size_data + MajorId.length()/2;

        size_data = size_data + AccessType.length();
        size_data = size_data + ClassType.length();
        size_data = size_data + PLMType.length();

        size_data = size_data + repository.length();

        // v0 has 32 fixed entries without a logical id and 34 with one, since the location then
        // takes three entries instead of one; v2 with a logical id has 29.
        if (isPLMIDv2) {
                size_data = size_data - 3;
        } else if (logicalId.length() != 0) {
                size_data = size_data + 2;
        }

        // header : endian marker, version marker, data size, version
        buffer.add(new Short("1"));
        buffer.add(new Short("2"));
        writeLong(size_data, buffer);
        if (isPLMIDv2) {
                buffer.add(new Short("104"));
        } else {
                buffer.add(new Short("103"));
        }

        // number of items and size of the PLMID
        writeLongWithMask(1, buffer);
        // Subtracting 6 drops the version entry, the item count entry and this 4-entry field, so
        // it counts the entries after itself.
        writeLong(size_data - 6, buffer);

        // repository
        writeLong(repository.length(), buffer);
        writeString(repository, buffer);

        // location (PLMIDv2)
        if (isPLMIDv2) {
                // The same three entries as writeRepositoryLocation, or a lone format 0 entry read
                // back as an empty location.
                if (logicalId.length() != 0) {
                        buffer.add(new Short("1"));
                        writeLongWithMask(1, buffer);
                        buffer.add(new Short("1"));
                } else {
                        buffer.add(new Short("0"));
                }
        }

        // PLMType triplet code
        if (ClassType.length() != 0 && AccessType.length() != 0 && PLMType.length() != 0) {
                // ClassType and AccessType are never empty here, so the code is 3 when PLMType is
                // non-empty and 1 otherwise; Unstream builds a result only for 3.
                writeLongWithMask(3, buffer);
        } else if (AccessType.length() != 0 && PLMType.length() != 0) {
                writeLongWithMask(2, buffer);
        } else if (PLMType.length() != 0) {
                writeLongWithMask(1, buffer);
        } else {
                writeLongWithMask(1, buffer);
        }

        // Each type string gets a 4-entry length even when empty, matching Unstream's three
        // unconditional length reads.
        writeLong(ClassType.length(), buffer);
        if (ClassType.length() != 0) {
                writeString(ClassType, buffer);
        }
        writeLong(AccessType.length(), buffer);
        if (AccessType.length() != 0) {
                writeString(AccessType, buffer);
        }
        writeLong(PLMType.length(), buffer);
        if (PLMType.length() != 0) {
                writeString(PLMType, buffer);
        }

        // identifiers
        writeCATPLMID_Any(PhysicalId, buffer);
        // Physical id, then the v2 major id, then the logical id: the order Unstream reads them.
        if (isPLMIDv2) {
                // An empty major id gets a lone 0 format entry, as an empty logical id does below.
                if (MajorId.length() != 0) {
                        writeCATPLMID_Any(MajorId, buffer);
                } else {
                        buffer.add(new Short("0"));
                }
        }
        if (logicalId.length() != 0) {
                writeCATPLMID_Any(logicalId, buffer);
        } else {
                // A lone 0 is an id of unhandled format, which readCATPLMID_Any returns as an
                // empty string after one entry.
                buffer.add(new Short("0"));
        }

        // location, alias and site of repository (PLMIDv0)
        if (!isPLMIDv2) {
                // v0 trailer: the location, a zero-length alias that readUnicode consumes as five
                // entries, and a 0 that the site-of-repository read takes as an empty location.
                if (logicalId.length() != 0) {
                        buffer.add(new Short("1"));
                        writeLongWithMask(1, buffer);
                        buffer.add(new Short("1"));
                } else {
                        buffer.add(new Short("0"));
                }
                writeLong(0, buffer);
                buffer.add(new Short("0"));
                buffer.add(new Short("0"));
        }

        System.out.println("             ***encoding in bytes***");
        System.out.println();
        // Prints the raw entries before the hex conversion.
        for (int i = 0; i < buffer.size(); i++) {
                System.out.print(buffer.get(i) + " ");
        }
        System.out.println();
        System.out.println();

   // Entries in 0..255 each become two hex digits in convertHexa, so the result is 'U' followed by
   // twice as many digits as entries.
   return  Result+convertHexa(buffer);//This adds "U" before the new ID

   }//end fonction

}
