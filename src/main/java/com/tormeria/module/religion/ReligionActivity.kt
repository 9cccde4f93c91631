/*
 * Hosts five religion tabs in one container and switches between them from five bottom buttons,
 * changing the selected icon and page background on each switch. It records how long each tab
 * stays visible and reports that time, and each tab change, through PageEventManager. initViews
 * registers a device-state listener, wires the buttons, adds all five fragments, shows the pray
 * tab and registers a locale receiver. showFragment starts a new transaction, hideFragment queues
 * hides on that same transaction, and showFragment then commits it. The activity leaves when the
 * device is no longer connected, when the locale changes, or through the menu or back button.
 */
package com.tormeria.module.religion

import a.TopBar
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.log.LogUtils
import com.evvara.commonui.utils.UIHelper
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.device.DeviceManagerService
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.commponent.module.device.qibla.KoranPlayerManager
import com.tormeria.module.religion.databinding.ActivityReligionBinding

/**
 * 宗教 - 主界面
 */
class ReligionActivity : BaseActivity<NoViewModel, ActivityReligionBinding>(),
        TopBar.OnTopBarCallBack {

    /**
     * All five fragments are created with the activity and added once in initFragment, so
     * switching tabs only hides and shows them and each keeps its state while hidden.
     */
    private val mReligionPrayFragment = ReligionPrayFragment()
    private val mReligionDataFragment = ReligionDataFragment()
    private val mPrayerSceneFragment = ReligionPrayerSceneFragment()
    private val mReligionKoranFragment = ReligionKoranFragment()
    private val mReligionSettingFragment = ReligionSettingFragment()
    /**
     * mCallback is registered with this service in initViews and unregistered in onDestroy.
     */
    private val service: DeviceManagerService = ServiceManager.getDeviceService()

    /**
     * Shared by showFragment and hideFragment: showFragment stores a fresh transaction here so
     * that the hides queued by hideFragment and the following show are committed together.
     */
    private var mFragmentTransaction: FragmentTransaction? = null
    /**
     * remainTime is a duration in seconds; remainStartTime and remainEndTime are
     * System.currentTimeMillis readings that mark the interval for the current tab.
     */
    private var remainTime = 0L
    private var remainStartTime = 0L
    private var remainEndTime = 0L
    /**
     * Index of the visible tab, 0 to 4 in the order of buttons One to Five; its dwell time is
     * reported when the tab changes or the activity closes.
     */
    private var remainPage = 0
    private var mLocaleBroadcastReceiver: BroadcastReceiver? = null

    override fun initViews() {
        super.initViews()

        // Any device state other than connected makes mCallback leave this screen.
        service.registerListener(mCallback, EventType.TYPE_DEVICE_STATE)

        getMBinding().religionTitle.ivMenu.layoutParams.height = UIHelper.dp2px(28f)
        getMBinding().religionTitle.ivMenu.layoutParams.width = UIHelper.dp2px(28f)
        getMBinding().religionTitle.setTitleColor(ContextCompat.getColor(this, R.color.white))
        // The back icon is hidden and onClickBack is empty, so the menu icon is the top-bar exit,
        // handled in onClickMenu.
        getMBinding().religionTitle.ivBack.visibility = View.GONE
        getMBinding().religionTitle.setCallBack(this)
        // Each button ignores a tap on the tab already shown, so no dwell report or transaction is
        // made; otherwise sendMessageEvent closes the previous tab's interval before the switch.
        getMBinding().religionBottomOne.setOnClickListener {
            if (remainPage == 0) {
                LogUtils.i(TAG, "same one page")
                return@setOnClickListener
            }
            sendMessageEvent(0)
            showFragment(mReligionPrayFragment)
            // Only the pray tab posts to switchPrayFragment when it is selected.
            GlobalLiveDataManager.getInstance().switchPrayFragment.postValue(true)
        }
        getMBinding().religionBottomTwo.setOnClickListener {
            if (remainPage == 1) {
                LogUtils.i(TAG, "same one page")
                return@setOnClickListener
            }
            sendMessageEvent(1)
            showFragment(mReligionDataFragment)

        }
        getMBinding().religionBottomThree.setOnClickListener {
            if (remainPage == 2) {
                LogUtils.i(TAG, "same one page")
                return@setOnClickListener
            }
            sendMessageEvent(2)
            showFragment(mPrayerSceneFragment)

        }
        getMBinding().religionBottomFour.setOnClickListener {
            if (remainPage == 3) {
                LogUtils.i(TAG, "same one page")
                return@setOnClickListener
            }
            sendMessageEvent(3)
            showFragment(mReligionKoranFragment)

        }
        getMBinding().religionBottomFive.setOnClickListener {
            if (remainPage == 4) {
                LogUtils.i(TAG, "same one page")
                return@setOnClickListener
            }
            sendMessageEvent(4)
            showFragment(mReligionSettingFragment)

        }

        // initFragment adds the fragments and shows the pray tab.
        initFragment()

        registerLocaleReceiver()
    }

    private fun initFragment() {
        // All five fragments are added in one commit; showFragment then commits a second
        // transaction that hides four of them, and the two commits run in order.
        mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction?.add(R.id.religion_content_view, mReligionPrayFragment)
        mFragmentTransaction?.add(R.id.religion_content_view, mReligionDataFragment)
        mFragmentTransaction?.add(R.id.religion_content_view, mPrayerSceneFragment)
        mFragmentTransaction?.add(R.id.religion_content_view, mReligionKoranFragment)
        mFragmentTransaction?.add(R.id.religion_content_view, mReligionSettingFragment)
        mFragmentTransaction?.commit()

        // Starts timing tab 0 and logs its navigation event, which later switches do in
        // sendMessageEvent.
        remainStartTime = System.currentTimeMillis()
        remainPage = 0

        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_NAVIGATION_PRAY)

        showFragment(mReligionPrayFragment)
    }

    /**
     * Resets all five icons to their unselected images and queues hides on mFragmentTransaction
     * without committing, so the caller must have begun that transaction and must commit it.
     */
    private fun hideFragment() {
        getMBinding().religionBottomOne.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_table_pray_normal
                )
        )
        getMBinding().religionBottomTwo.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_table_data_normal
                )
        )
        getMBinding().religionBottomThree.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_table_scene_n
                )
        )
        getMBinding().religionBottomFour.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_table_koran_n
                )
        )
        getMBinding().religionBottomFive.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_table_setting_normal
                )
        )
        mFragmentTransaction?.hide(mReligionPrayFragment)
        mFragmentTransaction?.hide(mReligionDataFragment)
        mFragmentTransaction?.hide(mPrayerSceneFragment)
        mFragmentTransaction?.hide(mReligionKoranFragment)
        mFragmentTransaction?.hide(mReligionSettingFragment)
    }

    /**
     * Picks the branch by comparing with the five fragment fields: the pray and data tabs use
     * bg_religion and the other three use bg_religion_setting. For mReligionKoranFragment, all
     * five are hidden, that one is shown, the fourth icon gets ic_table_koran_s, the background is
     * set, and the shared commit at the end runs.
     */
    private fun showFragment(fragment: Fragment) {
        mFragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragment()
        mFragmentTransaction?.show(fragment)
        if (fragment == mReligionPrayFragment) {
            getMBinding().religionBottomOne.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_table_pray
                    )
            )
            getMBinding().religionParentLayout
                    .background = ContextCompat.getDrawable(this, R.drawable.bg_religion)
            // The pray branch commits and returns early; the other branches reach the commit at
            // the end.
            mFragmentTransaction?.commit()
            return
        }
        if (fragment == mReligionDataFragment) {
            getMBinding().religionBottomTwo.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_table_data
                    )
            )
            getMBinding().religionParentLayout
                    .background = ContextCompat.getDrawable(this, R.drawable.bg_religion)
        } else if (fragment == mPrayerSceneFragment) {
            getMBinding().religionBottomThree.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_table_scene_s
                    )
            )
            getMBinding().religionParentLayout
                    .background = ContextCompat.getDrawable(this, R.drawable.bg_religion_setting)
        } else if (fragment == mReligionKoranFragment) {
            getMBinding().religionBottomFour.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_table_koran_s
                    )
            )
            getMBinding().religionParentLayout
                    .background = ContextCompat.getDrawable(this, R.drawable.bg_religion_setting)
        } else if (fragment == mReligionSettingFragment) {
            getMBinding().religionBottomFive.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_table_setting
                    )
            )
            getMBinding().religionParentLayout
                    .background = ContextCompat.getDrawable(this, R.drawable.bg_religion_setting)

        }
        mFragmentTransaction?.commit()
    }

    /**
     * A dwell interval is closed only when the page changes or isFinish is true. Example: start
     * 10000 ms and end 73500 ms give (63500)/1000 = 63 seconds, reported for the old page. The end
     * time then becomes the next start, and remainPage moves to currentPage.
     */
    private fun sendMessageEvent(currentPage: Int, isFinish: Boolean = false) {
        if (remainPage != currentPage || isFinish) {
            remainEndTime = System.currentTimeMillis()
            remainTime = (remainEndTime - remainStartTime) / 1000
            LogUtils.i(TAG, "sendMessageEvent ", remainTime, " remainPage ", remainPage)
            sendMessagePageEvent(remainPage, remainTime)
            remainTime = 0
            remainStartTime = remainEndTime
            remainPage = currentPage
        }
        // The navigation event for currentPage is sent on every call, also when isFinish repeats
        // the same page; values outside 0 to 4 send none.
        when (currentPage) {
            0 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_NAVIGATION_PRAY)
            1 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_NAVIGATION_DATA)
            2 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_NAVIGATION_SCENE)
            3 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_NAVIGATION_KORAN)
            4 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_QIBLA_NAVIGATION_SETTING)
        }
    }

    /**
     * A negative duration, which happens when System.currentTimeMillis moves backwards between the
     * two readings, is logged and not reported.
     */
    private fun sendMessagePageEvent(currentPage: Int, remainTime: Long) {
        if (remainTime < 0) {
            LogUtils.i(TAG, "sendMessagePageEvent remainTime invalid")
            return
        }
        // The page index selects one of REMAIN_1 to REMAIN_5, and the seconds are sent as a
        // decimal string.
        when (currentPage) {
            0 -> PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_QIBLA_REMAIN_1, remainTime.toString())
            1 -> PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_QIBLA_REMAIN_2, remainTime.toString())
            2 -> PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_QIBLA_REMAIN_3, remainTime.toString())
            3 -> PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_QIBLA_REMAIN_4, remainTime.toString())
            4 -> PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_QIBLA_REMAIN_5, remainTime.toString())
        }
    }

    /**
     * 监听设备状态
     */
    private val mCallback = object : OnEventListener {
        // Stops KoranPlayerManager and starts the "/appPage/main" route. This activity neither
        // finishes itself nor reports dwell time here.
        override fun onEvent(type: EventType, code: Int, data: Any?) {
            if (type == EventType.TYPE_DEVICE_STATE && code != DeviceState.STATE_CONNECTED) {
                KoranPlayerManager.instance.onDestroy()
                Navigator.start(context, "/appPage/main")

            }
        }
    }

    /**
     * 监听语言变化
     */
    private fun registerLocaleReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (mLocaleBroadcastReceiver == null) {
            mLocaleBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    LogUtils.i(TAG, " registerLocaleReceiver")
                    // A locale change closes the activity without sending the current tab's dwell
                    // time.
                    finish()
                }
            }
            val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            registerReceiver(mLocaleBroadcastReceiver, filter)
        }
    }

    override fun onClickBack() {
    }

    override fun onClickMenu() {
        super.onClickMenu()
        // isFinish set to true forces a report for the current tab even though the page has not
        // changed, then the activity closes.
        sendMessageEvent(remainPage, true)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(TAG, " onDestroy")
        service.unregisterListener(mCallback)
        // The receiver registered in registerLocaleReceiver is unregistered here.
        unregisterReceiver(mLocaleBroadcastReceiver)
    }

    override fun onBackPressed() {
        // As in onClickMenu, the current tab's dwell time is reported before the default back
        // handling closes the activity.
        sendMessageEvent(remainPage, true)
        super.onBackPressed()
    }
}
