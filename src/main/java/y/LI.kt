package y

/** Location listener: told each new fix; last-known fixes and errors are optional. */
fun interface LI {
    fun onLocationChanged(location: LJ)

    /** A cached fix counts as a new one; null (no fix cached) is ignored. */
    fun onLastKnownLocation(location: LJ?) {
        location?.let { onLocationChanged(it) }
    }

    fun onLocationError(errCode: Int, errMsg: String) {}
}
