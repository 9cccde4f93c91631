package com.evvara.common.network.entity.device;

import java.io.Serializable;

/**
 * A style of the custom dial: preview image, time colour as "r,g,b" and the watch's font number.
 */
public class DialStyleModel implements Serializable {
    private String imgUrl;
    private String color;
    private int font;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getColor() {
        return color;
    }

    public int getFont() {
        return font;
    }
}
