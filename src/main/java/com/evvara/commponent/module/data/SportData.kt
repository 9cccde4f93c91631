package com.evvara.commponent.module.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * One sport session, from the phone (mac "Phone") or a watch: start time in epoch seconds, duration
 * in seconds, distance in metres. It crosses the sport service's binder as JSON.
 */
class SportData : Parcelable {
    var uid = 0
    var mac = ""
    var type = 0
    var startTime = 0L
    var duration = 0
    var step = 0
    var kcal = 0f
    var distance = 0
    var avgHeart = 0
    var gpsAccuracy = 0

    /** Flags: [STATE_UPLOADED], [STATE_TEMPORARY]. */
    var syncState = 0

    @JvmField
    var otherEntity = OtherEntity()

    fun getOtherEntity() = otherEntity

    /** Fills in a session the watch reported. */
    fun create(
        uid: Int, mac: String, type: Int, startTime: Long, duration: Int, step: Int, kcal: Float,
        distance: Int, deviceName: String, avgHeart: Int
    ) = apply {
        this.uid = uid
        this.mac = mac
        this.type = type
        this.startTime = startTime
        this.duration = duration
        this.step = step
        this.kcal = kcal
        this.distance = distance
        this.avgHeart = avgHeart
        otherEntity.name = deviceName
    }

    /** The source's name and kind (1 = phone), and the watch bound to a phone session. */
    class OtherEntity {
        var name = ""
        var sourceType = 0
        var bindDeviceMac = ""
        var unBindDeviceTime = 0L
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        const val STATE_UPLOADED = 0x01

        /** A phone session still running or left unfinished. */
        const val STATE_TEMPORARY = 0x40

        @JvmField
        val CREATOR: Parcelable.Creator<SportData> = object : Parcelable.Creator<SportData> {
            override fun createFromParcel(source: Parcel): SportData = Gson().fromJson(source.readString(), SportData::class.java)
            override fun newArray(size: Int) = arrayOfNulls<SportData>(size)
        }
    }
}
