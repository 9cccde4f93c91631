/*
 * Shows one finished workout. loadData builds a query from the launch extras, fetches the detail
 * on an IO thread and hands the result to show on the main thread. show fills the title, distance,
 * summary, map track, per-kilometre paces and the two charts. The activity's create, resume,
 * pause, save-state and destroy callbacks are forwarded to mapView, because the map view relies on
 * receiving them.
 */
package e

import android.graphics.Color
import android.os.Bundle
import android.view.View
import bf.FQ
import bx.NH
import bx.NI
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.sport.SportResultModel
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.sport.SportTypeHelp
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ActivitySportDetailBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** One workout's detail (extras movementType + syncId, or id): summary, track on a map, pace per km, heart-rate and altitude charts. */
class BL : BaseActivity<NoViewModel, ActivitySportDetailBinding>() {
    private var track: Polyline? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // The map view gets its onCreate with the saved state before the base setup runs, so it is
        // created before any later step uses its map.
        mBinding.mapView.onCreate(savedInstanceState)
        super.initViews(savedInstanceState)
    }

    override fun initViews() {
        mBinding.topBar.setCallBack(this::finish)
    }

    override fun loadData() {
        val query = HashMap<String, Any>()
        // movementType falls back to 0 when the extra is missing. syncId and id are added only
        // when present, so the query may hold movementType alone.
        query["movementType"] = intent.getIntExtra("movementType", 0)
        intent.getStringExtra("syncId")?.let { query["syncId"] = it }
        if (intent.hasExtra("id")) query["id"] = intent.getIntExtra("id", 0)
        RetrofitManager.instance.apiWake().getSportDetail(query).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<SportResultModel>() {
                override fun onSuccess(t: SportResultModel) = show(t)
                // On failure the title shows the no-record text, and the other views keep their
                // layout defaults.
                override fun onFail(code: Int, msg: String) = mBinding.tvTitle.setText(R.string.sport_no_record)
            })
    }

    private fun show(d: SportResultModel) {
        // startTime is multiplied by 1000 before formatting, so it is read as seconds.
        mBinding.tvTitle.text = DateUtil.toString(d.startTime * 1000, "yyyy-MM-dd HH:mm") + " " + getString(SportTypeHelp.getSportIdName(d.movementType))
        // The distance is divided by 1000 before Km2Mile. For example, 5230 becomes 5.23, shown
        // with two decimals. The label is unit_gongli when getUnit() is 1, otherwise mile.
        mBinding.tvDistance.text = NumberUtils.formatNumberToStr(UnitConvertUtils.Km2Mile(d.distance / 1000f), 2) +
            getString(if (UnitConvertUtils.getUnit() == 1) R.string.unit_gongli else R.string.mile)
        mBinding.tvSummary.text = getString(R.string.sport_detail_summary, CommonUtil.convertSecond(d.duration), NumberUtils.formatNumberToStr(d.kcal, 1), d.step)
        val points = d.locations.orEmpty().map { LatLng(it.lat, it.lon) }
        // Without locations the map is hidden. Otherwise the camera centres on the middle point at
        // zoom 15; with 9 points that is index 4.
        mBinding.mapView.visibility = if (points.isEmpty()) View.GONE else View.VISIBLE
        if (points.isNotEmpty()) {
            track = mBinding.mapView.map.addPolyline(PolylineOptions().addAll(points).width(12f).color(Color.GREEN))
            mBinding.mapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(points[points.size / 2], 15f))
        }
        var last = 0
        // kmTimes are cumulative, so each pace is the difference from the previous entry. For
        // [300, 620], km 1 is 300 (5 and 0 by /60 and %60) and km 2 is 320 (5 and 20).
        mBinding.tvPace.text = d.kmTimes.orEmpty().mapIndexed { i, t ->
            val pace = t - last
            last = t
            getString(R.string.sport_km_pace, i + 1, pace / 60, pace % 60)
        }.joinToString("\n")
        val other = d.other
        val hearts = d.hearts.orEmpty()
        // Each chart is shown only when other is non-null and its sample list is not empty.
        mBinding.heartChart.visibility = if (other != null && hearts.isNotEmpty()) View.VISIBLE else View.GONE
        if (other != null && hearts.isNotEmpty()) {
            // The label span is the last timeStamp minus the first. A span of 1800 gives marks at
            // 0, 900 and 1800, labelled 0, 15 and 30.
            mBinding.heartChart.setLabels(labels(hearts.last().timeStamp - hearts.first().timeStamp))
            mBinding.heartChart.setData(other, hearts)
        }
        val alts = d.altitudes.orEmpty()
        mBinding.altitudeChart.visibility = if (other != null && alts.isNotEmpty()) View.VISIBLE else View.GONE
        if (other != null && alts.isNotEmpty()) {
            mBinding.altitudeChart.setLabels(labels(alts.last().timeStamp - alts.first().timeStamp))
            mBinding.altitudeChart.setData(other, alts)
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mBinding.mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding.mapView.onDestroy()
    }

    /** Minute marks at 0, 1/2 and the whole span (seconds). */
    private fun labels(span: Long) = listOf(0L, span / 2, span).map { FQ.SportScaleLabel(it.toFloat(), (it / 60).toString()) }
}
