// Stand-in for Banner 1.x (youth5201314), not served: shows its images one at a time, turning every 3 s.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/** An image carousel: one page per image, the current one visible. */
public class Banner extends FrameLayout {
    private ImageLoaderInterface loader;
    private final List<Object> images = new ArrayList<>();
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % Math.max(1, getChildCount()));
            postDelayed(this, 3000);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoaderInterface loader) {
        this.loader = loader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        removeAllViews();
        for (Object image : images) {
            View page = loader.createImageView(getContext());
            loader.displayImage(getContext(), image, page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(turn);
        postDelayed(turn, 3000);
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }

    /**
     * Pages only swap visibility here, with no swipe or slide animation, unlike Banner 1.x, which
     * holds its pages in a ViewPager the user can swipe.
     */
    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
