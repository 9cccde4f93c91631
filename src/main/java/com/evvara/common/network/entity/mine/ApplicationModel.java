/*
 * Describes one watch market app; install is its only mutable field, toggled with setInstall while
 * the rest stays as built or loaded.
 */
package com.evvara.common.network.entity.mine;

import java.io.Serializable;

/** One app of the watch app market, with whether it is installed on the watch. */
public class ApplicationModel implements Serializable {
    private int id;
    private String applicationName;
    private String descInfo;
    private int downNum;
    private String imgUrl;
    private boolean install;

    /**
     * Fills only id and name, so an entry made here has a null description and picture and a
     * download count of 0.
     */
    public ApplicationModel(int id, String applicationName) {
        this.id = id;
        this.applicationName = applicationName;
    }

    public int getId() {
        return id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public int getDownNum() {
        return downNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }
}
