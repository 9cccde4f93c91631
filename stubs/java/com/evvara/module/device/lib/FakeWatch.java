// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib;

import com.evvara.commponent.module.device.BleDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The one simulated watch in range: what it advertises, the records it holds, and how it answers each
 * command frame (0xAB LEN_HI LEN_LO 0xFF CMD payload) the app writes. Tests set the public fields.
 */
public final class FakeWatch {
    static final String WRITE_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final long HOUR = 3600000L;

    public static String name;
    public static String mac;
    public static int rssi;
    public static boolean inRange;
    public static int battery;
    public static String sn;
    /** Answer to the connect request (0xE0): 0 accepted, 1 refused, 2 timed out, 3 not bound, 4 other account. */
    public static int connectStatus;
    public static int versionCode;
    public static String otaVersion;
    public static boolean otaMode;
    public static int reminderBits;
    public static int stepsToday;
    public static int kcalToday;
    public static int lightSleepMinutes;
    public static int deepSleepMinutes;
    public static int awakeCount;
    /** The CRC of the menstrual data the app last sent. */
    public static int menstrualCrc;
    /** Every whole command frame the app has written, in order. */
    public static final List<byte[]> received = new ArrayList<>();
    /** The log text the watch hands out on 0xC3. */
    public static String log;
    /** Every image (0xAD/0xAF with 0xAE blocks) and file (0xC0..0xC2) the app has sent in full. */
    public static final List<byte[]> files = new ArrayList<>();

    private static final List<Record> records = new ArrayList<>();
    private static final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream block = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream file = new ByteArrayOutputStream();
    private static int[] head;
    private static int[] fileHead;
    private static int nextBlock;

    static {
        defaults();
    }

    private FakeWatch() {
    }

    /** Back to a watch in range with a few hours of health data, a night's sleep and one run; drops any link. */
    public static void reset() {
        BleManager.getInstance().reset();
        defaults();
    }

    private static void defaults() {
        name = "Watch 01";
        mac = "C3:5A:10:00:00:01";
        rssi = -60;
        inRange = true;
        battery = 80;
        sn = "SN0000000001";
        connectStatus = 0;
        versionCode = 100;
        otaVersion = "1.0.0";
        otaMode = false;
        reminderBits = 0x05;
        menstrualCrc = 0;
        received.clear();
        log = "boot ok\nsteps ok\n";
        files.clear();
        input.reset();
        head = null;
        fileHead = null;
        clearRecords();
        long now = System.currentTimeMillis();
        int[] d = date(now);
        d[4] = 0;
        long hour = time(d, 0);
        for (int h = 3; h >= 1; h--) addHour(hour - h * HOUR, 400 * h, 15 * h, 68 + h, 97, 118, 76);
        addTemperature(hour - HOUR, 80, 36, 5);
        addSport(1, hour - 2 * HOUR, 1800, 3000, 150, 2500, 125);
        addSleep(now - 8 * HOUR, 1, 120);
        addSleep(now - 6 * HOUR, 2, 90);
        addSleep(now - 9 * HOUR / 2, 1, 150);
        stepsToday = 2400;
        kcalToday = 90;
        lightSleepMinutes = 270;
        deepSleepMinutes = 90;
        awakeCount = 1;
    }

    /** Drops every stored record (the totals fields stay). */
    public static void clearRecords() {
        records.clear();
    }

    /** An hourly record (0x51/0x20); 0 means not measured. */
    public static void addHour(long hourMillis, int steps, int kcal, int heartRate, int spo2, int systolic, int diastolic) {
        int[] d = date(hourMillis);
        add(0x51, hourMillis, 0x20, d[0], d[1], d[2], d[3], steps >> 16, steps >> 8, steps, kcal >> 16, kcal >> 8, kcal,
                heartRate, spo2, systolic, diastolic);
    }

    /** An hourly temperature and immunity record (0x51/0x21), e.g. 36, 5 for 36.5 degrees. */
    public static void addTemperature(long hourMillis, int immunity, int tempInteger, int tempDecimal) {
        int[] d = date(hourMillis);
        add(0x51, hourMillis, 0x21, d[0], d[1], d[2], d[3], immunity, tempInteger, tempDecimal);
    }

    /** A sleep segment (0x52): type 1 light, 2 deep, 3 awake. */
    public static void addSleep(long startMillis, int type, int minutes) {
        int[] d = date(startMillis);
        add(0x52, startMillis, 0x00, d[0], d[1], d[2], d[3], d[4], type, minutes >> 8, minutes);
    }

