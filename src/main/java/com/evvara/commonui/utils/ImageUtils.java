package com.evvara.commonui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.evvara.common.utils.AppPath;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Screenshots of views (whole content for scroll views), saved as JPEG under the image cache.
 */
public class ImageUtils {

    /** Draws view on white; for a scroll view, its whole child rather than the visible part. */
    public static Bitmap getBitmapFromView(View view) {
        if ((view instanceof ScrollView || view instanceof NestedScrollView) && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getScrollViewBitmap(View scrollView) {
        return getBitmapFromView(scrollView);
    }

    public static Bitmap shotNestedScrollView(View scrollView) {
        return getBitmapFromView(scrollView);
    }

    /** Saves bitmap as JPEG named name in the image cache; the file's path, or null on failure. */
    public static String saveBitMap(Bitmap bitmap, String name) {
        String path = AppPath.getAppImageCache() + name;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    public static String viewSaveToImage(View view, String name) {
        return saveBitMap(getBitmapFromView(view), name);
    }

    public static byte[] convertBitMapPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
