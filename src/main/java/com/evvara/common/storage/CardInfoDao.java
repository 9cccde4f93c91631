/*
 * Keeps the card list as one JSON array in the cache. Every call reads the whole list and writes
 * each change back whole, and cards are matched by id.
 */
package com.evvara.common.storage;

import android.text.TextUtils;

import com.evvara.common.storage.model.CardInfo;

import java.util.Iterator;
import java.util.List;

/**
 * The access cards in the card bag. A card's id is its NFC UID, or a new unique id when it has none.
 */
public class CardInfoDao {
    private static final String KEY = "cache_card_info";

    public static List<CardInfo> queryAllCard() {
        return CacheManager.INSTANCE.getList(KEY, CardInfo.class);
    }

    public static CardInfo queryById(String id) {
        for (CardInfo card : queryAllCard()) {
            if (card.getId().equals(id)) return card;
        }
        return null;
    }

    public static void addCard(CardInfo card) {
        // Changes the passed card: a card with an NFC UID takes that UID as its id, otherwise it
        // takes the current time in milliseconds as a decimal string.
        if (TextUtils.isEmpty(card.getId())) {
            card.setId(TextUtils.isEmpty(card.getNFCCardUID())
                    ? String.valueOf(System.currentTimeMillis()) : card.getNFCCardUID());
        }
        // There is no check for an existing id, so adding the same card twice stores two entries.
        // queryById then returns the first, update replaces both and delete removes both.
        List<CardInfo> cards = queryAllCard();
        cards.add(card);
        CacheManager.INSTANCE.saveData(KEY, cards);
    }

    public static void updateCardInfo(CardInfo card) {
        List<CardInfo> cards = queryAllCard();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId().equals(card.getId())) cards.set(i, card);
        }
        // When no id matches, the list is written back unchanged.
        CacheManager.INSTANCE.saveData(KEY, cards);
    }

    /** False when no card has this id. */
    public static boolean deleteCardById(String id) {
        List<CardInfo> cards = queryAllCard();
        boolean removed = false;
        for (Iterator<CardInfo> it = cards.iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(id)) {
                it.remove();
                removed = true;
            }
        }
        CacheManager.INSTANCE.saveData(KEY, cards);
        return removed;
    }
}
