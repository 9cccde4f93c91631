package com.evvara.commponent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Starts the app's screens by class, with optional extras and a request code.
 */
object Navigator {
    @JvmStatic
    fun start(context: Context, clazz: Class<*>) {
        start(context, clazz, null)
    }

    @JvmStatic
    fun start(context: Context, clazz: Class<*>, bundle: Bundle?) {
        val intent = intent(context, clazz, bundle)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** With an Activity the result comes back to it under requestCode; any other context just starts the screen. */
    @JvmStatic
    fun start(context: Context, clazz: Class<*>, bundle: Bundle?, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent(context, clazz, bundle), requestCode)
        } else {
            start(context, clazz, bundle)
        }
    }

    /** Opens the screen registered under an ARouter path. */
    @JvmStatic
    fun start(context: Context, path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    private fun intent(context: Context, clazz: Class<*>, bundle: Bundle?): Intent {
        val intent = Intent(context, clazz)
        if (bundle != null) intent.putExtras(bundle)
        return intent
    }
}
