package com.evvara.feature.health.report

import android.content.Context
import com.evvara.common.network.Host
import com.evvara.common.storage.UserDao
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.hh.hts.R

/** Opens the user's daily health report, a page of the report server. */
object HealthReportDialog {
    fun showHealthReportDialog(context: Context) {
        ServiceManager.getH5Service().open(context, H5Config.Builder()
            .setTitle(context.getString(R.string.hi_health_report))
            .setUrl(Host.getHealthReport() + "healthReport/daily?uid=" + UserDao.getUid())
            .build())
    }
}
