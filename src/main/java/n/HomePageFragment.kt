/*
 * Drives the home screen: a list of health-data cards under a step summary header, a horizontal
 * shortcut menu, and a pull-to-refresh that pulls data from the connected band. A refresh runs as
 * a chain. syncData sends the time-sync and data orders. The device-write callback reaches
 * handlerWrite, which asks for sleep data and arms TimeOutBiz. The GetBleDataOver event in
 * onTimeOutEvent then saves the sync timestamp, ends the refresh and sets deviceRefreshData, whose
 * observer runs deviceEventRefresh. Card content flows from HomePageViewModel LiveData into
 * itemAdapter, and health-change, card-change and global unit or goal notifications make the view
 * model reload the affected cards.
 */
package n

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bg.DI
import bg.RainbowActivity

import bi.BoActivity

import bk.SleepActivity
import bk.SoothingMusicActivity

import bl.DS

import bm.BpActivity

import bn.DY

import bo.EA

import br.EH

import bs.EJ
import bs.EK

import bt.HeartActivity

import bu.EP
import bu.EQ

import bv.BreathTrainCourseActivity

import bw.FK

import bz.SportListActivity

import c.NotifyView

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.HealthChangeManager
import com.evvara.common.PreferencesUtils
import com.evvara.common.base.BaseFragment
import com.evvara.common.event.MainNavigationEvent
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.other.HomeMenuEntity
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.DeviceInfoDao
import com.evvara.common.storage.HealthWarningDao
import com.evvara.common.storage.HomeCardManager
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.storage.NotifyViewManager
import com.evvara.common.storage.UserDao
import com.evvara.common.temp.event.GetBleDataOver
import com.evvara.common.temp.model.DeviceKeyInfo
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.StringUtils
import com.evvara.common.work.TimeOutBiz
import com.evvara.commonui.utils.UIHelper
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commonui.utils.ViewUtils
import com.evvara.commonui.viewHolder.MenuItemDecoration
import com.evvara.commonui.viewHolder.SpaceItemDecoration
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.course.HomeCourseFragment
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.commponent.module.device.work.GetDeviceDataBiz
import com.evvara.commponent.module.h5.H5Config
import com.evvara.commponent.module.h5.KeepAliveUtils
import com.evvara.commponent.module.health.HealthWarningListener
import com.evvara.commponent.module.health.StepHelp
import com.evvara.feature.health.report.HealthReportDialog
import com.evvara.health.view.adapter.MenuAdapter
import com.evvara.health.view.home.card.HealthDataAdapter
import com.evvara.health.view.home.viewmodel.HomePageViewModel
import com.hh.hts.R
import com.hh.hts.databinding.FragmentHomePageBinding

import h.JU
import h.MainActivity

import i.LoginActivity

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import o.HealthWarningServiceOpenActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import s.FriendHomeActivity

class HomePageFragment : BaseFragment<HomePageViewModel, FragmentHomePageBinding>() {
    /**
     * Backs rvData. Its list is replaced from dataLiveData, and the click handlers index into it
     * by position, so positions always refer to the current list.
     */
    private var itemAdapter = HealthDataAdapter()
    /**
     * Set in syncData to the moment the band sync is requested, and saved by onTimeOutEvent as the
     * next sync's starting point. So the next sync starts from when this one was requested, not
     * from when it finished.
     */
    var currentTime = 0L
    /**
     * Start time handed to setSyncDataHr. It is read from preferences under a key built from the
     * device MAC, and falls back to currentTime when nothing is stored.
     */
    var lastTime = 0L
    var isFirstRainbowAnim = false
    /**
     * Reloads the whole card set whenever HomeCardManager reports a change. It is registered in
     * initViews and removed in onDestroy.
     */
    private val mCardChangeListener = HomeCardManager.ChangeListener {
        mViewModel.initCardData()
    }

