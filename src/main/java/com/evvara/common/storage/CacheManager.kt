package com.evvara.common.storage

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils

/**
 * The app's key-value cache in SharedPreferences; objects and lists are kept as JSON.
 */
object CacheManager {

    fun saveString(key: String, value: String?) = SPStaticUtils.put(key, value)

    fun getString(key: String): String = SPStaticUtils.getString(key, "")

    fun saveLong(key: String, value: Long) = SPStaticUtils.put(key, value)

    fun getLong(key: String): Long = SPStaticUtils.getLong(key, 0L)

    fun saveInt(key: String, value: Int) = SPStaticUtils.put(key, value)

    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = SPStaticUtils.getInt(key, def)

    fun saveBoolean(key: String, value: Boolean) = SPStaticUtils.put(key, value)

    fun getBoolean(key: String): Boolean = SPStaticUtils.getBoolean(key, false)

    fun saveData(key: String, data: Any?) = saveString(key, GsonUtils.toJson(data))

    /** Null when nothing (or something unreadable) is stored under the key. */
    fun <T> getData(key: String, clazz: Class<T>): T? = runCatching {
        GsonUtils.fromJson(getString(key), clazz)
    }.getOrNull()

    /** The list stored under the key with saveData, or a new empty list. */
    fun <T> getList(key: String, clazz: Class<T>): MutableList<T> = runCatching {
        GsonUtils.fromJson<MutableList<T>>(getString(key), GsonUtils.getListType(clazz))
    }.getOrNull() ?: ArrayList()

    fun remove(key: String) = SPStaticUtils.remove(key)
}
