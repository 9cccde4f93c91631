/*
 * Handles in-app navigation for the main screen. Creating a NavigationManager subscribes the
 * owning MainActivity to the global main-navigation LiveData. Events then either switch tabs,
 * start an intent, or open a sport or device flow in the matching fragment. The companion
 * functions turn an ad model or a numeric page id into navigation. Some page ids open an activity
 * directly. Others post tab events back onto the same LiveData, so they take effect only through a
 * holder that is observing.
 */
package h

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Observer

import bi.BoActivity

import bk.SleepActivity

import bl.DS

import bm.BpActivity

import bn.DY

import bo.EA

import bp.ImmunityActivity

import bq.EE

import br.EH

import bs.EJ

import bt.HeartActivity

import cn.ID

import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.event.MainNavigationClassify
import com.evvara.common.event.MainNavigationEvent
import com.evvara.common.network.entity.AdModel
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.DeviceInfoDao
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.adv.AdvManger
import com.evvara.commponent.module.h5.H5Config
import com.evvara.commponent.module.h5.H5Service
import com.evvara.feature.health.report.HealthReportDialog

import com.hh.hts.R

import cr.CourseListActivity

import o.HealthWarningServiceOpenActivity

import p.MotionRecordActivity

import s.FriendHomeActivity

import x.DialHotActivity

/**
 * Must be built by a MainActivity whose selectPage, deviceFragment and sportFragment are ready
 * before events arrive.
 */
class NavigationManager(val holder: MainActivity) {
    // 监听主页导航事件
    init {
        // The observer is tied to the holder's lifecycle. It receives events only while the holder
        // is at least started, and it is removed when the holder is destroyed.
        GlobalLiveDataManager.getInstance().mainNavigationLiveData
            .observe(holder, Observer<MainNavigationEvent> { event ->
                when (event.eventType) {
                    // Event type 1 carries a tab index in event.page. Type 2 carries a ready-made
                    // intent. Any other type is routed by event.classify.
                    1 -> holder.selectPage(
                        event.page
                    )
                    2 -> holder.startActivity(
                        event.intent
                    )
                    else -> {
                        if (event.classify == MainNavigationClassify.CLASSIFY_DEVICE_CONNECTED) {
                            // The connected flow runs only when the device fragment exists and is
                            // attached. Otherwise the event is dropped without switching tabs.
                            if (holder.deviceFragment != null && holder.deviceFragment!!.isAdded()) {
                                holder.selectPage(3)
                                holder.deviceFragment!!.beginConnectedProcess()
                            }
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_SPORT) {
                            // Every sport branch first selects tab 1 and then uses sportFragment
                            // with !!. These branches assume the fragment is already created once
                            // that tab is selected; if it is null, the !! throws.
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(3)
                            holder.sportFragment!!.startSport(259, true)
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_RUN) {
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(1)
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_KEEP) {
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(0)
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_OUTDOOR_RUN_FROM_DEVICE) {
                            // The device-triggered branches pass false as startSport's second
                            // argument, while the CLASSIFY_GO_SPORT branch passes true with the
                            // same 259 code.
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(1)
                            holder.sportFragment!!.startSport(256, false)
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_INDOOR_RUN_FROM_DEVICE) {
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(2)
                            holder.sportFragment!!.startSport(257, false)
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_WALKING_FROM_DEVICE) {
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(3)
                            holder.sportFragment!!.startSport(259, false)
                        } else if (event.classify == MainNavigationClassify.CLASSIFY_GO_RIDE_FROM_DEVICE) {
                            holder.selectPage(1)
                            holder.sportFragment!!.checkPage(4)
                            holder.sportFragment!!.startSport(258, false)
                        }
                    }
                }
            })
    }

