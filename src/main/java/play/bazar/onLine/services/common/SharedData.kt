/*
 * Holds app-wide mutable state that screens share: the chosen market of each kind, the bet data
 * being built, session details and UI flags. It also shows dark, bottom-placed toasts in a fixed
 * font. clearData resets only the session details, the plain selected market and the betting data.
 */
package play.bazar.onLine.services.common

import android.app.Activity

import androidx.core.content.res.ResourcesCompat

import com.google.gson.Gson
import com.google.gson.JsonObject

import play.bazar.onLine.R
import play.bazar.onLine.models.admin.AdminData
import play.bazar.onLine.models.delhi.market.DelhiMarket
import play.bazar.onLine.models.login.LoginDetails
import play.bazar.onLine.models.market.Market
import play.bazar.onLine.models.profile.ProfileData
import play.bazar.onLine.models.starline.market.StarLineMarket
import play.bazar.onLine.utils.Constants

import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

object SharedData {
    var selectedMarket: Market? = null
    var selectedDelhiMarket: DelhiMarket? = null
    var selectedStarLineMarket: StarLineMarket? = null
    val gson = Gson()
    var appUpdateUrl = ""
    var bettingData: JsonObject = JsonObject()
    var selectedHistoryType = Constants.HistoryType.NONE
    var resutlChartUrl = ""
    var upiType: Constants.PaymentMethod = Constants.PaymentMethod.GPay
    var specialGameType: Constants.SpecialGameType = Constants.SpecialGameType.NONE
    /**
     * clearData does not reset this map, so entries stay until something else replaces it.
     */
    var jodiBettingData: HashMap<String, String> = HashMap<String, String>()
    var calledFromDelhiMarket = false
    var calledFromStarline = false

    /**
     * The setter only stores the value, so assigning here has no side effect beyond the field.
     */
    var adminDetails: AdminData? = null
        set(value) {
            field = value
        }

    var loginDetails: LoginDetails? = null
        set(value) {
            field = value
        }

    var profileDetails: ProfileData? = null
        set(value) {
            field = value
        }

    /**
     * An empty message is replaced with a generic "Please try again" text, so the user never sees
     * a toast with an empty body; the title is always "Error".
     */
    fun toastError(activity: Activity, error: String) {
        if (error.isEmpty())
            MotionToast.darkToast(
                activity,
                "Error",
                "Please try again",
                MotionToastStyle.ERROR,
                MotionToast.GRAVITY_BOTTOM,
                MotionToast.SHORT_DURATION,
                ResourcesCompat.getFont(activity, R.font.medium)
            )
        else
            MotionToast.darkToast(
                activity,
                "Error",
                error,
                MotionToastStyle.ERROR,
                MotionToast.GRAVITY_BOTTOM,
                MotionToast.SHORT_DURATION,
                ResourcesCompat.getFont(activity, R.font.medium)
            )
    }

    /**
     * Works like toastError with the same empty-message fallback and the same "Error" title; only
     * the warning style differs.
     */
    fun toastWarning (activity: Activity, error: String) {
        if (error.isEmpty())
            MotionToast.darkToast(
                activity,
                "Error",
                "Please try again",
                MotionToastStyle.WARNING,
                MotionToast.GRAVITY_BOTTOM,
                MotionToast.SHORT_DURATION,
                ResourcesCompat.getFont(activity, R.font.medium)
            )
        else
            MotionToast.darkToast(
                activity,
                "Error",
                error,
                MotionToastStyle.WARNING,
                MotionToast.GRAVITY_BOTTOM,
                MotionToast.SHORT_DURATION,
                ResourcesCompat.getFont(activity, R.font.medium)
            )
    }

    /**
     * Unlike the error and warning helpers, an empty message is shown as it is, with no fallback
     * text.
     */
    fun toastSuccess(activity: Activity, message: String) {
        MotionToast.darkToast(
            activity,
            "Success",
            message,
            MotionToastStyle.SUCCESS,
            MotionToast.GRAVITY_BOTTOM,
            MotionToast.SHORT_DURATION,
            ResourcesCompat.getFont(activity, R.font.medium)
        )
    }

    /**
     * selectedDelhiMarket, selectedStarLineMarket, jodiBettingData and the flags keep their values
     * after this call.
     */
    fun clearData() {
        adminDetails = null
        loginDetails = null
        profileDetails = null
        selectedMarket = null
        // A fresh empty object is assigned because the field is non-null.
        bettingData = JsonObject()
    }
}
