// Stand-in for Banner 1.x (youth5201314), not served: how the banner makes and fills its pages.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes a page view and shows one image in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
