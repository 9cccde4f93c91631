package com.evvara.common.network.entity.qibla;

/** One verse of a sura: its number, text, translation and the recitation time (ms) at which it ends. */
public class ReligionKoranBean {
    private int verse;
    private String content;
    private String translation;
    private int duration;
    private transient boolean playing;

    public int getVerse() {
        return verse;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
