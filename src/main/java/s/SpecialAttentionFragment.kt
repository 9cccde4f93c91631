/*
 * Shows the user's own position on a map as an avatar marker with a pulsing circle, and loads
 * followed friends into a list adapter. initViews calls initMapView only once location permission
 * is held. After that, each location update, or a tap on the GPS button, goes through
 * showMarkView. showMarkView clears the map and, once the avatar loads, renders a marker view to a
 * bitmap and restarts a repeating timer whose ticks call addCircle. The fragment forwards its
 * lifecycle calls to the MapView and cancels the timer on destroy.
 */
package s

import a.TopBar
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.RxTimerUtil
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commponent.module.friends.AMapLocationService
import com.evvara.health.module.friend.ui.adapter.FollowUserAdapter
import com.evvara.health.module.friend.viewModel.FriendSpecialAttentionViewModel
import com.hh.hts.R
import com.hh.hts.databinding.FragmentSpecialAttentionBinding
import com.hh.hts.databinding.ViewMapMarkerBinding

/**
 *特别关注tab
 */
class SpecialAttentionFragment : BaseFragment<FriendSpecialAttentionViewModel, FragmentSpecialAttentionBinding>() {
    /**
     * Latest location from the map's listener. It is null until the first update, and while it is
     * null the GPS button uses AMapLocationService's stored point instead.
     */
    private var myLocation: Location? = null
    /**
     * The circle last drawn by addCircle. Each tick removes it before adding the next, so only one
     * pulse circle is visible at a time.
     */
    private var circle: Circle? = null
    private var isIncrement = false//显示圆的半径是否在增加
    override fun initViews() {
        // MapView needs the fragment's lifecycle forwarded, here and in onResume, onPause,
        // onDestroy and onSaveInstanceState. Passing null means no saved map state is restored.
        mBinding.mapView.onCreate(null)
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                activity?.finish()
            }

