package com.evvara.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide image loading into views and bitmaps. Models are URLs, file paths or drawable ids.
 */
public class ImageUtil {

    /** Gets a loaded bitmap, or null when loading failed. */
    public interface OnBitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    /** Gets the avatar bitmap (null on failure) with the url and delay it was asked for. */
    public interface OnBitmapResultListener {
        void onResult(Bitmap bitmap, String url, long millsToFinish);
    }

    public static void load(ImageView view, Object model) {
        load(view.getContext(), model, view);
    }

    public static void load(Context context, Object model, ImageView view) {
        if (alive(context)) Glide.with(context).load(model).into(view);
    }

    public static void load(ImageView view, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        if (alive(view.getContext())) {
            Glide.with(view).load(url).placeholder(placeholder).error(error).into(view);
        }
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public static void loadHead(ImageView view, String url) {
        loadImageWithCircleCrop(view, url);
    }

    public static void loadImageWithCircleCrop(ImageView view, String url) {
        if (alive(view.getContext())) Glide.with(view).load(url).circleCrop().into(view);
    }

    public static void loadImageWithRoundedCorners(ImageView view, String url) {
        if (alive(view.getContext())) {
            Glide.with(view).load(url).transform(new RoundedCorners(UIHelper.dp2px(8))).into(view);
        }
    }

    /** Loads url as a bitmap with corners rounded by radius px. */
    public static void loadBitmap(String url, float radius, OnBitmapListener listener) {
        into(Glide.with(Utils.getApp()).asBitmap().load(url).transform(new RoundedCorners(Math.max(1, (int) radius))), listener);
    }

    /** As loadBitmap, scaled to width px keeping the aspect ratio. */
    public static void loadBitmap(String url, int width, float radius, OnBitmapListener listener) {
        into(Glide.with(Utils.getApp()).asBitmap().load(url).override(width, Target.SIZE_ORIGINAL)
                .transform(new RoundedCorners(Math.max(1, (int) radius))), listener);
    }

    /** Loads url as a bitmap for activity and hands it back with url and millsToFinish. */
    public static void getBitMap(Activity activity, String url, long millsToFinish, OnBitmapResultListener listener) {
        if (alive(activity)) {
            into(Glide.with(activity).asBitmap().load(url), bitmap -> listener.onResult(bitmap, url, millsToFinish));
        }
    }

    private static void into(RequestBuilder<Bitmap> request, OnBitmapListener listener) {
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onBitmap(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Glide refuses finished activities. */
    private static boolean alive(Context context) {
        if (context == null) return false;
        Activity activity = ActivityUtils.getActivityByContext(context);
        return activity == null || ActivityUtils.isActivityAlive(activity);
    }
}
