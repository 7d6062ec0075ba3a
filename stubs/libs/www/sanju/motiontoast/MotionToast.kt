// Stand-in for the motion toast library, which no registry here serves: darkToast shows a plain
// Toast with the title and the message.
package www.sanju.motiontoast

import android.app.Activity
import android.graphics.Typeface
import android.widget.Toast

class MotionToast {
    companion object {
        const val GRAVITY_BOTTOM = 80
        const val SHORT_DURATION = 2000L

        fun darkToast(
            activity: Activity, title: String, message: String, style: MotionToastStyle,
            position: Int, duration: Long, font: Typeface?
        ) {
            val length = if (duration > SHORT_DURATION) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            Toast.makeText(activity, "$title: $message", length).show()
        }
    }
}
