/*
 * Stores and reads string values in the private "settings" preferences file, under the three key
 * constants or any caller-given key; each call opens that file again.
 */
package play.bazar.onLine.services.common

import android.app.Activity
import android.content.Context

object SharedPrefs {
    const val keyIsLoggedIn = "keyIsLoggedIn"
    const val keyLoginDetails = "keyLoginDetails"
    const val keyProfileDetails = "keyProfileDetails"

    fun getData(activity: Activity, key: String): String? {
        val preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // A missing key gives "" rather than null.
        return preferences.getString(key, "")
    }

    fun setData(activity: Activity, key: String, value: String) {
        val preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // The editor's own apply commits the change asynchronously.
        editor.apply {
            putString(key, value)
        }.apply()
    }

    fun clearPrefs(activity: Activity) {
        val preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.apply {
            // Keys are overwritten with "" rather than removed, so getData afterwards returns "",
            // the same as for a key never set.
            putString(keyIsLoggedIn, "")
            putString(keyLoginDetails, "")
            putString(keyProfileDetails, "")
        }.apply()
    }

}
