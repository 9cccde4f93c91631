package com.evvara.common.network.entity.qibla;

/** One sura of the Koran index: its number and its title. */
public class KoranBean {
    private final int id;
    private final String content;

    public KoranBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
