package com.evvara.common.temp.event;

/**
 * EventBus event of a firmware or dial install: type 开始OTA, 正在OTA (with progress), OTA成功 or
 * OTA失败; object is what the install was started with (a DialModel for dials).
 */
public class OTAEvent {
    private final String type;
    private final int progress;
    private final Object object;

    public OTAEvent(String type, int progress, Object object) {
        this.type = type;
        this.progress = progress;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public Object getObject() {
        return object;
    }
}
