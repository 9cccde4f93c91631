package com.evvara.common.network.entity.qibla;

import java.util.List;

/** One page of a sura's verses and the sura's verse count. */
public class ReligionKoranList {
    private int total;
    private List<ReligionKoranBean> list;

    public int getTotal() {
        return total;
    }

    public List<ReligionKoranBean> getList() {
        return list;
    }
}
