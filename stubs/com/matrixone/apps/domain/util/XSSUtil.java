package com.matrixone.apps.domain.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the hosting platform's XSSUtil: hands on to URLEncoder, which writes a space as '+'.
 */
public class XSSUtil
{
    public static String encodeForURL(String iValue)
    {
        return URLEncoder.encode(iValue, StandardCharsets.UTF_8);
    }
}
