package com.evvara.commponent.module.h5

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 *
 * 打开H5页面统一封装类
 */
interface H5Service : IProvider {

    // 打开H5
    fun open(context: Context, config: H5Config)
}
