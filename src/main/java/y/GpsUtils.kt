package y

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.blankj.utilcode.util.Utils

/** Whether the phone's location and GPS are switched on, and the system page that switches them. */
object GpsUtils {
    private val manager: LocationManager
        get() = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(manager)

    fun isGpsEnabled(): Boolean = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    fun openGpsSettings() {
        Utils.getApp().startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