    /** A finished sport session (0xB7). */
    public static void addSport(int sportType, long startMillis, int seconds, int steps, int kcal, int meters, int avgHeartRate) {
        int[] d = date(startMillis);
        add(0xB7, startMillis, sportType, d[0], d[1], d[2], d[3], d[4], seconds >> 8, seconds, steps >> 8, steps,
                kcal >> 8, kcal, meters / 1000, meters % 1000 / 10, avgHeartRate);
    }

    /** The watch sends a frame unasked (a measurement, find phone, shutter...). */
    public static void push(int cmd, int... payload) {
        BleManager.getInstance().send(frame(cmd, payload));
    }

    /** The watch goes out of range: the link drops (not asked for by the app). */
    public static void leave() {
        inRange = false;
        BleManager.getInstance().dropLink(false);
    }

    static BleDevice device() {
        return inRange ? new BleDevice(mac, name, rssi) : null;
    }

    static void onConnected() {
        input.reset();
        head = null;
        fileHead = null;
    }

    /** Takes bytes written to a characteristic and returns the frames the watch answers with. */
    static List<byte[]> receive(String uuid, byte[] data) {
        List<byte[]> out = new ArrayList<>();
        if (!WRITE_UUID.equalsIgnoreCase(uuid)) return out;
        input.write(data, 0, data.length);
        byte[] buf = input.toByteArray();
        int at = 0;
        while (buf.length - at >= 3) {
            if ((buf[at] & 0xFF) != 0xAB) {
                at++;
                continue;
            }
            int len = 3 + ((buf[at + 1] & 0xFF) << 8 | buf[at + 2] & 0xFF);
            if (buf.length - at < len) break;
            byte[] f = Arrays.copyOfRange(buf, at, at + len);
            at += len;
            received.add(f);
            if (f.length >= 5) answer(f, out);
        }
        input.reset();
        input.write(buf, at, buf.length - at);
        return out;
    }

    private static void answer(byte[] f, List<byte[]> out) {
        int[] d = new int[f.length];
        for (int i = 0; i < f.length; i++) d[i] = f[i] & 0xFF;
        switch (d[4]) {
            case 0x20:
                out.add(frame(0x20, 0x00, 0x02, 0x00));
                break;
            case 0xE0:
                out.add(frame(0xE0, 0x00, connectStatus));
                if (connectStatus != 0) break;
                out.add(batteryFrame());
                out.add(snFrame());
                out.add(infoFrame());
                out.add(frame(0xA0, 0x00, reminderBits));
                break;
            case 0x91:
                out.add(batteryFrame());
                break;
            case 0xAA:
                out.add(snFrame());
                break;
            case 0x92:
                out.add(infoFrame());
                break;
            case 0x51:
                if (d.length < 11 || d[5] != 0) break;
                long day = startOfDay(time(d, 6));
                for (Record r : records) if (r.cmd != 0x52 && r.time >= day) out.add(r.frame);
                out.add(frame(0x51, 0x08, stepsToday >> 16, stepsToday >> 8, stepsToday, kcalToday >> 16, kcalToday >> 8,
                        kcalToday, lightSleepMinutes / 60, lightSleepMinutes % 60, deepSleepMinutes / 60,
                        deepSleepMinutes % 60, awakeCount));
                break;
            case 0x52:
                if (d.length < 11 || d[5] != 0) break;
                long from = time(d, 6);
                for (Record r : records) if (r.cmd == 0x52 && r.time >= from) out.add(r.frame);
                break;
            case 0xAD:
            case 0xAF:
                if (d.length < 13) break;
                // A 0xAD head with no image size, or a 0xAF head with a done/failed state, ends the transfer.
                boolean ended = d[4] == 0xAD ? d.length < 16 || d[12] + d[13] + d[14] == 0 && d[15] <= 2 : d[12] != 0;
                head = ended ? null : d;
                block.reset();
                if (!ended && (d[7] << 8 | d[8]) == 0) image.reset();
                break;
            case 0xAE:
                if (head == null || d.length < 7) break;
                block.write(f, 7, f.length - 7);
                if (block.size() < (head[5] << 8 | head[6])) break;
                int index = head[7] << 8 | head[8];
                byte[] b = block.toByteArray();
                if (crc16(b) == (head[9] << 8 | head[10])) {
                    image.write(b, 0, b.length);
                    index++;
                    if (head[11] == 1) {
                        files.add(image.toByteArray());
                        image.reset();
                    }
                }
                out.add(frame(head[4], 0x01, index >> 8, index));
                head = null;
                break;
            case 0xC0:
                if (d.length < 12) break;
                boolean go = battery >= 20; // too little charge for a transfer
                fileHead = go ? d : null;
                file.reset();
                nextBlock = 0;
                out.add(frame(0xC0, 0x00, go ? 0 : 1));
                break;
            case 0xC1:
                if (fileHead == null || d.length < 7) break;
                if ((d[5] << 8 | d[6]) == nextBlock) {
                    file.write(f, 7, f.length - 7);
                    nextBlock++;
                }
                out.add(frame(0xC1, 0x00, nextBlock >> 8, nextBlock));
                break;
            case 0xC2:
                if (fileHead == null) break;
                byte[] all = file.toByteArray();
                boolean ok = all.length == (fileHead[6] << 24 | fileHead[7] << 16 | fileHead[8] << 8 | fileHead[9])
                        && crc16(all) == (fileHead[10] << 8 | fileHead[11]);
                if (ok) files.add(all);
                if (ok && fileHead[5] == 1) {
                    String[] v = (otaVersion + ".0.0").split("\\.");
                    otaVersion = v[0] + "." + v[1] + "." + (Integer.parseInt(v[2]) + 1);
                    versionCode++;
                }
                fileHead = null;
                out.add(frame(0xC2, 0x00, ok ? 0 : 1));
                break;
            case 0xC3:
                byte[] text = log.getBytes(StandardCharsets.UTF_8);
                for (int at = 0; at < text.length || at == 0; at += 180) {
                    int end = Math.min(text.length, at + 180);
                    out.add(frame(0xC3, bytes(end == text.length ? 100 : end * 100 / text.length,
                            Arrays.copyOfRange(text, at, end))));
                }
                break;
            case 0xE7:
                if (d.length >= 8 && d[5] == 0x02) menstrualCrc = d[6] << 8 | d[7];
                break;
            default:
                break;
        }
    }