    companion object {
        // 广告跳转
        fun advJump(context: Context, model: AdModel) {
            // Jump type 0 opens the ad's URL in the H5 page, using the ad name as the title. Any
            // other type falls back to the ad's page id.
            if (model.getJumpType() == 0) {
                val h5Service: H5Service = ServiceManager.getH5Service()
                val config: H5Config = H5Config.Builder()
                    .setTitle(model.getName())
                    .setUrl(model.getUrl())
                    .build()
                h5Service.open(context, config)
            } else {
                // Guards the non-null String parameter of goPage; an ad without a page id does
                // nothing.
                if (model.getPageId() == null) {
                    return
                }
                goPage(context, model.getPageId())
            }
        }
        // 按页面编号跳转
        fun goPage(context: Context, pageId: String) {
            // One Intent is created per call and given its target class inside the matching
            // branch.
            val intent = Intent()
            // Ids 14 to 17 all select tab 1, 18 selects tab 2 and 19 selects tab 3. postValue
            // delivers these on the main thread later, and only if a NavigationManager is
            // observing. Ids with no branch, such as 22 to 25 or 29 to 33, do nothing.
            when (pageId) {
                "1" -> {
                    intent.setClass(context, FriendHomeActivity::class.java)
                    context.startActivity(intent)
                }
                "2" -> {
                    intent.setClass(context, SleepActivity::class.java)
                    context.startActivity(intent)
                }
                "3" -> {
                    intent.setClass(context, HeartActivity::class.java)
                    context.startActivity(intent)
                }
                "4" -> {
                    intent.setClass(context, BpActivity::class.java)
                    context.startActivity(intent)
                }
                "5" -> {
                    intent.setClass(context, DS::class.java)
                    context.startActivity(intent)
                }
                "6" -> {
                    intent.setClass(context, BoActivity::class.java)
                    context.startActivity(intent)
                }
                "7" -> {
                    intent.setClass(context, EJ::class.java)
                    context.startActivity(intent)
                }
                "8" -> {
                    intent.setClass(context, EA::class.java)
                    context.startActivity(intent)
                }
                "9" -> {
                    intent.setClass(context, EH::class.java)
                    context.startActivity(intent)
                }
                "10" -> {
                    intent.setClass(context, ImmunityActivity::class.java)
                    context.startActivity(intent)
                }
                "11" -> {
                    intent.setClass(context, EE::class.java)
                    context.startActivity(intent)
                }
                "12" -> {
                    intent.setClass(context, DY::class.java)
                    context.startActivity(intent)
                }


                "13" -> {
                    intent.setClass(context, HealthWarningServiceOpenActivity::class.java)
                    context.startActivity(intent)
                }

                "14", "15", "16", "17" -> GlobalLiveDataManager.getInstance().mainNavigationLiveData
                    .postValue(
                        MainNavigationEvent.createSelectTab(1)
                    )
                "18" -> GlobalLiveDataManager.getInstance().mainNavigationLiveData
                    .postValue(
                        MainNavigationEvent.createSelectTab(2)
                    )
                "19" -> GlobalLiveDataManager.getInstance().mainNavigationLiveData
                    .postValue(
                        MainNavigationEvent.createSelectTab(3)
                    )
                "20" -> {
                    // Selects tab 4 and then asks AdvManger to load ad data for slot 20. The tab
                    // change arrives asynchronously, so loading starts before the tab is shown.
                    GlobalLiveDataManager.getInstance().mainNavigationLiveData
                        .postValue(
                            MainNavigationEvent.createSelectTab(4)
                        )
                    // Parsing the literal "20" yields the Int 20 that loadData takes.
                    AdvManger.getInstance().loadData(
                        context,
                        Integer.parseInt("20")
                    )
                }
                "21" -> {
                    // The dial market of the current watch, which must be connected.
                    val device = DeviceDao.getCurrentDevice()
                    // Requires both a current device and an active connection to its MAC address.
                    // Otherwise the user sees a toast and nothing opens.
                    if (device == null || !ServiceManager.getDeviceService().isConnected(device.mac)) {
                        ToastUtils.showToast(context.getString(R.string.device_connect_first))
                        return
                    }
                    intent.setClass(context, DialHotActivity::class.java)
                    // The dial screen receives the device and the stored info model for the same
                    // MAC under the keys "deviceModel" and "deviceInfoModel".
                    intent.putExtra("deviceModel", device).putExtra("deviceInfoModel", DeviceInfoDao.getDeviceInfoModel(device.mac))
                    context.startActivity(intent)
                }
                "26" -> {
                    intent.setClass(context, MotionRecordActivity::class.java)
                    context.startActivity(intent)
                }
                "27" -> {
                    intent.setClass(context, ID::class.java)
                    context.startActivity(intent)
                }
                "28"-> HealthReportDialog.showHealthReportDialog(context)
                "34", "35", "36", "37", "38" -> {
                    // Ids 34 to 38 share one course list screen and pass the id string itself as
                    // the "type" extra, for example "36".
                    intent.setClass(context, CourseListActivity::class.java)
                    intent.putExtra("type", pageId)
                    context.startActivity(intent)
                }
                else -> {
                }
            }
        }
    }
}