    /**
     * Device-service listener for connection and write results. initViews registers it for exactly
     * these two event types.
     */
    private val mCallback = object : OnEventListener {
        override fun onEvent(type: EventType, code: Int, data: Any?) {
            if (type == EventType.TYPE_DEVICE_STATE) {
                if (code == DeviceState.STATE_CONNECTED) {
                    // 连接成功设备后 下拉刷新
                    mBinding.refreshLayout.autoRefresh()
                }
            } else if (type == EventType.TYPE_DEVICE_WRITE) {
                // For write events, data is cast to the order tag string, and a code of 0 counts
                // as success.
                handlerWrite(data as String, code == 0)
            }
        }
    }

    /**
     * Opens the card editing screen from the list footer. Only an OK result reloads the cards, so
     * backing out leaves the list as it was.
     */
    private val editCardLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                mViewModel.initCardData()
            }
        }

    /**
     * Receives changes for the keys registered in registerHealthDataListener. Key 10000 reloads
     * the step list that feeds the header. Any other key is mapped to a card type by
     * datatypeToCardType, and only that card's data is requested.
     */
    private val dataChangeListener = HealthChangeManager.OnHealthChangeListener { dataType ->
        if (dataType == 10000) {
            mViewModel.getStepList()
        } else {
            mViewModel.getHealthData(mViewModel.datatypeToCardType(dataType))
        }
    }

    /**
     * Device service obtained once when the fragment is constructed. Every connection check, MAC
     * lookup and order send in this fragment goes through it.
     */
    private val service = ServiceManager.getDeviceService()

    override fun initViews() {
        // Without this registration onTimeOutEvent would never receive GetBleDataOver, which is
        // what ends a successful band refresh. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        service.registerListener(
            mCallback,
            EventType.TYPE_DEVICE_STATE,
            EventType.TYPE_DEVICE_WRITE,
        )
        HomeCardManager.getInstance().registerListener(mCardChangeListener)
        registerHealthDataListener()
        initAdapter()
        initClickListener()
        // Every pull and every autoRefresh call runs syncData. The spinner stops only on the paths
        // that call finishRefresh.
        mBinding.refreshLayout.setOnRefreshListener {
            syncData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keep-alive tip can appear after returning from other
        // screens, subject to NotifyViewManager's check.
        refreshKeepAliveNotifyView()
    }

    /**
     * 刷新保活提示框
     */
    private fun refreshKeepAliveNotifyView() {
        // When the manager refuses, this method does not touch the view's visibility at all.
        if (!NotifyViewManager.canShowKeepAliveTip()) {
            return
        }
        mBinding.notifyView.visibility = View.VISIBLE
        // Records this showing, so the next canShowKeepAliveTip check on a later resume can take
        // it into account.
        NotifyViewManager.refreshKeepAliveTipLastTime()
        mBinding.notifyView.setTitle(getString(R.string.keep_alive_setting_title))
        mBinding.notifyView.setContentHint(getString(R.string.keep_alive_setting_content))
        mBinding.notifyView.setBtnClickListener(object : NotifyView.BtnClickListener() {
            override fun onCloseClick() {
                // Closing stores the tip as turned off through setKeepAliveTip(false).
                NotifyViewManager.setKeepAliveTip(false)
            }

            override fun onConfirmClick() {
                // Confirm opens the keep-alive settings page. The tip preference is not changed
                // here, so the check on later resumes still decides whether it shows.
                KeepAliveUtils.jumpPage(mContext)
            }
        })
    }

    private fun initAdapter() {
        val manager = LinearLayoutManager(context)
        mBinding.rvData.addItemDecoration(
            SpaceItemDecoration(
                UIHelper.dp2px(6f),
            ),
        )
        mBinding.rvData.layoutManager = manager
        mBinding.rvData.adapter = itemAdapter
        // Change animations are turned off, so the frequent per-card setData and notifyItemChanged
        // calls redraw cards in place.
        mBinding.rvData.itemAnimator = null
        // Card taps need a logged-in user; otherwise the login screen opens and nothing else
        // happens. After that, the card's dataType picks the detail screen.
        itemAdapter.setOnItemClickListener { _, _, position ->
            if (!UserDao.hasLogin()) {
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnItemClickListener
            }
            val entity = itemAdapter.data[position]
            val bundle = Bundle()
            // The first record's time (the day the page opens on) is passed as "lastTime" only
            // when the card holds at least one record.
            if (entity.entity.size > 0) {
                bundle.putLong("lastTime", (entity.entity[0] as HealthData).time)
            }
            // Only the listed dataType values open a screen. A tap on a card of any other type,
            // such as 8, 10 or 13, does nothing.
            when (entity.dataType) {
                0 -> {
                    // Type 0 also passes "type" 0 to SportListActivity, alongside lastTime.
                    bundle.putInt("type", 0)
                    Navigator.start(mContext, SportListActivity::class.java, bundle)
                }

                1 -> {
                    Navigator.start(mContext, SleepActivity::class.java, bundle)
                }

                2 -> {
                    Navigator.start(mContext, HeartActivity::class.java, bundle)
                }

                3 -> {
                    Navigator.start(mContext, EJ::class.java, bundle)
                }

                4 -> {
                    Navigator.start(mContext, BpActivity::class.java, bundle)
                }

                5 -> {
                    Navigator.start(mContext, BoActivity::class.java, bundle)
                }

                6 -> {
                    Navigator.start(mContext, DS::class.java, bundle)
                }

                7 -> {
                    Navigator.start(mContext, EA::class.java, bundle)
                }

                9 -> {
                    Navigator.start(mContext, DY::class.java, bundle)
                }

                11 -> {
                    Navigator.start(mContext, EH::class.java, bundle)

                }

                12 -> {

                    // Type 12 does not pass the bundle. The target depends only on whether
                    // MenstrualManager reports stored data.
                    if (MenstrualManager.hasData()) {
                        Navigator.start(mContext, EQ::class.java)
                    } else {
                        Navigator.start(mContext, EP::class.java)
                    }
                }

                14 -> {
                    Navigator.start(mContext, RainbowActivity::class.java, bundle)
                }


            }
        }
        // Taps on child views inside a card are handled apart from the card tap, and no login
        // check is made here.
        itemAdapter.setOnItemChildClickListener { _, view, position ->
            val entity = itemAdapter.data[position]
            // cons_ta opens the friend page for any card type, before tv_start_sport or the type
            // switch are looked at.
            if (view.id == R.id.cons_ta) {
                Navigator.start(mContext, FriendHomeActivity::class.java)
                return@setOnItemChildClickListener

            }
            if (view.id == R.id.tv_start_sport) {
                // Start-sport switches the main navigation to tab 1 and posts sport index 0. Any
                // other child of a type 0 card posts index 1 instead, so the two land on different
                // pages of that tab.
                GlobalLiveDataManager.getInstance().mainNavigationLiveData
                    .postValue(MainNavigationEvent.createSelectTab(1))
                GlobalLiveDataManager.getInstance().sportIndexLiveData.postValue(0)
            } else {
                // Other child clicks are handled only for types 0 to 3. Types 1 to 3 open their
                // screens without the lastTime bundle.
                when (entity.dataType) {
                    0 -> {
                        GlobalLiveDataManager.getInstance().mainNavigationLiveData
                            .postValue(MainNavigationEvent.createSelectTab(1))
                        GlobalLiveDataManager.getInstance().sportIndexLiveData.postValue(1)
                    }

                    1 -> {
                        Navigator.start(mContext, SleepActivity::class.java)
                    }

                    2 -> {
                        Navigator.start(mContext, HeartActivity::class.java)
                    }

                    3 -> {
                        Navigator.start(mContext, EK::class.java)
                    }
                }
            }
        }

        // The edit entry is added once as an adapter footer, so it stays below the cards when
        // setList replaces them.
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_home_edit_layout, null)
        view.setOnClickListener {
            editCardLaunch.launch(Intent(activity, BJ::class.java))

        }
        itemAdapter.addFooterView(view)
    }

    private fun syncData() {
        LogUtils.i(TAG, "syncData start")
        // 先刷新课程
        val fragment =
            childFragmentManager.findFragmentById(R.id.homeCourseFragment) as? HomeCourseFragment
        fragment?.setFromType("0")
        fragment?.refresh("0")
        // Without a connection the pull ends at once. deviceEventRefresh still reloads local data
        // and runs the upload and warning check.
        if (!service.isConnected()) {
            mBinding.refreshLayout.finishRefresh()
            deviceEventRefresh()
            Log.i(TAG, "设备未连接")
            return
        }
        val deviceMac = service.getCurrentDeviceMac()
        val deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(deviceMac)
        // Sync is skipped only when both the feature check and the isOta flag from the stored
        // device info hold. With no stored info the ?. chain yields null, the comparison is false,
        // and sync goes ahead.
        if (DeviceDao.isSupport(123) && (deviceInfoModel?.analyzeByte11()?.isOta == true)) {
            LogUtils.d(TAG, " 正在OTA 不进行数据同步")
            mBinding.refreshLayout.finishRefresh()
            return
        }
        // The time sync is sent first. Nothing waits for its result before the weather and data
        // orders follow.
        service.sendData(BleOrderManager.getWatchService().setTimeSync())

        //天气数据同步
        GetDeviceDataBiz.weatherOrder(deviceInfoModel)
        // 从SharedPreferences获取上次同步的时间戳
        lastTime = PreferencesUtils.getLong(
            mContext,
            DeviceKeyInfo.getLastRefreshBandTimestampKey(deviceMac),
            0L,
        )
        currentTime = System.currentTimeMillis()
        // A stored 0 means no earlier sync for this MAC, and lastTime then equals currentTime. For
        // example, stored 0 and now T gives setSyncDataHr(T), while stored S gives
        // setSyncDataHr(S); T is saved only when onTimeOutEvent runs.
        if (lastTime == 0L) {
            lastTime = currentTime
        }
        // The chain continues in handlerWrite once the device service reports the write result for
        // the time-data order tag.
        service.sendData(BleOrderManager.getWatchService().setSyncDataHr(lastTime))
    }

    /**
     * Second step of the refresh chain, fed by TYPE_DEVICE_WRITE. Tags are compared as exact
     * strings, and any other tag is ignored. A failed time-data order stops the spinner. A
     * successful one starts TimeOutBiz for the current MAC and requests sleep data from one day
     * before now.
     */
    fun handlerWrite(order: String, isSuccess: Boolean) {
        if (order == "下拉同步时间数据2.0") {
            if (!isSuccess) {
                mBinding.refreshLayout.finishRefresh()
                return
            }
            // The timer is started before the sleep request is sent, so it already covers that
            // request.
            TimeOutBiz.getInstance().start(service.getCurrentDeviceMac())
            service.sendData(
                BleOrderManager.getWatchService().syncSleepData(
                    DateUtil.addDay(
                        System.currentTimeMillis(),
                        -1,
                    ),
                ),
            )
        } else if (order == "下拉同步睡眠数据") {
            if (!isSuccess) {
                mBinding.refreshLayout.finishRefresh()
                // On sleep failure the timer is cancelled as well as the spinner stopped. On
                // time-data failure the timer had not been started, so only the spinner stops
                // there.
                TimeOutBiz.getInstance().cancel()
            } else {
                // A successful sleep order only calls setWake. The refresh then ends through the
                // GetBleDataOver event, not here.
                TimeOutBiz.getInstance().setWake()
            }
        }
    }

    /**
     * Final step of a band sync, delivered on the main thread. currentTime saved under the MAC's
     * key becomes lastTime on the next syncData. Setting deviceRefreshData to true then triggers
     * deviceEventRefresh through the observer in addObserve.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeOutEvent(event: GetBleDataOver) {
        LogUtils.i(TAG, "设备回传, 数据已经接收完毕")
        // Once the fragment is detached the event is dropped, so neither the timestamp nor the
        // views are touched.
        if (isDetached) {
            return
        }
        val macAddress = service.getCurrentDeviceMac()
        PreferencesUtils.putLong(
            mContext,
            DeviceKeyInfo.getLastRefreshBandTimestampKey(macAddress),
            currentTime,
        )
        mBinding.refreshLayout.finishRefresh()
        // Assigning value directly needs the main thread, which ThreadMode.MAIN provides.
        mViewModel.deviceRefreshData.value = true
    }

    /**
     * First load of the page: view model data comes first, then autoRefresh, which reaches
     * syncData through the refresh listener.
     */
    override fun lazyLoadData() {
        mViewModel.initData(mContext)
        mBinding.refreshLayout.autoRefresh()
    }

    override fun addObserve() {
        mViewModel.menuLiveData.observe(this) {
            showMenuData(it)
        }
        // Each new card list replaces the adapter data, then asks for the health data of every
        // card's dataType in one vararg call. For example, cards of types 0, 1 and 2 lead to
        // getHealthData(0, 1, 2).
        mViewModel.dataLiveData.observe(this) {
            itemAdapter.setList(it)
            mViewModel.getHealthData(
                *it.map {
                    it.dataType
                }.toIntArray(),
            )
        }
        mViewModel.stepLiveData.observe(this) {
            if (it != null) {
                showStepRecord(it)
            }
        }
        mViewModel.deviceRefreshData.observe(this) { deviceEventRefresh() }
        // Each pair updates one card: first is cast to Int and passed with second to setData.
        mViewModel.notifyDataLiveData.observe(this) {
            it.forEach {
                itemAdapter.setData(it.first as Int, it.second)
            }

        }
        // A unit change redraws cards of type 3 in place, then reloads steps and type 0 data. This
        // matters because showStepRecord reads the unit label from getUnit.
        GlobalLiveDataManager.getInstance().unitLivedata.observe(this) {
            itemAdapter.data.forEachIndexed { index, it ->
                if (it.dataType == 3) {
                    itemAdapter.notifyItemChanged(index)
                }
            }
            mViewModel.getStepList()
            mViewModel.getHealthData(
                0
            )

        }
        // A goal change reloads steps, which redraws the remaining-steps text and viewStep against
        // the new goal, and reloads type 14 data.
        GlobalLiveDataManager.getInstance().goalNumLivedata.observe(this) {
            mViewModel.getStepList()
            mViewModel.getHealthData(14)
        }
        GlobalLiveDataManager.getInstance().motionRecordLiveData.observe(this) {
            mViewModel.getHealthData(0)
        }
    }

    private fun showMenuData(list: List<HomeMenuEntity>) {
        // Every menu emission is logged in full as JSON.
        LogUtils.e(TAG, "-------->>>菜单： ${Gson().toJson(list)}")
        if (CollectionUtils.isEmpty(list)) {
            mBinding.rvMenu.visibility = View.GONE
        } else {
            mBinding.rvMenu.visibility = View.VISIBLE
            val adapter = MenuAdapter(list.toMutableList())
            mBinding.rvMenu.addItemDecoration(
                MenuItemDecoration(
                    UIHelper.dp2px(6f),
                ),
            )
            val manager = LinearLayoutManager(mContext)
            manager.orientation = RecyclerView.HORIZONTAL
            mBinding.rvMenu.layoutManager = manager
            mBinding.rvMenu.adapter = adapter
            // Items with an empty jumpParam do nothing. The rest share one 500 ms debounce key, so
            // of two menu taps within 500 ms only the first goes through.
            adapter.setOnItemClickListener { _, _, position ->
                val data = adapter.data
                val jumpParam = data[position].jumpParam
                if (TextUtils.isEmpty(jumpParam)) return@setOnItemClickListener
                if (!DebouncingUtils.isValid("setOnItemClickListener", 500)) return@setOnItemClickListener
                // jumpParam selects a native screen. Any value not listed falls to the web branch
                // at the end.
                when (jumpParam) {
                    //健康预警 = 13
                    "13" -> {
                        if (!UserDao.hasLogin()) {
                            Navigator.start(mContext, LoginActivity::class.java)
                            return@setOnItemClickListener
                        }
                        // State 0 opens the service intro FK and any other state the opened-service screen; the state is passed on as
                        // "openType".
                        val healthyWarnStatus = HealthWarningDao.openState()
                        PageEventManager.get()
                            .onEventMessage(PageEventConstants.EVENT_HEALTH_WARNING)
                        val clz =
                            if (healthyWarnStatus == 0) {
                                FK::class.java
                            } else {
                                HealthWarningServiceOpenActivity::class.java
                            }
                        val bundle = Bundle()
                        bundle.putInt("openType", healthyWarnStatus)
                        Navigator.start(mContext, clz, bundle)
                    }

                    // 切换到主导航第二页
                    "14", "15", "16", "17", "30", -> {
                        (activity as MainActivity).selectPage(1)
                    }

                    // 日报
                    "28" -> {
                        HealthReportDialog.showHealthReportDialog(mContext)
                    }
                    "31" -> {
                        ToastUtils.showShort(StringUtils.getString(R.string.tip_21_0204_02))
                    }
                    "39" -> {
                        // "39" and "40" open the same screen, told apart only by the "from" extra,
                        // 0 or 1.
                        startActivity(
                            Intent(context, SoothingMusicActivity::class.java).putExtra("from", 0),
                        )
                    }
                    "40" -> {
                        startActivity(
                            Intent(context, SoothingMusicActivity::class.java).putExtra("from", 1),
                        )
                    }
                    "41" -> {
                        startActivity(
                            Intent(context, BreathTrainCourseActivity::class.java),
                        )
                    }

                    "1" -> {
                        Navigator.start(mContext, FriendHomeActivity::class.java)
                    }

                    // 其余菜单以网页打开
                    else -> {
                        // The web page uses jumpType as its URL and menuName as its title.
                        // jumpParam only routes.
                        val h5Service = ServiceManager.getH5Service()
                        val config = H5Config.Builder()
                            .setTitle(data[position].menuName)
                            .setUrl(data[position].jumpType)
                            .build()
                        h5Service.open(
                            mContext,
                            config,
                        )
                    }
                }
            }
            ViewUtils.setViewRoundedCorner(mBinding.rvMenu)
        }
    }

    /**
     * Fills the step header from the step records. Without a user, the goal falls back to 8000 and
     * the user id to 0. StepHelp returns steps, kcal and distance as a triple.
     */
    private fun showStepRecord(list: List<HealthData>) {
        val userInfo = UserDao.getUser()
        var userGoal = 8000
        var userId = 0L
        if (userInfo != null) {
            userGoal = userInfo.goalNum
            userId = userInfo.uid.toLong()
        }
        val stepAllData = StepHelp.getStepAllData(list)
        val stepCount = stepAllData.first.toInt()
        val kcal = stepAllData.second
        val miles = stepAllData.third
        // A count below 0 is shown as 0 in viewStep, while the remaining-steps text uses the raw
        // stepCount.
        val showCount = if (stepCount > 0) stepCount else 0
        // Distance goes through Km2Mile and is formatted with two decimals under Locale.ENGLISH,
        // so the separator is always a dot. For example, a converted 3.456 becomes "3.46".
        val distance = java.lang.String.format(
            Locale.ENGLISH,
            "%.2f",
            UnitConvertUtils.Km2Mile(miles),
        )

        // 目标步数 - 步数>0  展示差多少步达成，步数<=0 达成目标
        if (userGoal - stepCount > 0) {
            val format = getString(R.string.sport_diff)
            val styleString = getStyle(format, (userGoal - stepCount).toString())
            mBinding.llSport.tvSportStep.text = styleString
        } else {
            mBinding.llSport.tvSportStep.text =
                getString(R.string.tip_21_0113_2) + "  " + getString(R.string.standard)
        }

        val date = DateUtil.toString(
            Date(System.currentTimeMillis()),
            "yyyyMMdd",
        )
        // Saved each time the header is drawn, against the user id and today's date as an
        // eight-digit yyyyMMdd number.
        mViewModel.saveStep(userId.toInt(), stepCount, date.toInt())
        mBinding.llSport.viewStep.setCurrentCount(userGoal, showCount)
        // A getUnit() of 1 picks unit_gongli, and any other value picks mile. The label is
        // appended after styling, so it keeps the normal size.
        val unitStr =
            getString(if (UnitConvertUtils.getUnit() == 1) R.string.unit_gongli else R.string.mile)

        val format1 = getString(R.string.sport_kacl)
        val styleString1 = getStyle(format1, kcal.toString())
        mBinding.llSport.tvSportKacl.text = styleString1

        val format2 = getString(R.string.sport_distance)
        val styleString2 = getStyle(format2, distance)
        mBinding.llSport.tvSportDistance.text = styleString2.append(unitStr)

    }


    private fun initClickListener() {
        mBinding.ivMenuMore.setOnClickListener {
            showMenu()
        }
        mBinding.llSport.root.setOnClickListener {
            if (!UserDao.hasLogin()) {
                Navigator.start(mContext, LoginActivity::class.java)
                return@setOnClickListener
            }
            // The step header opens DI only for a logged-in user; otherwise the login screen
            // opens.
            startActivity(Intent(activity, DI::class.java))
        }
    }

    private fun showMenu() {
        // The menu dialog opens only when the host activity is JU; otherwise the button does
        // nothing.
        if (activity is JU) {
            (activity as JU).showMenuDialog()
        }
    }

    /**
     * Shared tail of every refresh, run both when no band is connected and after the band reports
     * all data received. It reloads view model data, starts the upload for the current MAC,
     * uploads sport data, and runs the warning check off the main thread.
     */
    private fun deviceEventRefresh() {
        mViewModel.load()
        val macAddress = service.getCurrentDeviceMac()
        HiDataManager.startUpload(macAddress)
        HiDataManager.execUploadDeviceSportData()
        // A new MainScope is made on each call, and checkLastWarningDataWarning runs in it on the
        // IO dispatcher.
        val coroutineScope = MainScope()
        coroutineScope.launch(Dispatchers.IO) {
            HealthWarningListener.checkLastWarningDataWarning()
        }
    }

    /**
     * Undoes each registration made in initViews: EventBus, the device listener, the health-change
     * keys and the card listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        service.unregisterListener(mCallback)
        unregisterHealthDataListener()
        HomeCardManager.getInstance().unregisterListener()
    }

    /**
     * Six keys share one listener. unregisterHealthDataListener must list exactly the same keys,
     * so that each registration made here is removed.
     */
    private fun registerHealthDataListener() {
        HealthChangeManager.getInstance()
            .registerListener(10000, dataChangeListener)
        HealthChangeManager.getInstance()
            .registerListener(10002, dataChangeListener)
        HealthChangeManager.getInstance()
            .registerListener(10004, dataChangeListener)
        HealthChangeManager.getInstance()
            .registerListener(10007, dataChangeListener)
        HealthChangeManager.getInstance()
            .registerListener(10011, dataChangeListener)
        HealthChangeManager.getInstance()
            .registerListener(30002, dataChangeListener)

    }

    private fun unregisterHealthDataListener() {
        HealthChangeManager.getInstance()
            .unregisterListener(10000, dataChangeListener)
        HealthChangeManager.getInstance()
            .unregisterListener(10002, dataChangeListener)
        HealthChangeManager.getInstance()
            .unregisterListener(10004, dataChangeListener)
        HealthChangeManager.getInstance()
            .unregisterListener(10007, dataChangeListener)
        HealthChangeManager.getInstance()
            .unregisterListener(10011, dataChangeListener)
        HealthChangeManager.getInstance()
            .unregisterListener(30002, dataChangeListener)

    }


    /**
     * Formats desc with value, then enlarges to 18 dp and darkens the first occurrence of value in
     * the result. For example, "Need %s more" with "1500" gives "Need 1500 more", with both spans
     * covering characters 5 to 9. If value's text also appears earlier, that earlier spot gets the
     * style. The builder is returned so callers can append more, as the distance line does.
     */
    private fun getStyle(desc: String, value: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        val s = String.format(Locale.ENGLISH, desc, value)
        spannable.append(s)
        spannable.setSpan(
            AbsoluteSizeSpan(18, true),
            s.indexOf(value),
            s.indexOf(value) + value.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#282828")),
            s.indexOf(value),
            s.indexOf(value) + value.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannable
    }
}
