/*
 * Keeps each MAC's card list in one JSON map: a shown card has position 1 or more, a hidden card a
 * negative position, and a MAC with no entry gets the defaults. save rewrites one MAC's list and
 * notifies the single registered listener.
 */
package com.evvara.common.storage;

import com.blankj.utilcode.util.GsonUtils;
import com.evvara.common.storage.model.HomeCardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which home cards each watch (by MAC) shows and in what order. The step card (type 0) is always
 * shown first; the others (the types the home adapter draws) start shown in type order until the user edits them.
 */
public class HomeCardManager {
    private static final String KEY = "cache_home_cards";
    private static final int[] DEFAULT_TYPES = {1, 2, 3, 4, 5, 6, 7, 9, 11, 12, 14};
    private static final HomeCardManager INSTANCE = new HomeCardManager();
    private ChangeListener mListener;

    public static HomeCardManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gson gives null for an empty string, meaning nothing is stored, and that becomes an empty
     * map.
     */
    private Map<String, List<HomeCardModel>> load() {
        Map<String, List<HomeCardModel>> map = GsonUtils.fromJson(CacheManager.INSTANCE.getString(KEY),
                GsonUtils.getMapType(String.class, GsonUtils.getListType(HomeCardModel.class)));
        return map != null ? map : new HashMap<>();
    }

    private List<HomeCardModel> cards(String mac) {
        List<HomeCardModel> cards = load().get(mac);
        if (cards != null) return cards;
        cards = new ArrayList<>();
        // The defaults are not saved: each of the DEFAULT_TYPES gets position 1, 2, and so on in
        // array order until save stores this MAC.
        for (int i = 0; i < DEFAULT_TYPES.length; i++) cards.add(new HomeCardModel(DEFAULT_TYPES[i], i + 1));
        return cards;
    }

    public List<HomeCardModel> getShowCards(String mac) {
        List<HomeCardModel> show = new ArrayList<>();
        // The step card is added here rather than stored; save drops type 0, so it never appears
        // twice.
        show.add(new HomeCardModel(0, 0));
        for (HomeCardModel card : cards(mac)) {
            // The order is the stored list order, which save writes in position order.
            if (card.getPosition() >= 0 && card.getType() != 0) show.add(card);
        }
        return show;
    }

    public List<HomeCardModel> getHideCards(String mac) {
        List<HomeCardModel> hide = new ArrayList<>();
        for (HomeCardModel card : cards(mac)) {
            if (card.getPosition() < 0) hide.add(card);
        }
        return hide;
    }

    /** Stores the shown cards in their order and the hidden ones, then tells the listener. */
    public void save(String mac, List<HomeCardModel> show, List<HomeCardModel> hide) {
        List<HomeCardModel> cards = new ArrayList<>();
        for (HomeCardModel card : show) {
            // Positions are renumbered from 1 in the given order, skipping type 0: show [0, 3, 1]
            // with hide [2] stores (3,1), (1,2), (2,-1).
            if (card.getType() != 0) cards.add(new HomeCardModel(card.getType(), cards.size() + 1));
        }
        for (int i = 0; i < hide.size(); i++) cards.add(new HomeCardModel(hide.get(i).getType(), -(i + 1)));
        Map<String, List<HomeCardModel>> map = load();
        map.put(mac, cards);
        CacheManager.INSTANCE.saveData(KEY, map);
        // Only the latest registered listener is called, and clear does not notify it.
        if (mListener != null) mListener.onChange();
    }

    public void clear() {
        CacheManager.INSTANCE.remove(KEY);
    }

    public void registerListener(ChangeListener listener) {
        mListener = listener;
    }

    public void unregisterListener() {
        mListener = null;
    }

    public interface ChangeListener {
        void onChange();
    }
}
