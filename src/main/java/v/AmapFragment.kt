/*
 * Embeds a map view in a fragment and forwards the fragment's lifecycle and saved-state events to
 * it, so the view is created, resumed, paused, destroyed and saved along with the fragment.
 * initViews takes the map from the binding and applies the defaults in initMap: zoom 15, no
 * traffic, normal map type, a custom location style, no zoom controls and my-location on.
 * Subclasses can override initMap or call againCreateMap to rerun the view's create and resume
 * steps.
 */
package v

import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.MyLocationStyle
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.BaseViewModel
import com.hh.hts.databinding.FragmentAmapBinding

open class AmapFragment : BaseFragment<BaseViewModel, FragmentAmapBinding>() {
    /**
     * Null until initViews runs, and initMap uses safe calls, so it does nothing while this is
     * null.
     */
    var map: AMap? = null
    var bundler: Bundle? = null

    override fun initViews() {
        map = getMBinding().mMapView.map
        initMap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view gets its create call here, with the saved state, before any resume reaches it.
        getMBinding().mMapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        getMBinding().mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        getMBinding().mMapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to onDestroyView because the binding's view goes away with the fragment's view.
        getMBinding().mMapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMBinding().mMapView.onSaveInstanceState(outState)
    }

    open fun initMap() {
        //設定縮放級別
        map?.moveCamera(CameraUpdateFactory.zoomTo(15f))

        //關閉即時交通圖層
        map?.isTrafficEnabled = false

        //显示普通地图
        map?.mapType = AMap.MAP_TYPE_NORMAL

        //設定紅色定位點的樣式
        val myLocationStyle = MyLocationStyle().apply {
            myLocationType(1) //定位模式
            strokeColor(0) //設定圓形的邊框顏色
            radiusFillColor(0) //設定圓形的填充顏色
        }
        map?.setMyLocationStyle(myLocationStyle)

        //進行設定，縮放控件
        map?.uiSettings?.apply {
            isZoomControlsEnabled = false//关闭放大缩小控件

        }

        //設定是否開啟自身定位
        map?.isMyLocationEnabled = true

        map?.uiSettings?.setLogoBottomMargin(-50)//隐藏logo
    }

    open fun againCreateMap() {
        // Passes bundler, which this class never assigns, so the view is recreated with null state
        // unless a subclass sets it.
        getMBinding().mMapView.onCreate(bundler)
        getMBinding().mMapView.onResume()
    }
}
