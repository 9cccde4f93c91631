/*
 * Shows one tracked position on an AMap map with an avatar info window, a pulsing circle and a
 * relative time label. initMap sets up the my-location display and a listener that, while the
 * adapter has the user's own entry selected and the fragment is in the foreground, re-centres on
 * each device fix. freshMapPoint chooses between the device fix and a caller-supplied WGS-84 point
 * converted to GCJ-02, moves the camera and calls showMark. showMark clears the map, stores the
 * avatar URL and timestamp that getInfoWindow reads, adds the marker and starts a Timer whose
 * ticks redraw the circle on the main thread. onStop cancels the timer, and onDestroyView drops
 * the view references.
 */
package v;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.imageview.ShapeableImageView;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.LocationConverterUtils;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commponent.module.friends.OtherTool;
import com.evvara.health.module.friend.adapter.FriendHomeRecycleAdapter;
import com.evvara.health.util.aMap.MapUtil;
import com.hh.hts.R;

import java.util.Timer;
import java.util.TimerTask;

public class FriendMapFragment extends AmapFragment implements AMap.InfoWindowAdapter {
    private static final String TAG = "KY";
    private FriendHomeRecycleAdapter adapter;
    private String avatarUrl;
    private Bitmap bitmap;
    private Circle circle;
    private TextView title;
    private View markView;
    private ShapeableImageView circleImageView;
    private Location myLocation;
    private UserModel userModel;
    private boolean frontDesk;
    private Bitmap avatarBitmap;
    private Timer timer;
    private long imageTAG;

    @Override
    public void initMap() {
        Log.e(TAG, "initMap: ");
        // A zero timestamp hides the time label in getInfoWindow until showMark stores a real one.
        imageTAG = 0L;
        userModel = UserDao.getUser();
        // Location updates re-centre the map only when the adapter has the user's own entry
        // selected and the fragment is between onResume and onStop. Each update stamps the current
        // time in seconds.
        getMap().setOnMyLocationChangeListener(location -> {
            myLocation = location;
            if (adapter != null && adapter.isSekectMe() && frontDesk) {
                freshMapPoint(null, userModel.getAvatar(), System.currentTimeMillis() / 1000);
            }
        });
        getMap().moveCamera(CameraUpdateFactory.zoomTo(18));
        getMap().setTrafficEnabled(false);
        getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // The interval is in milliseconds, so a location fix arrives about every 10 seconds.
        myLocationStyle.interval(10 * 1000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        getMap().setMyLocationStyle(myLocationStyle);
        getMap().getUiSettings().setZoomControlsEnabled(false);
        getMap().setMyLocationEnabled(true);
        // With this adapter set, each marker's showInfoWindow builds its window from getInfoWindow
        // below.
        getMap().setInfoWindowAdapter(this);
        getMap().getUiSettings().setLogoBottomMargin(20);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        frontDesk = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        // Clearing frontDesk stops the location listener from calling freshMapPoint while the
        // fragment is stopped.
        frontDesk = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: ");
        // Reset so that a later getInfoWindow shows no time label until a new mark is set.
        imageTAG = 0L;
        super.onDestroyView();
        recycleBitmap();
        title = null;
        circleImageView = null;
        markView = null;
    }

    public void freshMapPoint(LatLng point, String avatarUrl, long time) {
        LatLng latLng;
        // The device fix is used only when the own entry is selected, a fix exists and no point is
        // passed; in every other case point is converted from WGS-84 to GCJ-02 and must be
        // non-null. The location listener passes null, so it takes the first branch.
        if (adapter != null && adapter.isSekectMe() && myLocation != null && point == null)
            latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        else {
            // 执行坐标转换
            LocationConverterUtils.LatLng latLngGcj02 = LocationConverterUtils.wgs84ToGcj02(
                    new LocationConverterUtils.LatLng(point.latitude, point.longitude));
            latLng = new LatLng(latLngGcj02.latitude, latLngGcj02.longitude);
        }
        if (getMap() != null)
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f));
        // The zoom is fixed at 18 on every refresh, whatever zoom the user had set.
        showMark(avatarUrl, latLng, time);
    }

    public void setAdapter(FriendHomeRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    private void showMark(String avatarUrl, LatLng latLng, long time) {
        // Clearing the map removes every overlay, including the previous marker and circle, so
        // each call leaves exactly one marker.
        removeMarker();
        this.avatarUrl = avatarUrl;
        // avatarUrl and imageTAG are stored before the marker is added, because showInfoWindow
        // calls getInfoWindow, which reads both.
        imageTAG = time;
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));
        if (getMap() != null)
            getMap().addMarker(markerOptions).showInfoWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Any earlier timer is cancelled first, so only one pulse animation runs at a time; its
        // period comes from MapUtil.getTimePeriod.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the circle update is posted to the
                // main looper before the map is touched.
                new Handler(Looper.getMainLooper()).post(() -> addCircle(latLng));
            }
        }, 0, MapUtil.getTimePeriod(1, 2000));
    }

    private void removeMarker() {
        try {
            AMap map = getMap();
            if (map == null) {
                return;
            }
            map.clear();

        } catch (Exception e) {
            // A failure to clear the map is only logged, and showMark goes on to add the new
            // marker.
            Log.e(TAG, e.getMessage());
        }
    }

    private int radius = 100;
    private boolean isAdd;

    // Pulses the circle radius between 80 and 100
    private void addCircle(LatLng latLng) {
        // radius starts at 100 with isAdd false, so the first tick draws 99 and later ticks step
        // down by 1 metre to 80, where isAdd flips and the radius climbs back to 100. Each tick
        // removes the old circle and adds a new one.
        if (isAdd) {
            radius = radius + 1;
        } else {
            radius = radius - 1;
        }
        if (circle != null)
            circle.remove();
        circle = getMap()
                .addCircle(new CircleOptions().center(latLng)
                        .radius(radius)
                        .fillColor(Color.argb(30, 18, 144, 255))
                        .strokeColor(Color.argb(30, 18, 144, 255)));
        if (radius == 100)
            isAdd = false;
        if (radius == 80)
            isAdd = true;
    }

    private void recycleBitmap() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    @Override
    public void againCreateMap() {
        super.againCreateMap();
        // Running initMap again reattaches the location listener, style and info window adapter to
        // the recreated map.
        initMap();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = View.inflate(f.AppContext.getContext(), R.layout.view_map_marker, null);
        TextView title = view.findViewById(R.id.tvAgo);
        ImageView mImageView = view.findViewById(R.id.ivHead);
        // imageTAG holds seconds, so it is multiplied by 1000 for the millisecond-based
        // getAgoTime; for example, 90 s becomes 90000 ms.
        title.setText(OtherTool.INSTANCE.getAgoTime(imageTAG * 1000));
        title.setVisibility(imageTAG == 0 ? View.GONE : View.VISIBLE);
        ImageUtil.loadImageWithCircleCrop(mImageView, avatarUrl);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here while getInfoWindow returns a view makes AMap use that whole custom
        // view as the window.
        return null;
    }
}
