/*
 * Turns each watch setting or request into a command frame wrapped in a BleOrderModel, labelled
 * for the log. Most commands go through order, which cuts every Int argument to its low byte, so
 * multi-byte numbers are passed as value shr 16, value shr 8 and the value itself; frame adds the
 * header and model decides on splitting. Text goes through utf8 and times through date. Most
 * methods only return the model for the caller to send; sendMenstrualInfo sends its own, and
 * assemblyImageContent returns a bare frame so several can be joined into one sendImageContent.
 */
package com.evvara.module.ble

import android.content.Context
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderModel
import com.evvara.commponent.module.ble.BleWatchService
import com.evvara.commponent.module.health.MenstrualBean
import java.util.Calendar

/**
 * Builds the watch's command frames: 0xAB, 16-bit length of what follows index 2, 0xFF, command, payload
 * (big-endian numbers, no checksum). Frames over 20 bytes are written in 20-byte packets.
 */
class BleWatchServiceImpl : BleWatchService {

    /**
     * Nothing to set up: each command is built only from its arguments and the clock.
     */
    override fun init(context: Context) {
    }

    override fun setSendPhoneSystem() = order("发送手机系统", 0x20, 0x01)

    /**
     * Payload: the connection flag byte, then the phone brand as UTF-8 cut to at most 20 bytes,
     * with no length byte before it.
     */
    override fun sendConnectRequestType(isConnected: Int, phoneBrand: String?) =
        model("连接请求", frame(0xE0, byteArrayOf(isConnected.toByte()) + utf8(phoneBrand, 20)))

    override fun setTimeSync(): BleOrderModel {
        val c = Calendar.getInstance()
        // Calendar counts Sunday as 1; this maps Monday to 1 and Sunday to 7, e.g. Sunday gives (1
        // + 5) % 7 + 1 = 7.
        val week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // Offset in quarter hours, including daylight saving at this instant: UTC+8 gives
        // 28,800,000 / 900,000 = 32; a negative offset goes out as a two's-complement byte.
        val zone = c.timeZone.getOffset(c.timeInMillis) / 900_000
        // Payload: year - 2000, month, day, hour, minute, second, weekday, zone.
        return order("设置同步时间", 0x01, *date(c.timeInMillis), c.get(Calendar.SECOND), week, zone)
    }

