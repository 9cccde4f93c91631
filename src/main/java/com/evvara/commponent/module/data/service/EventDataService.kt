package com.evvara.commponent.module.data.service

import com.alibaba.android.arouter.facade.template.IProvider

/** The event data provider (ARouter /data/event/api); nothing in the app calls it yet. */
interface EventDataService : IProvider