            override fun onClickMenu() {
                showPop()
            }
        })
        // The map is set up only when both coarse and fine location are granted. On denial a tip
        // dialog is shown, and its callback finishes the host activity.
        if (!PermissionUtils.isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        initMapView()
                    }

                    override fun onDenied() {
                        CommonTipDialog.showPermissionsTip(requireContext()) {
                            requireActivity().finish()
                        }
                    }
                }).request()
        } else {
            initMapView()
        }
    }

    override fun onResume() {
        super.onResume()
        mBinding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mBinding.mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding.mapView.onDestroy()
        // Stops the circle ticks so that addCircle is not called on a destroyed map.
        rxTimerUtil.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mBinding.mapView.onSaveInstanceState(outState)
    }

    private fun initMapView() {

        mBinding.mapView.map.moveCamera(CameraUpdateFactory.zoomTo(18f))
        mBinding.mapView.map.isTrafficEnabled = false//关闭交通图层
        mBinding.mapView.map.mapType = AMap.MAP_TYPE_NORMAL
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        // Requests a location update every 60 * 1000 = 60000 ms.
        myLocationStyle.interval(60 * 1000L)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map))
        myLocationStyle.strokeColor(Color.RED)// 定位点蓝点圈的颜色
        myLocationStyle.radiusFillColor(Color.RED)// 定位点蓝点圈的填充颜色
        myLocationStyle.showMyLocation(true)
        mBinding.mapView.map.myLocationStyle = myLocationStyle
        mBinding.mapView.map.uiSettings.isZoomControlsEnabled = false
        mBinding.mapView.map.isMyLocationEnabled = true
        mBinding.mapView.map.uiSettings.setLogoBottomMargin(-50)//不显示标志
        // Each update stores the location and redraws the marker. The !! throws if the map ever
        // delivers a null location.
        mBinding.mapView.map.setOnMyLocationChangeListener { location: Location? ->
            myLocation = location
            val lat = location!!.latitude
            val lng = location.longitude
            val headAddress = UserDao.getUser().avatar
            val time = location.time
            showMarkView(lat, lng, headAddress, time)
        }
        mBinding.btnRefresh.setOnClickListener {

        }
        mBinding.btnGps.setOnClickListener {
            // Each field falls back to AMapLocationService's point on its own when no map update
            // has arrived yet.
            val locationPoint = AMapLocationService.locationPoint
            val lat = myLocation?.latitude ?: locationPoint.latData
            val lng = myLocation?.longitude ?: locationPoint.lonData
            val headAddress = UserDao.getUser().avatar
            val time = myLocation?.time ?: locationPoint.time
            showMarkView(lat, lng, headAddress, time)
        }
        mBinding.btnShare.setOnClickListener {

        }
        mBinding.btnNavigation.setOnClickListener {

        }
    }

    override fun lazyLoadData() {
        mViewModel.loadFriends()
    }

    private val mAdapter = FollowUserAdapter(null, 1, null)

    override fun addObserve() {
        // A null or empty list returns early, so the adapter keeps whatever data it already had.
        mViewModel.friendsData.observe(this) { userInfoListBean ->
            val userInfos = userInfoListBean.userInfos
            if (userInfos.isNullOrEmpty()) {
                return@observe
            }
            mAdapter.setNewInstance(userInfoListBean.userInfos)
        }
    }

    private fun showMarkView(lat: Double, lng: Double, headUrl: String, timestamp: Long) {
        // clear() also removes the previous marker and circle, so repeated calls leave only the
        // newest marker.
        mBinding.mapView.map.clear()
        val markView = ViewMapMarkerBinding.inflate(layoutInflater)
        val latLng = LatLng(lat, lng)
        mBinding.mapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
        markView.tvAgo.text = TimeUtils.getFriendlyTimeSpanByNow(timestamp)
        // The marker is built inside the image callback because the avatar must be set on the view
        // before view2Bitmap snapshots it. The marker icon is a static bitmap and would not pick
        // up a later change.
        ImageUtil.getBitMap(requireActivity(), headUrl, 20L) { resource: Bitmap?, url: String?, millsToFinish: Long ->
            markView.ivHead.setImageBitmap(resource)
            val bitmap = ImageUtils.view2Bitmap(markView.root)
            mBinding.mapView.map.addMarker(MarkerOptions().position(latLng).draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                .showInfoWindow()
            // Cancelling first keeps a single timer running when showMarkView is called again. The
            // interval(0, 200) call then starts ticks that each redraw the circle around this
            // marker.
            rxTimerUtil.cancel()
            rxTimerUtil.interval(0, 200) { addCircle(latLng) }
        }
    }

    /**
     * Starts at 60.0, the upper bound of the pulse, and addCircle keeps it between 40.0 and 60.0.
     */
    private var radius = 60.0//通过该值控制显示圆的大小
    private val rxTimerUtil = RxTimerUtil()
    /**
     * Steps the radius by 1.0 per tick and redraws. From 60 it falls 59, 58 … 40 over 20 ticks,
     * flips to growing, rises back to 60 and flips again, a 40-tick cycle. The exact == checks
     * work because whole-number steps from 60.0 are exact in a Double.
     */
    private fun addCircle(latLng: LatLng) {
        if (!isIncrement) {
            radius -= 1.0
        }
        if (isIncrement) {
            radius += 1.0
        }
        circle?.remove()
        circle = mBinding.mapView.map.addCircle(
            CircleOptions().center(latLng).radius(radius)
                .fillColor(Color.parseColor("#14F96623"))// 设置透明色
                .strokeColor(Color.parseColor("#ADF96623"))
                .strokeWidth(5f))
        // The direction flips only after drawing, so each bound is drawn once before the radius
        // turns back.
        if (radius == 60.0) {
            isIncrement = false
        }
        if (radius == 40.0) {
            isIncrement = true
        }
    }

    private fun showPop() {
        val friendAddPop = FriendAddPop(requireContext())
        // Offsetting by the top bar's width minus the popup's fixed width lines up the popup's
        // right edge with the bar's right edge.
        val x = mBinding.topBar.width - friendAddPop.width
        friendAddPop.showAsDropDown(mBinding.topBar, x, 0, Gravity.START)
    }


}
