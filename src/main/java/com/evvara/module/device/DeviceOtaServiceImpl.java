/*
 * Implements the device firmware-update service as a pure pass-through: every method except init
 * forwards its arguments unchanged to LR.getInstance() and returns its result. The class keeps no
 * fields, so installing flags, progress and the attached object are all read back from that
 * instance. init does nothing, so any setup has to come from the other calls.
 */
package com.evvara.module.device;

import android.content.Context;

import bb.LR;

import com.evvara.commponent.module.device.DeviceOtaService;

public class DeviceOtaServiceImpl implements DeviceOtaService {

    /**
     * Empty on purpose of the shown code: the Context is ignored and nothing is prepared here.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isInstalling() {
        return LR.getInstance().isInstalling();
    }

    /**
     * LR.getInstance() is fetched again on every call, so this setter and the isInstalling getters
     * reach whatever instance it returns at that moment.
     */
    @Override
    public void setInstalling(boolean isInstalling) {
        LR.getInstance().setInstalling(isInstalling);
    }

    @Override
    public boolean isInstalling(int type) {
        return LR.getInstance().isInstalling(type);
    }

    @Override
    public int getProgress() {
        return LR.getInstance().getProgress();
    }

    @Override
    public Object getObject() {
        return LR.getInstance().getObject();
    }

    @Override
    public void start(String firmwareName, String firmwarePath, String deviceId, Object object) {
        LR.getInstance().start(firmwareName,firmwarePath,deviceId,object);
    }

    @Override
    public void startSiChe(Context context, String dfuAddress, String filePath) {
        LR.getInstance().startSiChe(context,dfuAddress,filePath);
    }

    /**
     * The Context is handed on as is; the matching unRegisterLocalBroadCastReceiver also takes a
     * Context.
     */
    @Override
    public void registerDfuLocalBroadCast(Context context) {
        LR.getInstance().registerDfuLocalBroadCast(context);
    }

    @Override
    public void unRegisterLocalBroadCastReceiver(Context context) {
        LR.getInstance().unRegisterLocalBroadCastReceiver(context);
    }
}
