/*
 * Decodes incoming device frames, given both as raw bytes and as a list of integer values per
 * position, and turns them into stored health and sport records or LiveData notifications.
 * analyzeOrder reads entry 4 as the frame type and, for three frame groups, entry 5 as a subtype.
 * It then either posts a value to GlobalLiveDataManager directly or hands the frame to one of the
 * private Runnable classes on ThreadUtils' CPU pool. Each Runnable reads its fields from fixed
 * positions, builds a timestamp from date entries in the frame or from the phone clock, skips zero
 * readings, and saves HealthData or SportData through HiDataManager.INSTANCE. Most heart-rate
 * paths also write alert records against per-device limits, and the hourly and button-measured
 * heart-rate paths call inertBs and inertPressure to add derived records.
 */
package com.evvara.module.device.work.analyzer;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.base.BaseCallback;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.common.temp.BleUtil;
import com.evvara.common.utils.ByteUtils;
import com.evvara.common.utils.DateUtil;
import com.evvara.common.utils.NumberUtils;
import com.evvara.common.work.IntegralTaskBiz;
import com.evvara.common.work.TimeOutBiz;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.ble.DeviceSportStatus;
import com.evvara.commponent.module.data.HealthConfig;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.data.SportData;
import com.evvara.commponent.module.health.HealthWarningListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no per-instance state; the only shared value is the static currYear. analyzeOrder returns
 * as soon as work is queued, so saving happens later on pool threads.
 */
public class HealthDataAnalyzer implements BleOrderAnalyzer {

    /**
     * Log tag for most messages here; several runnables pass the same text as a literal instead.
     */
    private static final String TAG = "HealthDataAnalyze";

    /**
     * Refreshed for each incoming frame. Every device timestamp below is capped at this year.
     */
    private static volatile int currYear =Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Frames with fewer than five entries are ignored, and unknown types or subtypes fall through
     * with no action. The list and array are handed to the runnables by reference, so changing
     * them after this call would change what the runnables read.
     */
    @Override
    public void analyzeOrder(String MAC, byte[] datas, List<Integer> ints) {

        int size = ints.size();
        // Refreshed before the length check, so even rejected frames update it. Runnables read it
        // later on their own threads, by which time a newer frame may already have refreshed it
        // again.
        currYear = Calendar.getInstance().get(Calendar.YEAR);
        if (size < 5) {
            return;
        }
        // Entry 4 selects the handler. The 0x86, 0x51 and 0x31 groups also read entry 5 as a
        // subtype, so each of them first checks that a sixth entry exists.
        int datatype = ints.get(4);
        if (datatype == 0xb7) {//运动
            // Several runnables read fixed offsets without checking length first. A frame that is
            // too short throws IndexOutOfBoundsException on the pool thread, not in this method.
            ThreadUtils.getCpuPool().execute(new SportModelRunnable(MAC, datas, ints));
        } else if (datatype == 0x52) {//夜间睡眠
            ThreadUtils.getCpuPool().execute(new SleepRunnable(MAC, datas, ints));
        } else if (datatype == 0x32) {//一键测量
            ThreadUtils.getCpuPool().execute(new OnceKeyMeasureRunnable(MAC, datas, ints));

        } else if (datatype == 0x86) {//体温连续测量
            if (ints.size() < 6) {
                LogUtils.e("HealthDataAnalyze", "0x86 data error: " + ByteUtils.bytesToHexStr(datas));
                return;
            }
            int data6 = ints.get(5);
            if (data6 == 0x80) {
                // Only subtype 0x80 is handled; any other 0x86 subtype is ignored.
                realTimeTemperature(ints);
            }

        } else if (datatype == 0x51) {
            if (ints.size() < 6) {
                LogUtils.e("HealthDataAnalyze", "0x51 data error: " + ByteUtils.bytesToHexStr(datas));
                return;
            }
            int data6 = ints.get(5);
            if (data6 == 0x08) {//当前数据: 计步 卡路里 睡眠数据
                // CurrentDataRunnable does its own length check and drops frames shorter than 16
                // entries.
                ThreadUtils.getCpuPool().execute(new CurrentDataRunnable(MAC, datas, ints));
            } else if (data6 == 0x11) {//心率测量
                ThreadUtils.getCpuPool().execute(new MeasureHeartRateRunnable(MAC, datas, ints));
            } else if (data6 == 0x12) {//血氧测量

                ThreadUtils.getCpuPool().execute(new MeasureBloodOxygenRunnable(MAC, datas, ints));
            } else if (data6 == 0x14) {//血压测量
                ThreadUtils.getCpuPool().execute(new MeasureBloodPressureRunnable(MAC, datas, ints));
            } else if (data6 == 0x13) {//体温测量

                ThreadUtils.getCpuPool().execute(new MeasureTemperatureRunnable(MAC, datas, ints));
            } else if (data6 == 0x18) {//免疫力测量
                ThreadUtils.getCpuPool().execute(new MeasureImmunityRunnable(MAC, datas, ints));
            } else if (data6 == 0x20) {//整点测量： 计步 卡路里 心率 血氧 血压 压力
                // The 0x20 and 0x21 frames carry no minute entry, so their runnables stamp every
                // reading at the start of the reported hour.
                ThreadUtils.getCpuPool().execute(new CommonMeasureRunnable(MAC, datas, ints));
            }else if(data6 == 0x21){//整点测量： 体温 免疫力
                ThreadUtils.getCpuPool().execute(new MeasureTemperatureImmunityRunnable(MAC, datas, ints));
            }
        } else if (datatype == 0x31) {
            if (ints.size() < 6) {
                LogUtils.e("HealthDataAnalyze", "0x31 data error: " + ByteUtils.bytesToHexStr(datas));
                return;
            }
            int data6 = ints.get(5);
            if (data6 == 0x09) {//单次测量心率
                // The single and real-time subtypes carry no date. Their runnables take the
                // timestamp from the phone clock instead.
                ThreadUtils.getCpuPool().execute(new SingleHeartRateRunnable(MAC, datas, ints));
            } else if (data6 == 0x0a) { //实时测量心率
                ThreadUtils.getCpuPool().execute(new RealTimeHeartRateRunnable(MAC, datas, ints));
            } else if (data6 == 0x12) { //实时测量血氧
                ThreadUtils.getCpuPool().execute(new RealTimeBloodOxygenRunnable(MAC, datas, ints));
            } else if (data6 == 0x11) { //单次测量血氧
                ThreadUtils.getCpuPool().execute(new SingleBloodOxygenRunnable(MAC, datas, ints));
            } else if(data6 == 0x22){//实时血压
                ThreadUtils.getCpuPool().execute(new RealTimeBloodPressureRunnable(MAC,datas,ints));
            }
            else if(data6 == 0x21){//单次血压
                ThreadUtils.getCpuPool().execute(new SingleBloodPressureRunnable(MAC,datas,ints));
            }else if(data6==0x81){//单次体温
                ThreadUtils.getCpuPool().execute(new SingleTemperatureRunnable(MAC,datas,ints));
            }else if(data6 == 0x41){//免疫力
                ThreadUtils.getCpuPool().execute(new SingleImmunityRunnable(MAC,datas,ints));
            }
        } else if (datatype == 0xe1) { //运动响应
            // State and sport type default to 0 when the frame is too short, so observers still
            // receive a Pair rather than nothing.
            int state = 0;
            if (ints.size() > 5) {
                state = ints.get(5);
            }
            int sportType = 0;
            if (ints.size() > 6) {
                sportType = ints.get(6);//运动类型
            }
            // postValue may be called from any thread. If several values are posted before the
            // main thread handles them, observers see only the last one.
            GlobalLiveDataManager.Companion.getInstance().getSportResponseLiveData().postValue(new Pair<>(state, sportType));
        } else if (datatype == 0xe9) {
            // Needs at least seven entries so that the status at index 6 exists; shorter frames
            // are dropped without any log.
            if (ints.size() > 6) {
                int status = ints.get(6);
                int steps = -1;
                if (ints.size() > 8) {
                    // Steps are a big-endian 16-bit value from entries 7 and 8. For example, 0x01
                    // and 0x2C give 256 + 44 = 300. The value stays -1 when the frame has no step
                    // entries.
                    steps = (ints.get(7) << 8) + ints.get(8);
                }
                // A start status publishes the step count. Any other status publishes the status
                // itself and sends the device a switch response of 0x01.
                if (status == DeviceSportStatus.START_SPORT.getStatus()) {
                    GlobalLiveDataManager.Companion.getInstance().getStartSportLiveData().postValue(steps);
                } else {
                    GlobalLiveDataManager.Companion.getInstance().getSportStatusLiveData().postValue(status);
                    // The reply goes out for every non-start status, including the same status
                    // arriving twice.
                    ServiceManager.getDeviceService()
                            .sendData(BleOrderManager.getWatchService().sendSwitchResponse(0x01));
                }
            }
        } else if (datatype == 0xeb) {//运动中断连状态
            // The disconnect status at entry 5 is forwarded unchanged; frames without it are
            // ignored.
            if (ints.size() > 5) {
                int disconnectStatus = ints.get(5);
                GlobalLiveDataManager.Companion.getInstance().getSportDisConnectStatusLiveData().postValue(disconnectStatus);
            }
        }
    }

