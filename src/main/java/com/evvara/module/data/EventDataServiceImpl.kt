package com.evvara.module.data

import android.content.Context
import com.evvara.commponent.module.data.service.EventDataService

/** The event data provider behind /data/event/api; it holds nothing yet. */
class EventDataServiceImpl : EventDataService {
    override fun init(context: Context) {}
}
