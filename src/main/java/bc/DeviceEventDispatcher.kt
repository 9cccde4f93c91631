/*
 * Keeps a listener list for each event type and delivers events to it on the main thread. send
 * only posts a Runnable, so callers on any thread get onEvent calls later on the main looper.
 */
package bc

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.CollectionUtils
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import java.util.concurrent.CopyOnWriteArrayList

object DeviceEventDispatcher {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write lists let a posted delivery loop iterate safely even if a listener unregisters
     * during onEvent.
     */
    private val listenerMap = HashMap<EventType, CopyOnWriteArrayList<OnEventListener>>()

    @JvmStatic
    fun register(type: EventType, listener: OnEventListener) {
        // The list for a type is created on first registration, and a listener already in it is
        // not added twice.
        if (!listenerMap.containsKey(type)) {
            listenerMap[type] = CopyOnWriteArrayList()
        }
        val list = listenerMap[type]
        if (!list!!.contains(listener)) {
            list.add(listener)
        }
    }

    @JvmStatic
    fun unregister(callback: OnEventListener) {
        // Removes the listener from every type; emptied lists stay in the map.
        for (entry in listenerMap.entries) {
            entry.value.remove(callback)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun send(type: EventType, code: Int = 0, data: Any? = null) {
        // Events for types with no listeners are dropped, not kept. The list is checked now but
        // iterated later, so listeners added before the post runs also receive the event.
        if (!listenerMap.containsKey(type)) {
            return
        }
        val list = listenerMap[type]
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        handler.post {
            for (listener in list!!) {
                listener.onEvent(type, code, data)
            }
        }
    }


    @JvmStatic
    fun sendState(code: Int) {
        // State events carry the state as their code and no data.
        send(EventType.TYPE_DEVICE_STATE, code)
    }
}
