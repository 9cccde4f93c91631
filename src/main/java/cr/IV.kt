package cr

import android.content.Context
import android.content.Intent
import e.BL

/** Opens a course workout's record (type 6) by its record id, in the workout detail screen. */
class IV {
    companion object {
        fun start(context: Context, id: Int) =
            context.startActivity(Intent(context, BL::class.java).putExtra("movementType", 6).putExtra("id", id))
    }
}
