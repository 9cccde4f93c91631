/*
 * A serializable bean that holds a card's id, display name, background int and NFC card UID, with
 * plain getters and setters and a toString over all four fields.
 */
package com.evvara.common.storage.model;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String id;
    private String cardName;
    private int bgID;
    private String NFCCardUID;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getNFCCardUID() {
        return NFCCardUID;
    }

    public void setNFCCardUID(String NFCCardUID) {
        this.NFCCardUID = NFCCardUID;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getBgID() {
        return bgID;
    }

    public void setBgID(int bgID) {
        this.bgID = bgID;
    }

    @Override
    public String toString() {
        // Puts quotes around cardName and NFCCardUID but not around id or bgID; a null field
        // prints as null.
        return "CardInfo{" +
                "id=" + id +
                ", cardName='" + cardName + '\'' +
                ", bgID=" + bgID +
                ", NFCCardUID='" + NFCCardUID + '\'' +
                '}';
    }
}
