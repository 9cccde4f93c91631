package com.evvara.commponent.module.ble

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The headset's BLE service (ARouter provider); it only has IProvider's init.
 */
interface BleHeadsetService : IProvider
