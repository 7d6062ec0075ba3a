/*
 * Stateless UI and device helpers: underlining and blinking a TextView, opening a URL in any app
 * that handles ACTION_VIEW (WhatsApp chats take the same path), and a short vibration.
 */
package play.bazar.onLine.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

object Utilities {

    fun setUnderline(textView: TextView) {
        // The underline bit is or-ed into the existing flags, so any flags already set stay set.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Opens a WhatsApp chat with the Indian mobile [number] (given without country code).
     */
    fun openWhatsapp(activity: AppCompatActivity, context: Context, number: String) {
        openLink(activity, context, "http://api.whatsapp.com/send?phone=+91$number")
    }

    fun openLink(activity: AppCompatActivity, context: Context, link: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            // If no installed app can view the URI, the exception becomes this toast instead of a
            // crash.
            Toast.makeText(context, "No app found to open $link", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Makes the text blink until the view is recycled or its animation cleared.
     */
    fun animateText(textView: TextView, context: Context) {
        val blink = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        // Reverse mode with an infinite repeat count runs the fade-in back and forth: alpha goes
        // from 0 to 1, then from 1 to 0, without end.
        blink.repeatMode = Animation.REVERSE
        blink.repeatCount = Animation.INFINITE
        textView.startAnimation(blink)
    }

    @Suppress("DEPRECATION")
    fun vibratePhone(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // API 26 and above take a VibrationEffect. Older levels use the deprecated overload that
        // the suppression covers. Both vibrate for 200 ms.
        if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        else vibrator.vibrate(200)
    }
}