    /**
     * Needs at least eight entries. It reads the whole-number part from entry 6 and the fractional
     * digits from entry 7, and writes both to the log.
     */
    private static void realTimeTemperature(List<Integer> ints) {
        if (ints.size() < 8) return;
        int temp1 = ints.get(6);//整数
        int temp2 = ints.get(7);//小数

        Float.parseFloat(String.format(java.util.Locale.ENGLISH, "%s.%s", temp1, temp2));
        LogUtils.i(TAG, "体温 - 连续    temp1 = " + temp1 + "    temp2 = " + temp2);
    }
    /**
     * Builds a type 10004 record for the hour at or just after startMacSecTime, given in seconds,
     * and saves it from the query callback once the query finishes. fromHourTime appears only in
     * the log line.
     */
    private static void inertBs(long startMacSecTime, String mac, boolean fromHourTime) {
        LogUtils.i(TAG, "inertBs== start time: " + startMacSecTime + "  :" + TimeUtils.millis2String(startMacSecTime * 1000) + "  :fromHourTime:" + fromHourTime);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMacSecTime * 1000);
        int hour = c.get(Calendar.HOUR_OF_DAY);

        int min = c.get(Calendar.MINUTE);
        LogUtils.i(TAG, "inertBs== hour : " + hour + ", min: " + min);
        // Minute 0 keeps the time as it is. Minutes 1 to 49 return here and save nothing. Minutes
        // 50 to 59 are moved on to the next full hour.
        if (min == 0) {
        } else if (min < 50) {
            return;
        } else {
            // MINUTE 60 rolls into the next hour through Calendar's default lenient mode: 14:55
            // becomes 15:00, and 23:52 becomes 00:00 of the next day. Seconds and milliseconds are
            // not touched; the callers shown pass times parsed at minute precision, so they are
            // already zero.
            c.set(Calendar.MINUTE, 60);
            startMacSecTime = c.getTimeInMillis() / 1000;
        }

        LogUtils.i(TAG, "inertBs== finalLyTime : " + startMacSecTime);




        // Copied to an effectively final local so the anonymous callback can capture it. hour
        // still holds the hour before rounding, so 14:55 chooses its range with hour 14 while the
        // record is stamped 15:00.
        long finalLyTime = startMacSecTime;

