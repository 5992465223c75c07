package com.lanvebex.infra.scrambling;

import com.lanvebex.infra.scrambling.itf.IScrambling;

/**
 * Stand-in for the hosting platform's scrambling factory. Its one scheme, not the platform's,
 * shifts each printable byte (' ' to '~') within that range by an amount taken from the key and
 * the byte's position, so printable text stays printable; other bytes are left as they are.
 */
public class ScramblingFactory
{
    public static int getCurrentVersion()
    {
        return 1;
    }

    public static IScrambling getInstance(int iVersion)
    {
        return new IScrambling() {
            public void scramble(byte[] data, int offset, int length, String key) {
                shift(data, offset, length, key, 1);
            }

            public void unscramble(byte[] data, int offset, int length, String key) {
                shift(data, offset, length, key, -1);
            }
        };
    }

    private static void shift(byte[] data, int offset, int length, String key, int sign)
    {
        for (int i = 0; i < length; i++) {
            int b = data[offset + i];
            if (b >= ' ' && b <= '~') {
                int step = (key.charAt(i % key.length()) + i) % 95;
                data[offset + i] = (byte) (' ' + Math.floorMod(b - ' ' + sign * step, 95));
            }
        }
    }
}
