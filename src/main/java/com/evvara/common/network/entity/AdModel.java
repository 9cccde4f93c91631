package com.evvara.common.network.entity;

/**
 * An advertisement: jumpType 0 opens url in a web page titled name, otherwise pageId names an in-app page.
 */
public class AdModel {
    private String name;
    private String url;
    private int jumpType;
    private String pageId;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getPageId() {
        return pageId;
    }
}