        // Asks for at most one type 10004 record stored under the mac "Phone" between time 0 and
        // now. When several exist, HiDataManager decides which one comes back.
        HiDataManager.INSTANCE.queryData(new HealthConfig
                        .Builder(10004)
                        .setStartTime(0)
                        .setEndTime(System.currentTimeMillis() / 1000)
                        .setLimit(1)
                        .setMac("Phone")
                        .build(),
                new BaseCallback<List<HealthData>>() {
                    // code is not inspected. A null or empty list leaves the default range in
                    // place.
                    @Override
                    public void callback(int code, List<HealthData> baseData) {
                        //范围
                        double max = (hour > 8 && (hour < 11 || hour > 12) && (hour < 16 || hour > 18)) ? 10 : 7;
                        // The default range runs from 4.4 up to a max chosen by hour on the line
                        // above: 10 for hours 9–10, 13–15 and 19–23, and 7 for hours 0–8, 11–12
                        // and 16–18.
                        double min = 4.4;
                        if (CollectionUtils.isNotEmpty(baseData)) {
                            // Only the first entry of the result is examined.
                            HealthData data = baseData.get(0);
                            Calendar startSave = Calendar.getInstance();
                            startSave.setTimeInMillis(data.getTime() * 1000);
                            // The stored record's hour picks its band end through getRangeMax; for
                            // example, startHour 13 gives maxHour 15.
                            int startHour = startSave.get(Calendar.HOUR_OF_DAY);
                            //查询第一条判断时间范围
                            int maxHour = getRangeMax(startHour);
                            //第一条记录是今天，且在同一范围内，使用这个数值的+-0.5
                            if (DateUtil.isSameDay((int) finalLyTime, (int) data.getTime())) {
                                // Applies only when DateUtil.isSameDay, given both times narrowed
                                // to int seconds, reports the same day. The new hour must then be
                                // strictly after the stored hour and no later than its band end:
                                // with startHour 13, hours 14 and 15 qualify but 13 and 16 do not.
                                if (hour > startHour && hour <= maxHour) {
                                    LogUtils.i(TAG, "inertBs in time range");
                                    // The range narrows to the stored value plus or minus 0.5; for
                                    // example, 6.2 gives 5.7 to 6.7.
                                    double fvalue = data.getValueF();
                                    min = fvalue - 0.5;
                                    max = fvalue + 0.5;
                                }
                            }
                        }

                        LogUtils.i(TAG, "inertBs max: " + max, "  min: " + min);
                        //随机生成血糖值
                        float value = NumberUtils.formatNumber( min + Math.random() * (max - min),1);
                        // The value above is min plus Math.random() times the width, so it lies in
                        // [min, max) before formatNumber is applied with 1. For example, a draw of
                        // 0.5 over 4.4–7 gives 4.4 + 1.3 = 5.7.
                        LogUtils.i(TAG, "inertBs value: " + value);
                        // Saved with the rounded time and the device mac, not the "Phone" mac used
                        // in the query.
                        HealthData bsData = HealthData.Companion.create(10004, finalLyTime, mac, value);

                        HiDataManager.INSTANCE.saveData(bsData);
                    }
                });
    }

    /**
     * Maps a heart rate to a type 10006 value and saves it at the start of the hour containing
     * startMacSecTime, given in seconds. Rates below 40 save nothing.
     */
    private static void inertPressure(long startMacSecTime, String mac, int heartRate) {
        LogUtils.i(TAG, "inertPressure time: " + startMacSecTime + "  :" + TimeUtils.millis2String(startMacSecTime * 1000) + "  ,heartRate: " + heartRate);

        int fatigue;

        // Bands: above 139 gives 99; below 40 gives 0; 40–79 subtracts 30, giving 10–49; 80–139
        // subtracts 40, giving 40–99. For example, 72 gives 42 and 100 gives 60.
        if (heartRate > 139) {
            fatigue = 99;
        } else if (heartRate < 40) {
            fatigue = 0;
        } else if (heartRate <= 79) {
            fatigue = heartRate - 30;
        } else {
            fatigue = heartRate - 40;
        }
        // Zero comes only from a rate under 40; every other band yields at least 10.
        if (fatigue > 0) {
            //时间取整点
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startMacSecTime * 1000);
            // Minutes, seconds and milliseconds are cleared, so 15:42 becomes 15:00.
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            startMacSecTime = c.getTimeInMillis() / 1000;

            LogUtils.i(TAG, "inertPressure t: " + startMacSecTime + "  :" + TimeUtils.millis2String(startMacSecTime * 1000) + ", fatigue: " + fatigue);

            HealthData pressData = HealthData
                    .Companion
                    .create(10006,
                            startMacSecTime,
                            mac,
                            fatigue);
            HiDataManager.INSTANCE.saveData(pressData);
        }
    }

    /**
     * Returns the last hour of the band containing hour: 0–8 gives 8, 9–10 gives 10, 11–12 gives
     * 12, 13–15 gives 15, 16–18 gives 18, 19–21 gives 21. Anything else, including 22, 23 and
     * negative input, gives 24.
     */
    private static int getRangeMax(int hour) {
        if (hour >= 0 && hour <= 8) {
            return 8;
        }
        if (hour >= 9 && hour <= 10) {
            return 10;
        } else if (hour >= 11 && hour <= 12) {
            return 12;
        } else if (hour >= 13 && hour <= 15) {
            return 15;
        } else if (hour >= 16 && hour <= 18) {
            return 18;
        } else if (hour >= 19 && hour <= 21) {
            return 21;
        }
        return 24;
    }


    /**
     * Saves one sport session from a 0xb7 frame. It needs at least 19 entries and 17 raw bytes.
     * Entry 19, the average heart rate, is optional and defaults to 0.
     */
    private static class SportModelRunnable implements Runnable {

        /**
         * MAC names the sending device. bytes and ints are the same frame, kept by reference and
         * read only when run() executes on the pool thread.
         */
        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        /**
         * Stores references only; all parsing waits until run().
         */
        public SportModelRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            // Sport type at entry 5 is stored as it is and also decides the zero-distance rule
            // below.
            int sportType = ints.get(5);
            // Entry 6 is the year counted from 2000. A device year later than the phone's current
            // year is replaced by currYear.
            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            // Date entries are formatted with Locale.ENGLISH, parsed in local time at minute
            // precision, and then divided down to seconds.
            long timestamp = DateUtil.String2Data(String.format(java.util.Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute), "yyyy-MM-dd HH:mm").getTime() / 1000;
            // Duration, steps and calories come from byte pairs at raw offsets 11, 13 and 15
            // through BleUtil.byte2Short, so each one is a signed 16-bit short.
            short time = BleUtil.byte2Short(BleUtil.subBytes(bytes, 11, 2));
            short step = BleUtil.byte2Short(BleUtil.subBytes(bytes, 13, 2));
            short cal = BleUtil.byte2Short(BleUtil.subBytes(bytes, 15, 2));

            int kmInt = ints.get(17);
            int kmDec = ints.get(18);
            int avgHeart = 0;
            if (ints.size() > 19) {
                avgHeart = ints.get(19); //平均心率
            }
            // Distance in metres from a whole-kilometre entry and a hundredths entry; for example,
            // kmInt 3 and kmDec 25 give 3000 + 250 = 3250.
            int meter = kmInt * 1000 + kmDec * 10;
            //部分运动项目距离传0
            if (sportType == 46
                    || sportType == 47
                    || sportType == 22) {
                // Sport types 46, 47 and 22 are stored with zero distance, whatever the frame
                // carries.
                meter = 0;
            }

            LogUtils.i(TAG, "运动模式3.0    type = " + sportType + "    timestamp = " + timestamp + "    duration = " + time + "    step = " + step + "    kcal = " + cal + "    distance = " + meter + "  heart = " + avgHeart);

            DeviceModel deviceModel = DeviceDao.getDevice(MAC);
            // Falls back to an empty name when the device is unknown or has no name.
            String deviceName = deviceModel != null && deviceModel.getName()!= null ? deviceModel.getName() : "";


            SportData sportData = new SportData().create(
                    UserDao.getUser().getUid(),
                    MAC,
                    sportType,
                    timestamp,
                    time,
                    step,
                    cal,
                    meter,
                    deviceName,
                    avgHeart
            );
            // The SportData is built in every case but saved only when both duration and timestamp
            // are positive, so a duration whose short value is negative is dropped here.
            if (time > 0 && timestamp > 0) {
                HiDataManager.INSTANCE.saveSportData(sportData);
            }
        }
    }

    /**
     * Saves one sleep segment from a 0x52 frame. It needs 12 entries for the date and sleep type
     * and 14 raw bytes for the duration.
     */
    private static class SleepRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public SleepRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {

            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            int sleepType = ints.get(11);
            // Duration is the signed 16-bit short read from raw bytes 12 and 13.
            short sleepDuration = BleUtil.byte2Short(BleUtil.subBytes(bytes, 12, 2));



            LogUtils.i(TAG, "睡眠时间记录：sleepType:" + sleepType +
                    "  sleepDuration:" + sleepDuration + "    " + year + "-" + month + "-" + day + " " + hour + ":" + minute);

            String dateString = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            // Milliseconds here; divided by 1000 when the record is created.
            long date = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();

            // Only durations from 1 to 719 are stored; zero, negative values and 720 or more are
            // discarded.
            if (sleepDuration > 0 && sleepDuration < 720) {//12个小时之内

               DeviceModel deviceModel = DeviceDao.getDevice(MAC);
               // An unknown device ends the run here, before setWake, so TimeOutBiz is not
               // notified for this frame.
               if(deviceModel == null){
                   return;
               }

                HealthData sleepData = HealthData
                        .Companion
                        .createSleep(10005,
                                date / 1000,
                                MAC,
                                deviceModel.getName(),
                                sleepType,
                                sleepDuration);
                HiDataManager.INSTANCE.saveData(sleepData);
            }
            // Reached whether or not the segment was saved, as long as the device lookup above did
            // not return early.
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Handles a one-key measurement frame with heart rate, oxygen, systolic and diastolic pressure
     * at entries 6 to 9. Frames with fewer than ten entries are logged and dropped.
     */
    private static class OnceKeyMeasureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public OnceKeyMeasureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;

            if (ints.size() < 10) {
                LogUtils.i("HealthDataAnalyze", "一键测量:   data error");
                return;
            }

            //一键测量
            int heartRate = ints.get(6);
            int bloodOxygen = ints.get(7);
            int systolicPressure = ints.get(8);
            int diastolicPressure = ints.get(9);

            LogUtils.i("HealthDataAnalyze", "一键测量:" +
                    "    heartRate = " + heartRate +
                    "    bloodOxygen = " + bloodOxygen +
                    "    systolicPressure = " + systolicPressure +
                    "    diastolicPressure = " + diastolicPressure);

            String cur_date_time = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");//当前时间
            // Formatting the current time without seconds and parsing it back truncates to the
            // minute: 10:42:37 becomes 10:42:00. Readings from the same minute therefore share a
            // timestamp.
            time = DateUtil.String2Data(cur_date_time, "yyyy-MM-dd HH:mm").getTime();

            //心率
            if (heartRate != 0) {
                // A zero value means no reading. The three groups are saved independently, so one
                // frame can produce anywhere from none to three records, plus alerts.
                HealthData heartRateData = HealthData
                        .Companion
                        .create(10001,
                                time / 1000,
                                MAC,
                                heartRate);
                HiDataManager.INSTANCE.saveData(heartRateData);

                // Alert rule: with control set to 1, a rate at or above a positive max saves a
                // type 10013 record, and a rate below a positive min saves a type 10012 record. A
                // limit of 0 turns that side off. With max 100 and min 50, rate 100 triggers
                // 10013, rate 49 triggers 10012, and rate 50 triggers neither.
                DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(MAC);
                if(deviceSettingModel.getRestingHrNotificationControl() == 1){
                    int maxHeartRate = deviceSettingModel.getRestingHrNotificationMaxVal();//提醒界限上限
                    int minHeartRate = deviceSettingModel.getRestingHrNotificationMinVal();//提醒界限下限
                    if(maxHeartRate > 0 && heartRate >= maxHeartRate){
                        HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10013,time/1000,MAC,heartRate));
                    }
                    if(minHeartRate > 0 && heartRate < minHeartRate){
                        HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10012,time/1000,MAC,heartRate));
                    }
                }
            }

            //血氧
            if (bloodOxygen != 0) {
                HealthData bloodOxygenData = HealthData
                        .Companion
                        .create(10003,
                                time / 1000,
                                MAC,
                                bloodOxygen);
                HiDataManager.INSTANCE.saveData(bloodOxygenData);
            }

            //血压
            if (systolicPressure != 0 && diastolicPressure != 0) {
                // createBP takes diastolic before systolic, the reverse of the frame order; the
                // trailing 0 is passed as it is.
                HealthData bloodPressureData = HealthData
                        .Companion
                        .createBP(10002,
                                time / 1000,
                                MAC,
                                diastolicPressure,
                                systolicPressure,
                                0);
                HiDataManager.INSTANCE.saveData(bloodPressureData);
            }
        }
    }

    /**
     * Handles the current-totals frame. It needs 16 entries; entry 16 is optional.
     */
    private static class CurrentDataRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public CurrentDataRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            if (ints.size() < 16) {
                return;
            }

            long time;
            int step,kcal,sleepShallow,sleepDeep,throwActive = 0;

            String curDateTime = DateUtil.toString(new Date(), "yyyy-MM-dd HH:00");//当前时间
            // The "HH:00" pattern drops the minutes, so the totals are stamped at the start of the
            // current phone hour: 10:42 becomes 10:00.
            time = DateUtil.String2Data(curDateTime, "yyyy-MM-dd HH:00").getTime();//小时


            //取出计步、卡路里、轻睡、深睡、有效清醒值
            step = (ints.get(6) << 16) + (ints.get(7) << 8) + ints.get(8);
            // Steps on the line above and calories here are 24-bit big-endian values; for example,
            // 0x00, 0x27 and 0x10 give 0x2710 = 10000.
            kcal = (ints.get(9) << 16) + (ints.get(10) << 8) + ints.get(11);
            // Sleep durations are hours and minutes converted to milliseconds: 2 and 30 give 150
            // minutes, which is 9,000,000 ms. The largest entries, 255 and 255, give 933,300,000
            // ms, which still fits in an int.
            sleepShallow = ((ints.get(12) * 60) + ints.get(13)) * 60 * 1000;
            sleepDeep = ((ints.get(14) * 60) + ints.get(15)) * 60 * 1000;
            if (ints.size() > 16) {
                // The sleep values and throwActive only reach the log; only steps and calories are
                // saved.
                throwActive = ints.get(16);
            }

            LogUtils.i(TAG, "当前计步、卡路里、睡眠值:    step = " + step + "    kacl = " + kcal
                    + "    shallowSleep = " + sleepShallow + "    deepSleep = " + sleepDeep + "    sleepTime = " + (sleepDeep + sleepShallow)
                    + "    soberCount = " + throwActive);
            if(step > 0){
                // Stored as type 10000 with calories attached. The device name lookup can run up
                // to three times and falls back to an empty string.
                HealthData stepData = HealthData
                        .Companion
                        .createStep(10000,
                                time / 1000,
                                MAC,
                                DeviceDao.getDevice(MAC) != null && DeviceDao.getDevice(MAC).getName() != null ? DeviceDao.getDevice(MAC).getName() : "",
                                step,
                                kcal);
                // The "day_total" flag is set to 1 only on this path; the hourly step records in
                // CommonMeasureRunnable do not set it.
                stepData.setOtherValue("day_total", 1);
                HiDataManager.INSTANCE.saveData(stepData);
            }
            // Called even when step is 0, because it sits outside the step check.
            IntegralTaskBiz.integralTaskDone(7, step, 1);
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Handles a heart rate measured on the device. The date is in entries 6 to 10 and the rate at
     * entry 11, so at least 12 entries are expected.
     */
    private static class MeasureHeartRateRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public MeasureHeartRateRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            String dateString = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();
            int heartRate = ints.get(11);//心率

            LogUtils.i("HealthDataAnalyze","心率 - 用户在手环点击测量返回来的数据:"+heartRate+"    "+year+ "-" + month + "-" + day + " " + hour + ":" + minute);
            if (heartRate != 0) {
                HealthData heartRateData = HealthData
                        .Companion
                        .create(10001,
                                time / 1000,
                                MAC,
                                heartRate);
                HiDataManager.INSTANCE.saveData(heartRateData);

                // Same alert rule as the one-key path: control must be 1, and each side needs a
                // positive limit.
                DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(MAC);
                if(deviceSettingModel.getRestingHrNotificationControl() == 1){
                    int maxHeartRate = deviceSettingModel.getRestingHrNotificationMaxVal();//提醒界限上限
                    int minHeartRate = deviceSettingModel.getRestingHrNotificationMinVal();//提醒界限下限
                    if(maxHeartRate > 0 && heartRate >= maxHeartRate){
                        HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10013,time/1000,MAC,heartRate));
                    }
                    if(minHeartRate > 0 && heartRate < minHeartRate){
                        HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10012,time/1000,MAC,heartRate));
                    }
                }
                // Both derived records use the frame time in seconds. inertBs saves only when the
                // minute is 0 or 50 or later. inertPressure saves at the hour start when the rate
                // is 40 or more.
                inertBs(time/1000,MAC,false);
                inertPressure(time/1000,MAC,heartRate);
            }
            // Reached for zero readings too, so the wake signal does not depend on a value being
            // saved.
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Oxygen reading at entry 11, with the frame's date in entries 6 to 10; needs 12 entries.
     */
    private static class MeasureBloodOxygenRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public MeasureBloodOxygenRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            String dateString = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();
            int bloodOxygen = ints.get(11);//血氧

            LogUtils.i("HealthDataAnalyze","血氧 - 用户在手环点击测量返回来的数据:"+bloodOxygen+"    "+year+ "-" + month + "-" + day + " " + hour + ":" + minute);

            if (bloodOxygen != 0) {
                HealthData bloodOxygenData = HealthData
                        .Companion
                        .create(10003,
                                time / 1000,
                                MAC,
                                bloodOxygen);
                HiDataManager.INSTANCE.saveData(bloodOxygenData);
            }
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Systolic at entry 11 and diastolic at entry 12; needs 13 entries. A zero in either one drops
     * the pair.
     */
    private static class MeasureBloodPressureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public MeasureBloodPressureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            String dateString = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();
            int systolicPressure = ints.get(11);//收缩压
            int diastolicPressure = ints.get(12);//舒张压


            LogUtils.i("HealthDataAnalyze","血压 - 用户在手环点击测量返回来的数据:"+"收缩压"+systolicPressure
                    +"舒张压"+diastolicPressure+"    "+year+ "-" + month + "-" + day + " " + hour + ":" + minute);

            if (systolicPressure != 0 && diastolicPressure != 0) {
                HealthData bloodPressureData = HealthData
                        .Companion
                        .createBP(10002,
                                time / 1000,
                                MAC,
                                diastolicPressure,
                                systolicPressure,
                                0);
                HiDataManager.INSTANCE.saveData(bloodPressureData);
            }
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Temperature from a whole part at entry 11 and a fraction at entry 12, stamped with the date
     * in entries 6 to 10.
     */
    private static class MeasureTemperatureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public MeasureTemperatureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;

            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            String dateString = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();
            int temp1 = ints.get(11);//体温整数
            int temp2 = ints.get(12);//体温小数



            LogUtils.i("HealthDataAnalyze", "体温 - 用户在手环点击测量返回来的数据:" + "体温整数" + temp1 + "体温小数" + temp2 + "    " + year + "-" + month + "-" + day + " " + hour + ":" + minute);


            // The two numbers are joined as text, so the second is read as the digits after the
            // point: 36 and 5 give 36.5, 36 and 12 give 36.12, and 36 and 0 give 36.0.
            float temper = Float.valueOf(String.format(java.util.Locale.ENGLISH, "%s.%s", temp1, temp2));
            // Results of 50 or more are replaced with 36.5, not dropped.
            if (temper >= 50) {
                temper = 36.5f;
            }


            // Zero only when both parts are 0.
            if (temper != 0) {
                HealthData temperatureData = HealthData
                        .Companion
                        .create(10007,
                                time / 1000,
                                MAC,
                                temper);
                HiDataManager.INSTANCE.saveData(temperatureData);
            }
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Immunity reading at entry 11 with the date in entries 6 to 10. It is capped at 100, and zero
     * is not saved.
     */
    private static class MeasureImmunityRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public MeasureImmunityRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;

            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);
            int minute = ints.get(10);
            String dateString = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();
            int immunity = ints.get(11);//免疫力

            if(immunity > 100){
                immunity = 100;
            }

            LogUtils.i("HealthDataAnalyze","免疫力 - 用户在手环点击测量返回来的数据:"+immunity+"    "+year+ "-" + month + "-" + day + " " + hour + ":" + minute);

            if (immunity != 0) {
                HealthData immunityData = HealthData
                        .Companion
                        .create(10009,
                                time / 1000,
                                MAC,
                                immunity);
                HiDataManager.INSTANCE.saveData(immunityData);
            }
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Hourly frame with no minute entry. Date and hour are at entries 6 to 9, then steps,
     * calories, heart rate, oxygen and both pressures at entries 10 to 19, so 20 entries are
     * needed.
     */
    private static class CommonMeasureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public CommonMeasureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;



            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);

            // Steps and calories are 24-bit big-endian values, decoded as in CurrentDataRunnable.
            int step = (ints.get(10) << 16) + (ints.get(11) << 8) + ints.get(12);

            int cal = ((ints.get(13) << 16) + (ints.get(14) << 8)) + ints.get(15);

            int heartRate = ints.get(16);
            int bloodOxygen = ints.get(17);
            int systolicPressure = ints.get(18);
            int diastolicPressure = ints.get(19);

            int fatigue;

            // Same banding as inertPressure: rate 72 gives 42, and rate 150 gives 99.
            if (heartRate > 139) {
                fatigue = 99;
            } else if (heartRate < 40) {
                fatigue = 0;
            } else if (heartRate <= 79) {
                fatigue = heartRate - 30;
            } else {
                fatigue = heartRate - 40;
            }

            LogUtils.i("HealthDataAnalyze","整点测量计步、卡路里、心率、血氧、血压:" +
                    "    步数:"+step+
                    "    卡路里:"+cal+
                    "    心率:"+heartRate+
                    "    血氧:"+bloodOxygen+
                    "     收缩压"+systolicPressure+"舒张压"+diastolicPressure+
                    "    压力："+fatigue+
                    "     "+year+ "-" + month + "-" + day + " " + hour);

            // Minute is fixed at 00, so every reading in this frame except steps shares the hour
            // start.
            String dateString = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:00", year, month, day, hour);
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();

            // Main readings are collected and saved in one saveData call at the end. Heart-rate
            // alerts and the inertBs record are saved separately as soon as they are found.
            List<HealthData> needSaveData = new ArrayList<>();

            //步数
            if(step > 0){
                long stepTime;
                // Steps are stamped one hour earlier than the other readings, so a frame for hour
                // 15 stores steps at 14:00. Hour 0 is not moved back a day; it stays at 00:00 and
                // shares the other readings' time.
                String stepDateString = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:00", year, month, day, hour > 0 ? hour - 1 : 0);
                stepTime = DateUtil.String2Data(stepDateString, "yyyy-MM-dd HH:mm").getTime();

                needSaveData.add(
                        HealthData.Companion.createStep(10000,
                                stepTime / 1000,
                                MAC,
                                DeviceDao.getDevice(MAC) != null && DeviceDao.getDevice(MAC).getName() != null ? DeviceDao.getDevice(MAC).getName() : "",
                                step,
                                cal
                        ));

            }
            //心率，血糖
            if(heartRate > 0){
                needSaveData.add(
                        HealthData.Companion.create(10001, time / 1000, MAC, heartRate)
                );
                // Same alert rule as the other heart-rate paths, but these alerts are saved at
                // once rather than joining the batch.
                DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(MAC);
                if(deviceSettingModel.getRestingHrNotificationControl() == 1){
                    int maxHeartRate = deviceSettingModel.getRestingHrNotificationMaxVal();//提醒界限上限
                    int minHeartRate = deviceSettingModel.getRestingHrNotificationMinVal();//提醒界限下限
                    if(maxHeartRate > 0 && heartRate >= maxHeartRate){
                        HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10013,time/1000,MAC,heartRate));
                    }
                    if(minHeartRate > 0 && heartRate < minHeartRate){
                        HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10012,time/1000,MAC,heartRate));
                    }
                }
                // The hour-start time has minute 0, so inertBs goes on to its query. inertPressure
                // is not called here; the fatigue value is added to the batch below instead.
                inertBs(time/1000,MAC,true);
            }
            //血氧
            if(bloodOxygen > 0){
                needSaveData.add(
                    HealthData.Companion
                            .create(10003,
                                    time / 1000,
                                    MAC,
                                    bloodOxygen)
                );
            }
            //血压
            if (systolicPressure > 0 && diastolicPressure > 0) {
                needSaveData.add(
                        HealthData.Companion
                            .createBP(10002,
                                    time / 1000,
                                    MAC,
                                    diastolicPressure,
                                    systolicPressure,
                                    0)
                );

            }
            //压力
            if(fatigue > 0){
                // Fatigue is 0 for rates under 40, including an absent reading of 0, so nothing is
                // stored then.
                needSaveData.add(
                        HealthData.Companion.create(10006, time / 1000, MAC, fatigue)
                );
            }
            // Skips the store call when no reading passed its check.
            if(needSaveData.size() > 0){
                HiDataManager.INSTANCE.saveData(needSaveData);
            }
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Hourly temperature and immunity frame. Date and hour are at entries 6 to 9, immunity at 10
     * and the temperature parts at 11 and 12, so 13 entries are needed.
     */
    private static class MeasureTemperatureImmunityRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public MeasureTemperatureImmunityRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;

            int year = ints.get(6) + 2000;
            if(year>currYear){
                year = currYear;
            }
            int month = ints.get(7);
            int day = ints.get(8);
            int hour = ints.get(9);

            int immunity = ints.get(10);//免疫力
            if(immunity > 100){
                immunity = 100;
            }
            int temp1 = ints.get(11);//体温整数
            int temp2 = ints.get(12);//体温小数

            LogUtils.i("HealthDataAnalyze","整点测量体温、免疫力:"+
                            "    免疫力:"+immunity+
                            "    体温整数:"+temp1+
                            "    体温小数:"+temp2+
                            "    "+ year+ "-" + month + "-" + day + " " + hour
            );

            String dateString = String.format("%04d-%02d-%02d %02d:00", year, month, day, hour);
            // Minute fixed at 00 gives the hour start for both readings.
            time = DateUtil.String2Data(dateString, "yyyy-MM-dd HH:mm").getTime();

            // Same text join and 50 cap as MeasureTemperatureRunnable; for example, 37 and 2 give
            // 37.2.
            float temper = Float.valueOf(String.format(java.util.Locale.ENGLISH, "%s.%s", temp1, temp2));
            if (temper >= 50) {
                temper = 36.5f;
            }


            // Temperature and immunity are saved in two separate calls, each only when it is
            // non-zero.
            if (temper != 0) {
                HealthData temperatureData = HealthData
                        .Companion
                        .create(10007,
                                time / 1000,
                                MAC,
                                temper);
                HiDataManager.INSTANCE.saveData(temperatureData);
            }
            if (immunity != 0) {
                HealthData immunityData = HealthData
                        .Companion
                        .create(10009,
                                time / 1000,
                                MAC,
                                immunity);
                HiDataManager.INSTANCE.saveData(immunityData);
            }
            TimeOutBiz.getInstance().setWake();
        }
    }

    /**
     * Single heart rate at entry 6, stamped with the phone's current minute; needs seven entries.
     */
    private static class SingleHeartRateRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public SingleHeartRateRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            if (ints.size() < 7) {
                return;
            }


            int heartRate = ints.get(6);//心率
            LogUtils.i(TAG, "心率 - 单次:" + heartRate);
            // A zero rate returns before any save or alert.
            if (heartRate == 0) {
                return;
            }
            String cur_date_time = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");//当前时间
            time = DateUtil.String2Data(cur_date_time, "yyyy-MM-dd HH:mm").getTime();

            LogUtils.i(TAG, "保存的时间戳:" + time + "当前时间戳:" + System.currentTimeMillis());

            HealthData heartRateData = HealthData
                    .Companion
                    .create(10001,
                            time / 1000,
                            MAC,
                            heartRate);
            HiDataManager.INSTANCE.saveData(heartRateData);


            // Same alert rule as above. Unlike the device-measured path, no derived records
            // follow.
            DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(MAC);
            if(deviceSettingModel.getRestingHrNotificationControl() == 1){
                int maxHeartRate = deviceSettingModel.getRestingHrNotificationMaxVal();//提醒界限上限
                int minHeartRate = deviceSettingModel.getRestingHrNotificationMinVal();//提醒界限下限
                if(maxHeartRate > 0 && heartRate >= maxHeartRate){
                    HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10013,time/1000,MAC,heartRate));
                }
                if(minHeartRate > 0 && heartRate < minHeartRate){
                    HiDataManager.INSTANCE.saveData(HealthData.Companion.create(10012,time/1000,MAC,heartRate));
                }
            }
        }
    }

    /**
     * Single oxygen reading at entry 6, stamped with the current minute; needs seven entries, and
     * zero is not saved.
     */
    private static class SingleBloodOxygenRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public SingleBloodOxygenRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            if (ints.size() < 7) {
                return;
            }

            int bloodOxygen = ints.get(6);//血氧
            LogUtils.i(TAG, "血氧 - 单次:" + bloodOxygen);
            if (bloodOxygen == 0) {
                return;
            }
            String cur_date_time = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");//当前时间
            time = DateUtil.String2Data(cur_date_time, "yyyy-MM-dd HH:mm").getTime();

            HealthData bloodOxygenData = HealthData
                    .Companion
                    .create(10003,
                            time / 1000,
                            MAC,
                            bloodOxygen);
            HiDataManager.INSTANCE.saveData(bloodOxygenData);
        }
    }

    /**
     * Single pressure pair at entries 6 and 7; needs eight entries.
     */
    private static class SingleBloodPressureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public SingleBloodPressureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            if (ints.size() < 8) {
                return;
            }

            int systolicPressure = ints.get(6);//收缩压
            int diastolicPressure = ints.get(7);//舒张压
            LogUtils.i(TAG, "血压 - 单次" + "    systolicPressure = " + systolicPressure + "    diastolicPressure = " + diastolicPressure);

            // The timestamp is computed only after both pressures are known to be non-zero, and it
            // is truncated to the current minute.
            if (systolicPressure != 0 && diastolicPressure != 0) {
                String cur_date_time = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");//当前时间
                time = DateUtil.String2Data(cur_date_time, "yyyy-MM-dd HH:mm").getTime();

                HealthData bloodPressureData = HealthData
                        .Companion
                        .createBP(10002,
                                time / 1000,
                                MAC,
                                diastolicPressure,
                                systolicPressure,
                                0);
                HiDataManager.INSTANCE.saveData(bloodPressureData);
            }
        }
    }

    /**
     * Single temperature at entries 6 and 7. There is no length check, so both entries must exist.
     */
    private static class SingleTemperatureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public SingleTemperatureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;

            int temp1 = ints.get(6);//体温整数
            int temp2 = ints.get(7);//体温小数

            // Same text join and 50 cap as the measured temperature.
            float temperature = Float.valueOf(String.format(java.util.Locale.ENGLISH, "%s.%s", temp1, temp2));
            if (temperature >= 50) {
                temperature = 36.5f;
            }
            LogUtils.i(TAG, "体温 - 单次" + "    temp1 = " + temp1 + "    temp2 = " + temp2);

            if (temperature != 0) {
                String cur_date_time = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");//当前时间
                time = DateUtil.String2Data(cur_date_time, "yyyy-MM-dd HH:mm").getTime();
                HealthData temperatureData = HealthData
                        .Companion
                        .create(10007,
                                time / 1000,
                                MAC,
                                temperature);
                HiDataManager.INSTANCE.saveData(temperatureData);
            }
        }
    }

    /**
     * Single immunity at entry 6. There is no length check, and the value is capped at 100 before
     * the zero test.
     */
    private static class SingleImmunityRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public SingleImmunityRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            long time;
            int immunity = ints.get(6);//免疫力
            LogUtils.i(TAG, "免疫力 - 单次:" + immunity);
            if(immunity > 100){
                immunity = 100;
            }
            if (immunity == 0) {
                return;
            }
            String cur_date_time = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");//当前时间
            time = DateUtil.String2Data(cur_date_time, "yyyy-MM-dd HH:mm").getTime();

            HealthData immunityData = HealthData
                    .Companion
                    .create(10009,
                            time / 1000,
                            MAC,
                            immunity);
            HiDataManager.INSTANCE.saveData(immunityData);
        }
    }

    /**
     * Real-time heart rate at entry 6, stamped with the current second rather than a truncated
     * minute.
     */
    private static class RealTimeHeartRateRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public RealTimeHeartRateRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            int heartRate = ints.get(6);
            if (heartRate == 0) {
                return;
            }
            LogUtils.i(TAG, "心率 - 实时:" + heartRate);
            HealthData heartRateData = HealthData
                    .Companion
                    .create(10001,
                            System.currentTimeMillis() / 1000,
                            MAC,
                            heartRate);
            HiDataManager.INSTANCE.saveData(heartRateData);
            // The saved object is also posted on the default EventBus and then passed to
            // HealthWarningListener. This path writes no 10012 or 10013 alert records.
            EventBus.getDefault().post(heartRateData);
            HealthWarningListener.INSTANCE.checkWarningListener(heartRateData);
        }
    }

    /**
     * Real-time oxygen at entry 6, stamped with the current second; zero is logged and dropped.
     */
    private static class RealTimeBloodOxygenRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public RealTimeBloodOxygenRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            int bloodOxygen = ints.get(6);

            LogUtils.i(TAG, "血氧 - 实时:" + bloodOxygen);
            if (bloodOxygen == 0) {
                return;
            }
            HealthData bloodOxygenData = HealthData
                    .Companion
                    .create(10003,
                            System.currentTimeMillis() / 1000,
                            MAC,
                            bloodOxygen);
            HiDataManager.INSTANCE.saveData(bloodOxygenData);
        }
    }

    /**
     * Real-time pressure pair at entries 6 and 7, stamped with the current second. There is no
     * length check, so eight entries are needed.
     */
    private static class RealTimeBloodPressureRunnable implements Runnable{

        private final String MAC;
        private final byte[] bytes;
        private final List<Integer> ints;

        public RealTimeBloodPressureRunnable(String MAC, byte[] bytes, List<Integer> ints) {
            this.MAC = MAC;
            this.bytes = bytes;
            this.ints = ints;
        }

        @Override
        public void run() {
            int systolicPressure = ints.get(6);//收缩压
            int diastolicPressure = ints.get(7);//舒张压
            LogUtils.i(TAG, "血压 - 实时" + "    systolicPressure = " + systolicPressure + "    diastolicPressure = " + diastolicPressure);

            if (systolicPressure != 0 && diastolicPressure != 0) {
                HealthData bloodPressureData = HealthData
                        .Companion
                        .createBP(10002,
                                System.currentTimeMillis() / 1000,
                                MAC,
                                diastolicPressure,
                                systolicPressure,
                                0);
                HiDataManager.INSTANCE.saveData(bloodPressureData);

            }
        }
    }

}
