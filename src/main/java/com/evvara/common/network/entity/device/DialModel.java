/*
 * Carries one watch dial from the market list to its install on a watch: the server fields
 * describe the dial and its price, while filePath, mac and progress hold the local package and
 * install state. getFilePath builds a default location from id when no path was set, so id must be
 * set before the path is read. Every field except equipmentId and sourceType has a setter, so
 * those two are set only reflectively, as by a JSON parser.
 */
package com.evvara.common.network.entity.device;

import java.io.Serializable;

/**
 * A watch dial of the market: what it shows and costs, its file, and its install progress on a watch.
 */
public class DialModel implements Serializable {
    private int id;
    private String name;
    private String imgUrl;
    private String fileUrl;
    /**
     * Stays null unless set; getFilePath then falls back to a path built from id instead of
     * storing one.
     */
    private String filePath;
    private long fileSize;
    private double price;
    private double dollar;
    private int downNum;
    private int isStep;
    private String mac;
    private int packageType;
    private int progress;
    private int type;
    private String dialType;
    /**
     * Read-only like sourceType: no setter, so a dial built in code keeps 0 here.
     */
    private int equipmentId;
    private int sourceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /** Where the package is kept on the phone; by default dial/<id>.bin in the app's files. */
    public String getFilePath() {
        // The default is rebuilt on each call and never stored, e.g. id 12 with no path set gives
        // <filesDir>/dial/12.bin, and setting null later returns to that default.
        return filePath != null ? filePath : com.blankj.utilcode.util.Utils.getApp().getFilesDir() + "/dial/" + id + ".bin";
    }

    /**
     * Any non-null value overrides the id-based default in getFilePath.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDollar() {
        return dollar;
    }

    public void setDollar(double dollar) {
        this.dollar = dollar;
    }

    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public int getIsStep() {
        return isStep;
    }

    public void setIsStep(int isStep) {
        this.isStep = isStep;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDialType() {
        return dialType;
    }

    public void setDialType(String dialType) {
        this.dialType = dialType;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public int getSourceType() {
        return sourceType;
    }
}
