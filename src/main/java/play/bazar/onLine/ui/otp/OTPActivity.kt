/*
 * Shows the activity_otpactivity layout and nothing else; backPressed closes this screen by
 * finishing the activity.
 */
package play.bazar.onLine.ui.otp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import play.bazar.onLine.R

class OTPActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpactivity)
    }

    fun backPressed(){
        finish()
    }
}
