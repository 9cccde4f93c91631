/*
 * Describes a firmware update offer as read-only data: every field has a getter and none a setter,
 * so only deserialisation fills an instance. To get bytes from a size, multiply by 1024, e.g. a
 * fileSize of 512 is 524288 bytes.
 */
package com.evvara.common.network.entity.other;

/** A newer firmware for a watch: version, notes, file and its part sizes (KB), release time (s). */
public class DeviceUpdataModel {
    private String nextVersion;
    private String noteMsg;
    private String updateMsg;
    private String fileUrl;
    private long fileSize;
    private long userDataSize;
    /**
     * Spelled confg as it stands, and the getter keeps that spelling.
     */
    private long confgFileSize;
    private long patchFileSize;
    private long releaseTime;

    public String getNextVersion() {
        return nextVersion;
    }

    public String getNoteMsg() {
        return noteMsg;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getUserDataSize() {
        return userDataSize;
    }

    public long getConfgFileSize() {
        return confgFileSize;
    }

    public long getPatchFileSize() {
        return patchFileSize;
    }

    public long getReleaseTime() {
        return releaseTime;
    }
}