    override fun sendUserInfo(
        unit: Int, temperatureUnit: Int, birthday: Long, height: Int, weight: Float,
        goalNum: Int, gender: Int, energyUnit: Int
    ): BleOrderModel {
        val c = Calendar.getInstance().apply { timeInMillis = birthday }
        val year = c.get(Calendar.YEAR)
        // Weight in tenths, sent in two bytes: 65.4 kg gives 654, sent as 0x02, 0x8E.
        val w = Math.round(weight * 10)
        // The birth year takes two bytes (1990 is 0x07, 0xC6) and the goal three.
        return order(
            "设置用户信息", 0x02, unit, temperatureUnit, energyUnit, gender, year shr 8, year,
            c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), height, w shr 8, w,
            goalNum shr 16, goalNum shr 8, goalNum
        )
    }

    override fun exerciseDuration(minutes: Int) = order("设置运动时长目标", 0x03, minutes shr 8, minutes)

    override fun numberOfActivities(count: Int) = order("设置活动次数目标", 0x04, count)

    override fun setSetLanguageSettings(languageId: Int) = order("设置语言", 0x05, languageId)

    override fun mesNotifyPush(redPoint: Int, remind: Int, hideContent: Int) =
        order("消息通知设置", 0x06, redPoint, remind, hideContent)

    override fun setSmartWarnCarryContent(msgId: Int, state: Int, content: String?) =
        model("消息提醒", frame(0x07, byteArrayOf(msgId.toByte(), state.toByte()) + utf8(content, 240)))

    override fun smartWarnNoContent(msgId: Int, state: Int) = order("消息提醒", 0x07, msgId, state)

    override fun switchSpeed(mode: Int) = order("切换传输速度", 0x0A, mode)

    override fun postDataForHighFrequency(open: Boolean) = order("高频传输", 0x0B, if (open) 1 else 0)

    /**
     * A 0 byte, then the five date bytes of the given time.
     */
    override fun setSyncDataHr(lastTime: Long) = order("下拉同步时间数据2.0", 0x51, 0, *date(lastTime))

    override fun syncSleepData(time: Long) = order("下拉同步睡眠数据", 0x52, 0, *date(time))

    override fun setSharkTakePhoto(state: Int) = order("拍照模式", 0x79, state)

    override fun getDeviceInfoData() = order("获取设备信息", 0x92, 0)

    override fun marketInstall(op: Int, installed: Int, extra: Int) = order("应用市场", 0xC9, op, installed, extra)

    override fun sendKoranPlayState(state: Int) = order("古兰经播放状态", 0xE4, state)

    override fun sendMenstrualCheckData(month: Int, status: Int) = order("经期校验", 0xE7, 1, month, status)

    /**
     * Only MenstrualBean items are kept; the payload is 2, the CRC in two bytes, the day count,
     * then six bytes per day.
     */
    override fun sendMenstrualInfo(list: List<*>, crc: Int) {
        val days = list.filterIsInstance<MenstrualBean>()
        val payload = mutableListOf(2, crc shr 8, crc, days.size)
        for (d in days) {
            // Times over ten digits are taken as milliseconds and cut to seconds, so
            // 1,700,000,000,000 becomes 1,700,000,000; the seconds go out in four bytes.
            val sec = if (d.time > 9_999_999_999L) d.time / 1000 else d.time
            payload += listOf(d.type, (sec shr 24).toInt(), (sec shr 16).toInt(), (sec shr 8).toInt(), sec.toInt(), d.len)
        }
        // Unlike the other commands, this one is sent here through the device service instead of
        // being returned.
        ServiceManager.getDeviceService().sendData(order("经期数据", 0xE7, *payload.toIntArray()))
    }

    override fun sendSwitchResponse(answer: Int) = order("运动切换应答", 0xE9, answer)

    /**
     * Size, index and CRC take two bytes each, packSize four.
     */
    override fun startSendPic(size: Int, index: Int, crc: Int, end: Int, packSize: Long) = order(
        "发送图片", 0xAD, size shr 8, size, index shr 8, index, crc shr 8, crc, end,
        (packSize shr 24).toInt(), (packSize shr 16).toInt(), (packSize shr 8).toInt(), packSize.toInt()
    )

    /**
     * Returns a bare frame, not a model, so NucleicAcidHandler can join many packets into one
     * sendImageContent write; the packet id takes two bytes.
     */
    override fun assemblyImageContent(packetId: Int, data: ByteArray) =
        frame(0xAE, byteArrayOf((packetId shr 8).toByte(), packetId.toByte()) + data)

    override fun sendImageContent(packets: ByteArray) = model("发送图片信息", packets)

    override fun sendStyle(red: Int, green: Int, blue: Int, style: Int, location: Int) =
        order("发送样式", 0xB0, red, green, blue, style, location)

    override fun sendMultipleWatchBitmapNum(num: Int) = order("发送图片数量", 0xB1, num)

    override fun sendNucleicAcidCodeHead(size: Int, index: Int, crc: Int, end: Int, state: Int) =
        order("核酸码", 0xAF, size shr 8, size, index shr 8, index, crc shr 8, crc, end, state)

    override fun startFileTransfer(kind: Int, size: Int, crc: Int) =
        order("文件传输开始", 0xC0, kind, size shr 24, size shr 16, size shr 8, size, crc shr 8, crc)

    override fun sendFileBlock(index: Int, data: ByteArray) =
        model("文件传输数据", frame(0xC1, byteArrayOf((index shr 8).toByte(), index.toByte()) + data))

    override fun endFileTransfer(kind: Int) = order("文件传输结束", 0xC2, kind)

    override fun getSicheLog() = order("获取日志", 0xC3, 0)

    override fun sendWeather(type: Int, temp: Int, low: Int, high: Int) = order("天气", 0x0C, type, temp, low, high)

    /**
     * The clock count byte, then every value of every clock array, each cut to one byte.
     */
    override fun setAlarmClock(clocks: List<IntArray>) =
        order("闹钟", 0x08, clocks.size, *clocks.flatMap { it.asList() }.toIntArray())

    /**
     * Per contact: name and number, each cut to 20 UTF-8 bytes and preceded by its byte length;
     * the contact count leads in one byte.
     */
    override fun sendContacts(contacts: List<Pair<String, String>>) = model("常用联系人", frame(0x0D,
        byteArrayOf(contacts.size.toByte()) + contacts.flatMap { (name, number) ->
            listOf(utf8(name, 20), utf8(number, 20)).flatMap { listOf(it.size.toByte()) + it.asList() }
        }))

    /**
     * Per item: start and end as five date bytes each, the stored seconds turned to milliseconds
     * and the invented times used when set; then allDay, the title's byte length and at most 30
     * title bytes.
     */
    override fun sendSchedules(items: List<com.evvara.common.network.entity.schedule.ScheduleModel>) = model("日程", frame(0x0E,
        byteArrayOf(items.size.toByte()) + items.flatMap { item ->
            val title = utf8(item.title, 30)
            (date((item.startInventedTime ?: item.startTime) * 1000) + date((item.endInventedTime ?: item.endTime) * 1000) + item.allDay)
                .map { it.toByte() } + title.size.toByte() + title.asList()
        }))

    private fun order(type: String, cmd: Int, vararg payload: Int) =
        model(type, frame(cmd, ByteArray(payload.size) { payload[it].toByte() }))

    private fun model(type: String, bytes: ByteArray) = BleOrderModel(type, bytes, bytes.size > 20, 20)

    /**
     * len counts the 0xFF and command bytes with the payload: exerciseDuration(300) gives AB 00 04
     * FF 03 01 2C.
     */
    private fun frame(cmd: Int, payload: ByteArray): ByteArray {
        val len = payload.size + 2
        return byteArrayOf(0xAB.toByte(), (len shr 8).toByte(), len.toByte(), 0xFF.toByte(), cmd.toByte()) + payload
    }

    /** Year - 2000, month, day, hour, minute of a time in milliseconds. */
    private fun date(millis: Long): IntArray {
        val c = Calendar.getInstance().apply { timeInMillis = millis }
        return intArrayOf(
            c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)
        )
    }

    /** UTF-8 bytes of text, cut at whole characters to at most max bytes. */
    private fun utf8(text: String?, max: Int): ByteArray {
        var s = text.orEmpty()
        // Drops one character per pass, or a whole surrogate pair so no half pair is left; "中文" (6
        // bytes) with max 4 becomes "中" (3 bytes), and null text gives an empty array.
        while (s.toByteArray().size > max) s = s.dropLast(if (s.length > 1 && s.last().isLowSurrogate() && s[s.length - 2].isHighSurrogate()) 2 else 1)
        return s.toByteArray()
    }
}
