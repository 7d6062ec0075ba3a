package play.bazar.onLine

import android.app.Application
import com.onesignal.OneSignal

/**
 * Starts OneSignal before any screen asks it for the push subscription id.
 */
class BazarApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id))
    }
}
