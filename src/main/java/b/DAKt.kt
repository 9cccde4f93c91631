/*
 * Wraps two lambdas, each defaulting to a no-op, in a DA callback. The wrapper is registered with
 * setActionCallback and returned, so the caller keeps its reference.
 */
package b

fun DA.addActionListener(
        onProgressChanged: (progress: Float) -> Unit = {}, onAnimationFinished: (progress: Float) -> Unit = {}
): DA.CircularProgressViewActionCallback {
    val callback = object : DA.CircularProgressViewActionCallback {
        override fun onProgressChanged(progress: Float) {
            onProgressChanged.invoke(progress)
        }

        override fun onAnimationFinished(progress: Float) {
            onAnimationFinished.invoke(progress)
        }
    }
    setActionCallback(callback)
    return callback
}
