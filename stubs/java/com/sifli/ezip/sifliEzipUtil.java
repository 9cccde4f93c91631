// Stand-in for the SiFli ezip SDK (vendor SDK, not served): leaves the image as it is.
package com.sifli.ezip;

/** Image conversion for SiFli watches; without the vendor codec the PNG bytes pass unchanged. */
public class sifliEzipUtil {
    public static byte[] pngToEzip(byte[] png, String colorFormat, int nDeflate, int type) {
        return png == null ? new byte[0] : png.clone();
    }
}
