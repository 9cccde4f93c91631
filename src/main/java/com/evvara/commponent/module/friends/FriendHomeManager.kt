package com.evvara.commponent.module.friends

import y.LI
import y.LJ
import y.LK

/** Keeps the phone's position up to date for the family and friends pages once location is allowed. */
class FriendHomeManager private constructor() {
    private var location: LK? = null
    private var lastLocation: LJ? = null

    /** Starts continuous location once; later calls keep the running one. */
    fun startLocation() {
        if (location != null) return
        location = LK.Builder().apply { onceLocation = false }.build()
        location?.startLocation(LI { lastLocation = it })
    }

    companion object {
        val instance: FriendHomeManager by lazy { FriendHomeManager() }
    }
}
