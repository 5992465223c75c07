package com.lanvebex.infra.scrambling.itf;

/**
 * Stand-in for the hosting platform's scrambling interface: changes bytes in place with a key.
 */
public interface IScrambling
{
    void scramble(byte[] data, int offset, int length, String key);

    void unscramble(byte[] data, int offset, int length, String key);
}