    private static byte[] batteryFrame() {
        return frame(0x91, 0x00, 0x00, battery);
    }

    private static byte[] snFrame() {
        return frame(0xAA, bytes(0x00, sn.getBytes(StandardCharsets.UTF_8)));
    }

    /** A first payload value followed by raw bytes. */
    private static int[] bytes(int first, byte[] rest) {
        int[] p = new int[rest.length + 1];
        p[0] = first;
        for (int i = 0; i < rest.length; i++) p[i + 1] = rest[i];
        return p;
    }

    /** Device info: version, OTA version, state, dial slots, a square 240x280 1.8" screen with screensaver. */
    private static byte[] infoFrame() {
        String[] v = (otaVersion + ".0.0").split("\\.");
        return frame(0x92, 0x00, versionCode >> 8, versionCode, Integer.parseInt(v[0]), Integer.parseInt(v[1]),
                Integer.parseInt(v[2]), otaMode ? 1 : 0, 3, 0, 0, 0, 0, 0, 0x03, 240 >> 8, 240, 280 >> 8, 280, 18);
    }

    /** A frame from the watch: 0xAB, length of what follows index 2, 0xFF, cmd, payload. */
    /** A tap on the watch: sends that command frame to the app unasked (0x7D 1/0 find phone, 0x79 take a photo). */
    public static void press(int cmd, int... payload) {
        BleManager.getInstance().send(frame(cmd, payload));
    }

    static byte[] frame(int cmd, int... payload) {
        int len = payload.length + 2;
        byte[] f = new byte[len + 3];
        f[0] = (byte) 0xAB;
        f[1] = (byte) (len >> 8);
        f[2] = (byte) len;
        f[3] = (byte) 0xFF;
        f[4] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) f[5 + i] = (byte) payload[i];
        return f;
    }

    private static void add(int cmd, long time, int... payload) {
        records.add(new Record(cmd, time, frame(cmd, payload)));
    }

    /** yy, MM, dd, HH, mm in local time. */
    private static int[] date(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    private static long time(int[] d, int at) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + d[at], d[at + 1] - 1, d[at + 2], d[at + 3], d[at + 4]);
        return c.getTimeInMillis();
    }

    private static long startOfDay(long millis) {
        int[] d = date(millis);
        return time(new int[]{d[0], d[1], d[2], 0, 0}, 0);
    }

    /** CRC-16/CCITT-FALSE. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    private static final class Record {
        final int cmd;
        final long time;
        final byte[] frame;

        Record(int cmd, long time, byte[] frame) {
            this.cmd = cmd;
            this.time = time;
            this.frame = frame;
        }
    }
}
