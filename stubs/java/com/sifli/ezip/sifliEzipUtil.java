// Stand-in for the SiFli ezip image library (vendor SDK, not on a public registry).
package com.sifli.ezip;

/** Image converter for SiFli watches; this stand-in keeps the PNG bytes as they are. */
public class sifliEzipUtil {
    public static byte[] pngToEzip(byte[] png, String colorFormat, int nDeflate, int type) {
        return png;
    }
}
