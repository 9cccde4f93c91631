package com.evvara.commponent.module.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Firmware and dial-package installs on the watch (ARouter provider); progress arrives as OTAEvent.
 */
public interface DeviceOtaService extends IProvider {
    boolean isInstalling();

    void setInstalling(boolean installing);

    /** Whether an install of this kind (1 firmware, 2 dial) is running. */
    boolean isInstalling(int type);

    int getProgress();

    /** What the running install was started with (a DialModel for dials). */
    Object getObject();

    void start(String mac, String bleName, String filePath, Object object);

    void startSiChe(Context context, String mac, String filePath);

    void registerDfuLocalBroadCast(Context context);

    void unRegisterLocalBroadCastReceiver(Context context);
}
