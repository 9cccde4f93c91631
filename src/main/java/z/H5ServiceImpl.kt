/*
 * Opens the CR screen with the given H5Config, passed as a Serializable under the key "config".
 * init does nothing.
 */
package z

import android.content.Context
import android.os.Bundle
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.h5.H5Config
import com.evvara.commponent.module.h5.H5Service

class H5ServiceImpl : H5Service {

    override fun open(context: Context, config: H5Config) {
        val bundle = Bundle()
        bundle.putSerializable("config", config)
        Navigator.start(context, CR::class.java, bundle)
    }

    override fun init(context: Context) {

    }
}
