/*
 * Carries one download update for a dial: the stage, the dial it concerns and, for progress
 * updates, the percent.
 */
package com.evvara.common.temp.event;

import com.evvara.common.network.entity.device.DialModel;

/**
 * EventBus event of a dial file download: type 下载进度 (with progress 0-100), 下载成功 or 下载失败.
 */
public class DownLoadEvent {
    private final String type;
    private final DialModel dialModel;
    private final int progress;

    public DownLoadEvent(String type, DialModel dialModel) {
        // Events without progress get -1, so a reader can tell them apart from a real 0.
        this(type, dialModel, -1);
    }

    public DownLoadEvent(String type, DialModel dialModel, int progress) {
        this.type = type;
        this.dialModel = dialModel;
        this.progress = progress;
    }

    public String getType() {
        return type;
    }

    public DialModel getDialModel() {
        return dialModel;
    }

    public int getProgress() {
        return progress;
    }
}
