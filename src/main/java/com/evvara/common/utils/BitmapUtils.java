package com.evvara.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap decoding, scaling, saving and QR reading, plus the RGB565 hex packing sent to the watch.
 */
public class BitmapUtils {

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes path as 32-bit ARGB. */
    public static Bitmap getBitmapRgb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Accepts plain base64 or a data: URL. */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) return null;
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Saves bitmap as a JPEG named name in the gallery; false on failure. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            if (uri != null) context.getContentResolver().delete(uri, null, null);
            return false;
        }
    }

    /** Text of the QR code in the image at uri, or null when none is found. */
    public static String analysisQr(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new QRCodeReader().decode(binary).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** ARGB pixels to RGB565 values. */
    public static int[] getHexPixels(int[] pixels, int length) {
        int[] out = new int[length];
        for (int i = 0; i < length; i++) {
            int p = pixels[i];
            out[i] = ((p >> 19 & 0x1F) << 11) | ((p >> 10 & 0x3F) << 5) | (p >> 3 & 0x1F);
        }
        return out;
    }

    /** Each 16-bit value as four hex digits, high byte first. */
    public static String hexString_16_to_8(int[] values) {
        StringBuilder sb = new StringBuilder(values.length * 4);
        for (int v : values) {
            sb.append(Integer.toHexString(0x10000 | (v & 0xFFFF)).substring(1));
        }
        return sb.toString();
    }

    /** Cuts hex text into two-digit bytes, grouped size bytes per block. */
    public static List<List<String>> split(String hex, int size) {
        List<List<String>> blocks = new ArrayList<>();
        List<String> block = null;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            if (block == null || block.size() == size) {
                block = new ArrayList<>();
                blocks.add(block);
            }
            block.add(hex.substring(i, i + 2));
        }
        return blocks;
    }
}
