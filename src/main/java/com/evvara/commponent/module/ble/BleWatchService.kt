package com.evvara.commponent.module.ble

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Builds the watch's commands (ARouter provider); the byte format is in BleWatchServiceImpl.
 */
interface BleWatchService : IProvider {
    fun setSendPhoneSystem(): BleOrderModel
    fun sendConnectRequestType(isConnected: Int, phoneBrand: String?): BleOrderModel
    fun setTimeSync(): BleOrderModel

    /** The user's profile and units; birthday in milliseconds. */
    fun sendUserInfo(
        unit: Int, temperatureUnit: Int, birthday: Long, height: Int, weight: Float,
        goalNum: Int, gender: Int, energyUnit: Int
    ): BleOrderModel

    fun exerciseDuration(minutes: Int): BleOrderModel
    fun numberOfActivities(count: Int): BleOrderModel
    fun setSetLanguageSettings(languageId: Int): BleOrderModel
    fun mesNotifyPush(redPoint: Int, remind: Int, hideContent: Int): BleOrderModel
    fun setSmartWarnCarryContent(msgId: Int, state: Int, content: String?): BleOrderModel
    fun smartWarnNoContent(msgId: Int, state: Int): BleOrderModel
    fun switchSpeed(mode: Int): BleOrderModel
    fun postDataForHighFrequency(open: Boolean): BleOrderModel

    /** Asks for the records kept since lastTime (milliseconds). */
    fun setSyncDataHr(lastTime: Long): BleOrderModel

    /** Asks for the sleep segments since time (milliseconds). */
    fun syncSleepData(time: Long): BleOrderModel
    fun setSharkTakePhoto(state: Int): BleOrderModel
    fun getDeviceInfoData(): BleOrderModel
    fun marketInstall(op: Int, installed: Int, extra: Int): BleOrderModel
    fun sendKoranPlayState(state: Int): BleOrderModel
    fun sendMenstrualCheckData(month: Int, status: Int): BleOrderModel

    /** Sends one month of cycle days (MenstrualBean items) with its CRC straight to the watch. */
    fun sendMenstrualInfo(list: List<*>, crc: Int)
    fun sendSwitchResponse(answer: Int): BleOrderModel
    fun startSendPic(size: Int, index: Int, crc: Int, end: Int, packSize: Long): BleOrderModel

    /** One image packet frame: its id and up to 124 image bytes. */
    fun assemblyImageContent(packetId: Int, data: ByteArray): ByteArray
    fun sendImageContent(packets: ByteArray): BleOrderModel
    fun sendStyle(red: Int, green: Int, blue: Int, style: Int, location: Int): BleOrderModel
    fun sendMultipleWatchBitmapNum(num: Int): BleOrderModel
    fun sendNucleicAcidCodeHead(size: Int, index: Int, crc: Int, end: Int, state: Int): BleOrderModel
    fun startFileTransfer(kind: Int, size: Int, crc: Int): BleOrderModel
    fun sendFileBlock(index: Int, data: ByteArray): BleOrderModel
    fun endFileTransfer(kind: Int): BleOrderModel
    fun getSicheLog(): BleOrderModel
    fun sendWeather(type: Int, temp: Int, low: Int, high: Int): BleOrderModel

    /** All alarms at once, each as hour, minute, weekday mask (bit 0 Monday) and switch (1 on). */
    fun setAlarmClock(clocks: List<IntArray>): BleOrderModel

    /** The watch's frequent contacts: each name (up to 20 UTF-8 bytes) and number (up to 20), length-prefixed. */
    fun sendContacts(contacts: List<Pair<String, String>>): BleOrderModel
}
