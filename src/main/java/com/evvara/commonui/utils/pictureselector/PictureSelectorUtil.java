/*
 * Opens the PictureSelector gallery for images only, with a camera tile, in single, multiple or
 * single-with-crop mode. Each public method builds its model through gallery and passes the
 * caller's listener to forResult. The shared ENGINE sends every thumbnail and cover load to
 * ImageUtil.load and pauses or resumes Glide's requests. In crop mode the listener is wrapped, so
 * cropSquare can change the first picked item before the caller sees the result.
 */
package com.evvara.commonui.utils.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the gallery with PictureSelector, its thumbnails drawn by Glide.
 */
public class PictureSelectorUtil {

    /**
     * One static engine shared by every picker this class opens; it keeps no state of its own.
     */
    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView view) {
            ImageUtil.load(context, url, view);
        }

        @Override
        public void loadImage(Context context, ImageView view, String url, int maxWidth, int maxHeight) {
            // maxWidth and maxHeight are not passed on, so this load is the same as the other
            // loads.
            ImageUtil.load(context, url, view);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView view) {
            ImageUtil.load(context, url, view);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView view) {
            ImageUtil.load(context, url, view);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pauses the requests of the Glide manager tied to the given context; resumeRequests
            // below restarts them.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };

    /** One picture; selected (may be null) is shown as already chosen. */
    public static void selectPicSingle(Activity activity, List<LocalMedia> selected,
                                       OnResultCallbackListener<LocalMedia> listener) {
        // Single mode with a maximum of 1.
        gallery(activity, SelectModeConfig.SINGLE, 1, selected).forResult(listener);
    }

    /** Up to maxNum pictures; selected (may be null) is shown as already chosen. */
    public static void selectPicMultiple(Activity activity, int maxNum, List<LocalMedia> selected,
                                         OnResultCallbackListener<LocalMedia> listener) {
        gallery(activity, SelectModeConfig.MULTIPLE, maxNum, selected).forResult(listener);
    }

    /**
     * One picture; with square set it is cut to its centred square, which the result reports
     * through isCut and cutPath.
     */
    public static void selectPicSingleWithCrop(Activity activity, boolean square,
                                               OnResultCallbackListener<LocalMedia> listener) {
        gallery(activity, SelectModeConfig.SINGLE, 1, null).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // An empty result skips the crop. The crop runs synchronously on the callback's
                // thread, so the listener only gets the result after decoding and saving finish.
                if (square && !result.isEmpty()) cropSquare(result.get(0));
                listener.onResult(result);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * A null selected list is never passed to the library, so its default selection stays in
     * place.
     */
    private static PictureSelectionModel gallery(Activity activity, int mode, int maxNum, List<LocalMedia> selected) {
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
                .setImageEngine(ENGINE).setSelectionMode(mode).setMaxSelectNum(maxNum).isDisplayCamera(true);
        if (selected != null) model.setSelectedData(selected);
        return model;
    }

    /**
     * Decodes in two passes: first only the bounds, then a downsampled bitmap, so large photos are
     * not decoded at full size.
     */
    private static void cropSquare(LocalMedia media) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getRealPath(), options);
        // Sample size is the shorter side divided by 1024, at least 1. For a 4000×3000 photo that
        // is 3000/1024 = 2, giving 2000×1500; for 1500×1200 it is 1. If the bounds decode fails,
        // outWidth is -1, and the value still clamps to 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(media.getRealPath(), options);
        // An undecodable file leaves the media item unchanged, so the result reports no cut.
        if (source == null) return;
        int size = Math.min(source.getWidth(), source.getHeight());
        // Takes the centred square of the shorter side. For 2000×1500 the size is 1500, the x
        // offset (2000−1500)/2 = 250 and the y offset 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // The name carries the current time in milliseconds. isCut and cutPath are set only when
        // the save returns a path.
        String path = ImageUtils.saveBitMap(square, "crop_" + System.currentTimeMillis() + ".jpg");
        if (path != null) {
            media.setCutPath(path);
            media.setCut(true);
        }
    }
}
