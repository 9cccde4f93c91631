/*
 * Displays a static map for one coordinate with the user's avatar as a marker, then hands a
 * screenshot of that map to a callback. The values given to newInstance travel as fragment
 * arguments and are read back in initViews. When the map reports it has loaded, moveCamera frames
 * the point, starts an asynchronous avatar load for the marker and schedules the screenshot on the
 * main thread. The MapView is driven by this fragment's lifecycle methods, and onDestroy removes
 * the pending screenshot before the map is torn down. The screenshot reaches the host only through
 * the callback set with setCallBack.
 */
package v;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.trace.TraceListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.evvara.common.base.BaseApplication;
import com.evvara.common.base.BaseFragment;
import com.evvara.common.base.BaseViewModel;
import com.evvara.commonui.utils.BitmapTools;
import com.evvara.commonui.utils.UIHelper;
import com.hh.hts.R;
import com.hh.hts.databinding.FragmentAmappathrecordBinding;

import java.util.List;

public class AmapPathRecordFragment extends BaseFragment<BaseViewModel, FragmentAmappathrecordBinding>
        implements AMap.OnMapLoadedListener, TraceListener {
    private boolean isMapLoaded = false;
    private double longitude = 0;
    private double latitude = 0;
    private AMap map;
    private String avatar;
    private OnSetMapImageBitmapCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reuses the fragment already registered under tag when a manager and a non-empty tag are
     * given; otherwise it creates a new one. Either way the arguments are replaced, so a reused
     * fragment picks up the new coordinates and avatar.
     */
    public static AmapPathRecordFragment newInstance(FragmentManager fragmentManager, String tag, double longitude, double latitude, String avatar) {
        AmapPathRecordFragment fragment = null;
        if (fragmentManager != null && !TextUtils.isEmpty(tag))
            fragment = (AmapPathRecordFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null)
            fragment = new AmapPathRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", longitude);
        bundle.putDouble("latitude", latitude);
        bundle.putString("avatar", avatar);
        // Arguments carry the values so that initViews can read them back after the fragment is
        // recreated.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView needs each lifecycle call forwarded; onCreate with the saved state must run
        // before the map is used in initViews.
        mBinding.mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Missing arguments fall back to 0 and an empty avatar; zero coordinates later make
        // moveCamera return without drawing anything.
        longitude = getArguments().getDouble("longitude", 0d);
        latitude = getArguments().getDouble("latitude", 0d);
        avatar = getArguments().getString("avatar", "");
        map = mBinding.mMapView.getMap();
        map.setOnMapLoadedListener(this);
        map.setTrafficEnabled(false);
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        // All gestures are off, so the framing set in moveCamera is not changed before the
        // screenshot is taken.
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        mBinding.mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mBinding.mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending screenshot runnable first keeps the delayed getMapScreenShot from
        // running after the MapView has been destroyed below.
        handler.removeCallbacksAndMessages(null);
        mBinding.mMapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // The flag is set before moveCamera because moveCamera returns early until it is true.
        isMapLoaded = true;
        moveCamera();
    }

    private void moveCamera() {
        if (!isMapLoaded) return;
        // Either coordinate being exactly 0 counts as no location, so a point on the equator or
        // the prime meridian is not shown.
        if (latitude == 0 || longitude == 0) return;
        Log.d("liu1108", "initLocationList");
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);

        LatLngBounds.Builder boundBuilder = LatLngBounds.builder();
        boundBuilder.include(new LatLng(latitude, longitude));
        int padding = UIHelper.dp2px(1250);
        // A bounds built from a single point has no span; the last inset reserves a 1250 dp strip
        // so the point sits in the area left above it. The zoomTo(18) that follows sets the zoom
        // level, which the one-point bounds does not fix.
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), 0, 0, 0, padding));
        map.moveCamera(CameraUpdateFactory.zoomTo(18f));
        Glide.with(BaseApplication.getContext())
                .asBitmap()
                .load(avatar)
                .into(new SimpleTarget<Bitmap>(UIHelper.dp2px(40f), UIHelper.dp2px(40f)) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        View view = View.inflate(BaseApplication.getContext(), R.layout.view_map_marker, null);
                        TextView title = view.findViewById(R.id.tvAgo);
                        ShapeableImageView mImageView = view.findViewById(R.id.ivHead);
                        mImageView.setImageBitmap(resource);
                        title.setText("文字");
                        title.setVisibility(View.GONE);
                        // The inflated marker layout is drawn to a bitmap, because the marker icon
                        // takes a bitmap rather than a live view; the time label is hidden in this
                        // view.
                        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromBitmap(BitmapTools.convertViewToBitmap(view))).draggable(true);
                        map.addMarker(markerOptions).showInfoWindow();
                    }
                });
        // Give the map a moment to render before taking the screenshot
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        // Only the single-argument screenshot overload forwards to the callback,
                        // which must be set before this runs.
                        callBack.onMapImageBitmap(bitmap);
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {

                    }
                });
            }
        }, 1000);

    }

    /**
     * The trace callbacks are empty; nothing in this fragment starts a trace.
     */
    @Override
    public void onRequestFailed(int i, String s) {

    }

    @Override
    public void onTraceProcessing(int i, int i1, List<LatLng> list) {

    }

    @Override
    public void onFinished(int i, List<LatLng> list, int i1, int i2) {

    }

    /**
     * Implemented by the host screen to receive the map screenshot taken in moveCamera.
     */
    public interface OnSetMapImageBitmapCallBack {
        void onMapImageBitmap(Bitmap bitmap);
    }

    public void setCallBack(OnSetMapImageBitmapCallBack callBack) {
        this.callBack = callBack;
    }
}
