package com.evvara.module.play.models

import android.os.Parcel
import android.os.Parcelable

/** A track of a playlist: its id, audio URL, name, cover URL and source (artist or album). */
class MusicEntity(val musicId: Long, val url: String?, val name: String?, val imgUrl: String?, val source: String?) : Parcelable {
    constructor(p: Parcel) : this(p.readLong(), p.readString(), p.readString(), p.readString(), p.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(musicId)
        dest.writeString(url)
        dest.writeString(name)
        dest.writeString(imgUrl)
        dest.writeString(source)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MusicEntity> {
        override fun createFromParcel(p: Parcel) = MusicEntity(p)
        override fun newArray(size: Int) = arrayOfNulls<MusicEntity>(size)
    }
}
