/*
 * Stores and reads the sport album id and album cover URL as two independent CacheManager entries,
 * one key each, with no checks or defaults of their own.
 */
package com.evvara.common.storage;

/**
 * 用于管理运动相关缓存数据
 */
public class SportMusicManager {
    /**
     * The two keys are saved separately, so a caller updating the album must save both values to
     * keep them matching.
     */
    private static final String KEY_ALBUM_ID = "key_sport_album_id";
    private static final String KEY_ALBUM_COVER = "key_sport_album_cover";

    public static void saveAlbumId(long albumId){
        CacheManager.INSTANCE.saveLong(KEY_ALBUM_ID,albumId);
    }

    public static long getAlbumId(){
        return CacheManager.INSTANCE.getLong(KEY_ALBUM_ID);
    }

    public static void saveAlbumCover(String url){
        CacheManager.INSTANCE.saveString(KEY_ALBUM_COVER,url);
    }

    public static String getAlbumCover(){
        return CacheManager.INSTANCE.getString(KEY_ALBUM_COVER);
    }
}
