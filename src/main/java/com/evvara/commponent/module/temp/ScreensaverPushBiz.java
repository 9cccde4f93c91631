/*
 * Converts one picture, or a series of selected pictures, into device image data and pushes it to
 * the connected watch, reporting start, progress, failure and success as ScreensaverPushEvent
 * posts on EventBus. When DeviceDao.isSupport(123) holds, the scaled bitmap becomes an eZIP file
 * that is zipped and handed to SifliWatchfaceService, and local broadcasts report its result.
 * Otherwise the pixels are split into blocks: each block is announced with a startSendPic header,
 * then sent as 124-byte packets, and device write and album-transfer callbacks move index forward.
 * After the last block (for several pictures, after the last picture) setStyle sends colour, style
 * and location, and the result of that write ends the push. All state lives in the singleton's
 * fields, and installing keeps a second push from starting while one is running.
 */
package com.evvara.commponent.module.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.base.BaseApplication;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.model.CustomDialModel;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.temp.event.ScreensaverPushEvent;
import com.evvara.common.utils.AppPath;
import com.evvara.common.utils.BitmapUtils;
import com.evvara.common.utils.FileUtils;
import com.evvara.common.utils.ZipUtils;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.hh.nht.R;
import com.sifli.ezip.sifliEzipUtil;
import com.sifli.watchfacelibrary.SifliWatchfaceService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScreensaverPushBiz {

    private static final String TAG = "ScreensaverPushBiz";

    private static ScreensaverPushBiz instance;

    private ScreensaverPushBiz() {}

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public synchronized static ScreensaverPushBiz getInstance() {
        if(instance == null) instance = new ScreensaverPushBiz();
        return instance;
    }

    public synchronized void destroy() {
        getInstance().onDestroy();
    }

    /**
     * Captured once when the singleton is built, while other methods fetch
     * ServiceManager.getDeviceService() on each call.
     */
    private final DeviceManagerService mService = ServiceManager.getDeviceService();
    /**
     * Filled by getSourceList; getShouldSend parses each inner list, element by element, into the
     * bytes of one block.
     */
    private List<List<String>> sourceList;  //待发送的数据
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Block being sent; the album-transfer callback overwrites it with the value the device
     * reports.
     */
    private int index;  //当前发送的block
    private byte[] currentBytes;    //当前发送的数据
    /**
     * Set at start and cleared on failure, on the style result, on the broadcast result or between
     * pictures; startPush, startMultiplePush and handlerWrite check it.
     */
    private boolean installing;
    /**
     * Two bytes per pixel of the target resolution, for example 240 x 280 gives 134400.
     */
    private long packSize;  //包大小
    /**
     * Stamp of the latest sendImage call; the transfer callback sets it to 0, which cancels the
     * pending 10-second resend.
     */
    private long timestampID;   //时间戳校验
    private int red;
    private int green;
    private int blue;
    private int style;
    private int location;
    /**
     * 1 only for the last block of the current picture; handlerWrite reads it to know the picture
     * is complete.
     */
    private int mEnd;
    /**
     * Progress already earned by finished pictures in a multi-picture push.
     */
    private int rates = 0;//记录上一张的进度
    /**
     * Position in mList of the picture being sent; handlerWrite raises it as each picture ends.
     */
    private int mStartNum;
    private DeviceInfoModel mDeviceInfoModel;
    /**
     * Total picture count; it is a divisor in the multi-picture progress formula, so it must be
     * set to a nonzero value before such a push reports progress.
     */
    private int mBitmapNum;
    private List<CustomDialModel> mList;
    private int[] mResolution;

    /**
     * 开始转换并发送屏保
     * @param path 图片绝对路径
     * @param resolution 图片分辨率，[width, height]
     * @param style 样式
     * @param location 位置
     */
    public void startPush(String path, int[] resolution, int red, int green, int blue, int style, int location){
        // A push already running makes this call do nothing.
        if(installing) return;
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_WRITE, EventType.TYPE_DEVICE_ALBUM_DIAL_TRANSFER);
        // Device info for the connected MAC; a watchfaceBgNum of at least 1 switches pushBytes and
        // handlerWrite to the multi-picture rules.
        mDeviceInfoModel = DeviceInfoDao.getDeviceInfoModel(ServiceManager.getDeviceService().getConnectingMac());
        installing = true;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.style = style;
        this.location = location;
        EventBus.getDefault().post(new ScreensaverPushEvent(1));
        getBytes(path, resolution);
    }

    /**
     * 开始转换并发送多张图片
     * */
    public void startMultiplePush(List<CustomDialModel> list,int[] resolution, int red, int green, int blue, int style, int location,int startNum){
        // Called once per picture: the caller starts with startNum 0, and handlerWrite calls it
        // again with the next position after a one-second delay.
        if(installing) return;
        LogUtils.i(TAG,"startMultiplePush startNum = " + startNum);
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_WRITE, EventType.TYPE_DEVICE_ALBUM_DIAL_TRANSFER);
        mDeviceInfoModel = DeviceInfoDao.getDeviceInfoModel(ServiceManager.getDeviceService().getConnectingMac());
        installing = true;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.style = style;
        this.location = location;
        mList = list;
        mStartNum = startNum;
        mResolution = resolution;
        // Only the first picture resets banked progress and posts the start event.
        if(startNum == 0){
            rates = 0;
            EventBus.getDefault().post(new ScreensaverPushEvent(1));
        }
        // Only selected entries are converted; an unselected entry ends the push as failed.
        if(list.get(startNum).isSelect()){
            getBytes(list.get(startNum).getPath(), resolution);
        } else {
            installing = false;
            EventBus.getDefault().post(new ScreensaverPushEvent(3));
        }
    }

    /**
     * 发送选择图片的数量
     * */
    public void sendMultipleWatchBitmapNum(int num){
        // Stores the count used by pushBytes and the progress formula, then tells the watch how
        // many pictures follow.
        mBitmapNum = num;
        LogUtils.i(TAG,"发送图片数量 = "+ mBitmapNum);
        mService.sendData(BleOrderManager.getWatchService().sendMultipleWatchBitmapNum(mBitmapNum));
    }

    /**
     * Scales the picture, computes packSize and the block list, resets index, then picks the eZIP
     * or the block path; any exception posts event 3, clears installing and unregisters the
     * receiver.
     */
    private void getBytes(String path, int[] resolution){
        try {
            Bitmap original = BitmapUtils.getBitmap(path);
            Bitmap bitmap = BitmapUtils.scale(original, resolution[0], resolution[1]);
            packSize = resolution[0] * resolution[1] * 2;
            sourceList = getSourceList(bitmap,bitmap.getWidth(),bitmap.getHeight());

            index = 0;
            // The receiver is registered before the transfer starts, so the library's state and
            // progress broadcasts reach it.
            if (DeviceDao.isSupport(123)) {
                registerAvatarBroadCastReceiver(BaseApplication.getContext());
                siCheAvatar(bitmap);
                LogUtils.i(TAG,"开始");
            } else {
                pushBytes();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new ScreensaverPushEvent(3));
            installing = false;
            unRegisterAvatarBroadCastReceiver(BaseApplication.getContext());
        }

    }

    /**
     * Sends the header of block index, or the style once everything is sent; the success of that
     * header write leads to sendImage.
     */
    private void pushBytes(){
        // With several pictures the style waits until mStartNum equals mBitmapNum as well as index
        // passing the last block.
        if (mDeviceInfoModel != null && mDeviceInfoModel.getWatchfaceBgNum() >= 1) {
            if (mStartNum == mBitmapNum && index >= sourceList.size()) {
                LogUtils.i(TAG,"多图传输结束");
                setStyle();
                return;
            }
        } else {
            if (index >= sourceList.size()) {
                setStyle();
                return;
            }
        }

        // Reached in multi-picture mode when a picture that is not the last has run out of blocks;
        // the next picture is then started from handlerWrite.
        if(index >= sourceList.size()) return;
        currentBytes = getShouldSend(sourceList, index);
        int size = currentBytes.length;
        // CRC over the block bytes from CommonUtil.crcTable.
        int crc = CommonUtil.crcTable(currentBytes);
        // With 3 blocks, mEnd is 1 only for index 2.
        mEnd = index + 1 == sourceList.size() ? 1 : 0;

        LogUtils.i(TAG, "0xAD   index = "+ index +"    size = " + sourceList.size() +"    length = "+ size +"    crc = "+crc+"    end = "+ mEnd);

        mService.sendData(BleOrderManager.getWatchService().startSendPic(size, index, crc, mEnd, packSize));

    }

    /**
     * Reacts to a finished device write, named by its instruction string, with the write's success
     * flag.
     */
    private void handlerWrite(String instruction, boolean isSuccess){
        if(!installing) return;
        // On the eZIP path write callbacks are ignored; the broadcast receiver drives progress and
        // completion.
        if (DeviceDao.isSupport(123)) {
            return;
        }
        if("发送图片".equals(instruction)){
            if(isSuccess){
                LogUtils.i(TAG,"0xAD指令发送成功");
                sendImage();
            } else {
                //延迟一秒重发数据
                mHandler.postDelayed(()->{
                    pushBytes();
                }, 1000);
            }
        } else if("发送图片信息".equals(instruction)){
            // A failed content write is only logged; the 10-second timer in sendImage resends the
            // header.
            if(!isSuccess){
                LogUtils.w(TAG, "写入图片失败" + "    index = "+ index +"    size = " + sourceList.size());
                return;
            }
            LogUtils.i(TAG, "写入图片成功" + "    index = "+ index +"    size = " + sourceList.size());
            if (mDeviceInfoModel != null && mDeviceInfoModel.getWatchfaceBgNum() >= 1) {
                // Worked example: rates 0, index 2, 4 blocks, mBitmapNum 2 gives 2*100 = 200, /4 =
                // 50, /2 = 25.
                int temp = rates + index * 100 / sourceList.size() / mBitmapNum;
                int progress = temp;
                EventBus.getDefault().post(new ScreensaverPushEvent(2, progress));
                // Last block of this picture: bank its progress and move to the next picture.
                if (mEnd == 1) {
                    rates = temp;
                    mStartNum++;
                    LogUtils.d(TAG, "mStartNum = " + mStartNum + " -- 图片数量 = " + mBitmapNum);
                    // After the last picture nothing more starts here; the style goes out when
                    // pushBytes runs with mStartNum equal to mBitmapNum and index past the last
                    // block.
                    if (mStartNum == mBitmapNum) {
                        return;
                    }
                    // Cleared so the delayed startMultiplePush call passes its installing guard.
                    installing = false;
                    mHandler.postDelayed(()-> {
                        startMultiplePush(mList, mResolution, red, green, blue, style, location, mStartNum);
                    }, 1000);
                }
            } else {
                // Single picture: index 3 of 10 blocks gives 30.
                int progress = index * 100 / sourceList.size();
                EventBus.getDefault().post(new ScreensaverPushEvent(2, progress));
            }
        } else if("发送样式".equals(instruction)){
            // The style write ends the push either way, so the multi-picture counters are reset
            // before reporting.
            installing = false;
            rates = 0;
            mStartNum = 0;
            if(isSuccess){
                LogUtils.i(TAG,"写入样式成功");
                EventBus.getDefault().post(new ScreensaverPushEvent(4));
            } else {
                LogUtils.w(TAG, "写入样式失败");
                EventBus.getDefault().post(new ScreensaverPushEvent(3));
            }
        }
    }

    /**
     * 发送图片内容
     */
    private void sendImage(){
        // A fresh stamp marks this send; the delayed check below resends only if no newer send or
        // transfer callback changed it.
        timestampID = System.currentTimeMillis();
        int size = currentBytes.length;

        int count = 124;
        // Packet ids continue across blocks; with 4096-byte blocks, 4096 / 124 = 33 full packets
        // plus a 4-byte remainder, so block 1 starts at id 33.
        int firstId = index * (size / count);
        int packNum = size / count;
        LogUtils.i(TAG, "发送图片：index = "+ index +"    size = " + sourceList.size() +"    packNum = "+ size +"    firstId = "+firstId);

        // Every packet is concatenated and sent in one sendData call.
        byte[] result = new byte[0];
        for (int packId = 0; packId < packNum; packId++) {
            byte[] bytes = new byte[count];
            System.arraycopy(currentBytes, packId * count, bytes, 0, count);
            byte[] sendBytes = BleOrderManager.getWatchService().assemblyImageContent(firstId, bytes);
            result = CommonUtil.addBytes(result, sendBytes);
            firstId++;
        }
        // Remainder smaller than 124 bytes goes out as one last shorter packet.
        int num = size % count;
        if (num > 0) {
            byte[] bytes = new byte[num];
            System.arraycopy(currentBytes, packNum * count, bytes, 0, num);
            byte[] sendBytes = BleOrderManager.getWatchService().assemblyImageContent(firstId, bytes);
            result = CommonUtil.addBytes(result, sendBytes);
        }
        mService.sendData(BleOrderManager.getWatchService().sendImageContent(result));

        long start = this.timestampID;
        // After 10 seconds with no transfer callback, the header of the current block is sent
        // again, unless the device is no longer connected.
        mHandler.postDelayed(()->{
            if(start == this.timestampID){
                if(!ServiceManager.getDeviceService().isConnected()){
                    LogUtils.d(TAG, "未连接设备");
                    return;
                }
                LogUtils.i(TAG, "10秒后没收到回调重传");
                pushBytes();
            }
        }, 10000);
    }

    /**
     * 设置样式
     */
    private void setStyle(){
        // Sends the stored colour, style and location; on the block path the result comes back as
        // a style write in handlerWrite.
        LogUtils.i(TAG, "发送样式：R = "+ red +"    G = " + green +"    B = "+blue +"    style = "+style+"    location = "+location);
        mService.sendData(BleOrderManager.getWatchService().sendStyle(red, green, blue, style, location));
    }


    /**
     * Write events carry the instruction string, with value 0 meaning success; transfer events
     * carry the block index the device reports, which becomes index before pushBytes sends that
     * block.
     */
    private final OnEventListener mCallback = (type, value, data) -> {
        if (type == EventType.TYPE_DEVICE_WRITE) {
            boolean isSuccess = value == 0;
            handlerWrite((String) data, isSuccess);
        }else if (type == EventType.TYPE_DEVICE_ALBUM_DIAL_TRANSFER) {
            int transferOver = (Integer) data;
            timestampID = 0;
            LogUtils.i(TAG, "收到写入图片的回调：" + transferOver);
            index = transferOver;
            pushBytes();
        }
    };

    /**
     * Clears the push state, drops pending delayed resends and restarts, and removes the listener
     * and the receiver.
     */
    private void onDestroy(){
        sourceList = null;
        currentBytes = null;
        installing = false;
        rates = 0;
        mStartNum = 0;
        mHandler.removeCallbacksAndMessages(null);
        ServiceManager.getDeviceService().unregisterListener(mCallback);
        unRegisterAvatarBroadCastReceiver(BaseApplication.getContext());
    }

    /**
     * Turns the bitmap into PNG bytes, then into eZIP data in rgb888 format, writes it as
     * clock_bg.bin under the OTA cache, zips it, and starts the library transfer with the
     * connected MAC.
     */
    private void siCheAvatar(Bitmap  bitmap) {
        //将bitmap转为bin
        byte[] byteArray = ImageUtils.convertBitMapPng(bitmap);
        String format = "rgb888";
        int nDeflate = 0;
        byte[] byteClock = sifliEzipUtil.pngToEzip(byteArray, format, nDeflate, 1);
        LogUtils.i(TAG, "结束");
        //指定压缩路径
        String zipPath = AppPath.getAppOTACache() + "ex/clock_bg.zip";
        String clock = AppPath.getAppOTACache() + "ex/resource/";
        //放到对应路径下
        LogUtils.i(TAG, "创建的文件路径----" + FileUtils.createFileWithBytes(byteClock, clock, "clock_bg.bin"));
        //压缩文件
        try {
            ZipUtils.ZipFolder(clock, zipPath, "ex/resource/clock_bg.bin");
        } catch (Exception e) {
            EventBus.getDefault().post(new ScreensaverPushEvent(3));
            // A zip failure ends the push before any header is sent to the watch.
            installing = false;
            e.printStackTrace();
            unRegisterAvatarBroadCastReceiver(BaseApplication.getContext());
            return;
        }
        //先发0xAD，参数全为0
        mService.sendData(BleOrderManager.getWatchService().startSendPic(0, 0, 0, 0, 0));
        //设置传输速度
        mService.sendData(BleOrderManager.getWatchService().postDataForHighFrequency(true));
        //调用传输接口
        SifliWatchfaceService.startActionWatchface(BaseApplication.getContext(), zipPath, mService.getCurrentDeviceMac(), 3);

    }

    /**
     * Handles the library's state and progress broadcasts for the eZIP path.
     */
    BroadcastReceiver CustomizeDialBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {

                case "com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE":

                    int status = intent.getIntExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_STATE", -1);
                    LogUtils.i(TAG, "头像 dfu log--: " + status);
                    // State 0 is success: the header is sent with end flag 1, then the style and
                    // the success event; any other state sends end flag 2 and event 3.
                    if (status == 0) {

                        LogUtils.i(TAG, "onEvent: 用户头像传输成功");
                        mService.sendData(BleOrderManager.getWatchService().startSendPic(0, 0, 0, 0, 1));
                        setStyle();
                        EventBus.getDefault().post(new ScreensaverPushEvent(4));
                    }else {
                        //写图片失败
                        if(status ==0x25 || status == 0x21){
                            ToastUtils.showLong(context.getString(R.string.siche_dial_install_tips));
                        }
                        LogUtils.i(TAG, "onEvent: 头像传输失败" + status);
                        mService.sendData(BleOrderManager.getWatchService().startSendPic(0, 0, 0, 0, 2));
                        EventBus.getDefault().post(new ScreensaverPushEvent(3));

                    }
                    // Whatever the result, the push ends: high-frequency mode off, the ex cache
                    // folder holding the bin and zip deleted, and the receiver unregistered.
                    installing = false;
                    mService.sendData(BleOrderManager.getWatchService().postDataForHighFrequency(false));
                    FileUtils.delete(AppPath.getAppOTACache() + "ex");
                    try {
                        unRegisterAvatarBroadCastReceiver(BaseApplication.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "com.sifli.watchfacelibrary.broadcast.BROADCAST_PROGRESS":
                    int progress = intent.getIntExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_PROGRESS", -1);
                    // Library progress is forwarded as it arrives.
                    EventBus.getDefault().post(new ScreensaverPushEvent(2, progress));
                    break;
                default:
                    LogUtils.w(TAG, "啥也不是--: " + action);
                    break;
            }
        }
    };

    private void registerAvatarBroadCastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE");
        intentFilter.addAction("com.sifli.watchfacelibrary.broadcast.BROADCAST_PROGRESS");
        LogUtils.d(TAG, "CustomizeDialBroadCastReceiver - 注册广播");
        // Registers the singleton's receiver for both library actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(getInstance().CustomizeDialBroadCastReceiver, intentFilter);
    }

    private void unRegisterAvatarBroadCastReceiver(Context context) {
        LogUtils.i(TAG, "CustomizeDialBroadCastReceiver - 注销广播");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(getInstance().CustomizeDialBroadCastReceiver);
    }

    /**
     * Reads the pixels row by row, passes them through BitmapUtils.getHexPixels and
     * hexString_16_to_8, and splits the resulting string with BitmapUtils.split(data, 4096).
     */
    private List<List<String>> getSourceList(Bitmap bitmap,int bWidth , int bHeight){
        int[] bitmapPix = new int[bWidth * bHeight];
        bitmap.getPixels(bitmapPix, 0, bWidth, 0, 0, bWidth, bHeight);
        bitmapPix = BitmapUtils.getHexPixels(bitmapPix, bitmapPix.length);
        String data = BitmapUtils.hexString_16_to_8(bitmapPix);
        return BitmapUtils.split(data, 4096);
    }

    private byte[] getShouldSend (List<List<String>> sourceList , int index){
        List<String> shouldSendList =  sourceList.get(index);
        byte[] shouldSendIntArray = new byte[shouldSendList.size()];
        for (int i = 0; i < shouldSendList.size(); i++) {

            // Each element is parsed as base 16 and narrowed to a byte, so "ff" gives 255 and then
            // (byte) -1.
            shouldSendIntArray[i] = (byte) Integer.parseInt(shouldSendList.get(i),16);
        }
        return shouldSendIntArray;
    }


    /**
     * Lets outside code reset the guard that blocks a new push.
     */
    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    public boolean isInstalling() {
        return installing;
    }
}
