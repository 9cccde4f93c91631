package com.evvara.common.network.entity.device;

/**
 * Where the time sits on the custom dial (1 top, 2 middle, 3 bottom) and whether it is chosen.
 */
public class DialPositionModel {
    private final int position;
    private boolean select;

    public DialPositionModel(int position, boolean select) {
        this.position = position;
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
