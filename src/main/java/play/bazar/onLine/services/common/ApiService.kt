/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation from the
 * annotations. Each method maps to a relative path resolved against the base URL set in
 * ServiceBuilder and sends its arguments as form fields named by @Field. It returns a Call that
 * does nothing until it is executed or enqueued, and Gson then parses the JSON reply into the
 * declared model. All arguments are strings, so callers format numbers, dates and ids themselves.
 */
package play.bazar.onLine.services.common

import play.bazar.onLine.models.add_point.AddPointData
import play.bazar.onLine.models.add_point.TransactionIdData
import play.bazar.onLine.models.admin.AdminDetails
import play.bazar.onLine.models.app_update.AppUpdateDetails
import play.bazar.onLine.models.banner_image_details.BannerImageDetails
import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.models.delhi.market.DelhiMarketDetails
import play.bazar.onLine.models.delhi.rate.DelhiRateDetails
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.game.SangamGameDetails
import play.bazar.onLine.models.game_rate.GameRateData
import play.bazar.onLine.models.history.BettingHistoryDetails
import play.bazar.onLine.models.login.LoginDetails
import play.bazar.onLine.models.market.MarketList
import play.bazar.onLine.models.notification.NotificationData
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.models.push_notification.PushTokenDetails
import play.bazar.onLine.models.registration.RegistrationDetails
import play.bazar.onLine.models.starline.market.StarLineMarketListDetails
import play.bazar.onLine.models.starline.rate.StarLineRateDetails
import play.bazar.onLine.models.withdraw_point.WithdrawPointData

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    //hit api for get login details
    @FormUrlEncoded
    @POST("userLogin.php")
    fun getLoginDetails(
        @Field("mobileNum") mobileNum: String,
        @Field("password") password: String
    ): Call<LoginDetails>



    @FormUrlEncoded
    @POST("userRegistration.php")
    fun postRegistration(
        @Field("name") name: String,
        @Field("mobileNum") mobileNum: String,
        @Field("password") password: String,
        @Field("member_passcode") memberPasscode: String,
        @Field("email") email: String,
        @Field("referid") referid: String,
    ): Call<RegistrationDetails>



    /**
     * This is a form-encoded POST even though it only reads data, so the member id goes in the
     * body rather than the query string.
     */
    @FormUrlEncoded
    @POST("membeProfileDetails.php")
    fun getProfileDetails(
        @Field("member_id") member_id: String,
    ): Call<ProfileDetails>


    /**
     * These are plain GETs with no parameters, so the request carries no body and no query.
     */
    @GET("admin_details.php")
    fun getAdminDetails(
    ): Call<AdminDetails>


    @GET("fetchAppDetails.php")
    fun getAppUpdates(
    ): Call<AppUpdateDetails>



    @POST("gameRate.php")
    fun getGameRate(
    ): Call<GameRateData>



    @POST("offerTable.php")
    fun getBannerImages(
    ): Call<BannerImageDetails>

    /**
     * date_from and date_to are passed through unparsed, so the caller decides their text format.
     */
    @FormUrlEncoded
    @POST("transectionHistory.php")
    fun getBidHistory(
        @Field("member_id") member_id: String,
        @Field("date_from") date_from: String,
        @Field("date_to") date_to: String,
    ): Call<BettingHistoryDetails>



    /**
     * This and the other history endpoints share BettingHistoryDetails, so one model has to cover
     * every history reply they return.
     */
    @FormUrlEncoded
    @POST("getdelhiBidHistory.php")
    fun getdelhiBidHistory(
        @Field("member_id") member_id: String,
        @Field("date_from") date_from: String,
        @Field("date_to") date_to: String,
    ): Call<BettingHistoryDetails>




    @FormUrlEncoded
    @POST("GetWinningTransactionDetails.php")
    fun getWiningHistory(
        @Field("member_id") member_id: String,
        @Field("date_from") date_from: String,
        @Field("date_to") date_to: String,
    ): Call<BettingHistoryDetails>






    /**
     * Unlike the dated histories, the wallet history takes only the member id.
     */
    @FormUrlEncoded
    @POST("GetWalletTransactionHistory.php")
    fun getWalletHistory(
        @Field("member_id") member_id: String,
    ): Call<BettingHistoryDetails>



    @POST("getMarketDetails.php")
    fun getMarketDetailsList(
    ): Call<MarketList>


    /**
     * This endpoint uses the key memberId while most others use member_id, and each key has to
     * stay exactly as written.
     */
    @FormUrlEncoded
    @POST("passcode.php")
    fun postCheckMPin(
        @Field("memberId") memberId: String,
        @Field("passcode") passcode: String,
    ): Call<CommonResponseDetails>


    /**
     * The whole bet travels as one string field that the caller builds beforehand; Retrofit only
     * form-encodes it.
     */
    @FormUrlEncoded
    @POST("openGame.php")
    fun postOpenGameDetails(
        @Field("openGame_bet_datails") openGame_bet_datails: String,

    ): Call<OpenGameDetails>


    /**
     * This posts to a different path but reuses the same field key and the OpenGameDetails reply
     * model as postOpenGameDetails.
     */
    @FormUrlEncoded
    @POST("delhiGame.php")
    fun postDelhiGameDetails(
        @Field("openGame_bet_datails") openGame_bet_datails: String,

    ): Call<OpenGameDetails>


    @FormUrlEncoded
    @POST("starLineBid.php")
    fun postStarLineBid(
        @Field("star_line_bid") star_line_bid: String,

    ): Call<OpenGameDetails>


    @FormUrlEncoded
    @POST("transectionId.php")
    fun postTransectionId(
        @Field("member_id") member_id: String
    ): Call<TransactionIdData>



    @POST("gameRateDelhi.php")
    fun getDelhiGameRate(
    ): Call<DelhiRateDetails>


    @POST("getDelhiMarket.php")
    fun getDelhiMarket(
    ): Call<DelhiMarketDetails>


    @POST("starLineRate.php")
    fun getStarLineRate(
    ): Call<StarLineRateDetails>


    @POST("starLineMarketList.php")
    fun getStarLineMarket(
    ): Call<StarLineMarketListDetails>


    /**
     * The amount is text, so the caller decides its formatting, for example whether 500 is sent as
     * 500 or as 500.00.
     */
    @FormUrlEncoded
    @POST("addMoney.php")
    fun postAddPoint(
        @Field("member_id") member_id: String,
        @Field("amount") amount: String,
        @Field("transection_id") transection_id: String,
        @Field("PaymentType") PaymentType: String,
    ): Call<AddPointData>


    /**
     * Replies are parsed into WithdrawPointData, whose Message property matches a capitalized
     * Message key.
     */
    @FormUrlEncoded
    @POST("withdrawalrequest.php")
    fun postWithdrawPoint(
        @Field("member_id") member_id: String,
        @Field("amount") amount: String,
    ): Call<WithdrawPointData>


    @FormUrlEncoded
    @POST("change_password.php")
    fun postChangePassword(
        @Field("member_id") member_id: String,
        @Field("member_password_old") member_password_old: String,
        @Field("new_password") new_password: String,
    ): Call<CommonResponseDetails>





    /**
     * This posts to the same path as postUPIDetails; the two differ only in the fields they send,
     * and both carry status as a field.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    fun postBankDetails(
        @Field("member_id") member_id: String,
        @Field("status") status: String,
        @Field("ac_holder_name") ac_holder_name: String,
        @Field("account_no") account_no: String,
        @Field("ifsc_code") ifsc_code: String,
        @Field("bank_name") bank_name: String,
        @Field("branch_name") branch_name: String,
    ): Call<CommonResponseDetails>


    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    fun postUPIDetails(
        @Field("member_id") member_id: String,
        @Field("status") status: String,
        @Field("mobileno") mobileno: String,
    ): Call<CommonResponseDetails>



    /**
     * lastid is passed through as text, so a numeric id is converted by the caller, for example 42
     * is sent as the text 42.
     */
    @FormUrlEncoded
    @POST("getNotificationList.php")
    fun getNotificationList(
        @Field("memberid") memberid: String,
        @Field("lastid") lastid: String,
    ): Call<NotificationData>



    /**
     * A sangam bet is sent as ten separate fields instead of one serialized string, and the reply
     * is parsed into SangamGameDetails rather than OpenGameDetails.
     */
    @FormUrlEncoded
    @POST("sangamBat.php")
    fun postSangamGame(
        @Field("member_id") member_id: String,
        @Field("market_id") market_id: String,
        @Field("market_name") market_name: String,
        @Field("game_name") game_name: String,
        @Field("game_id") game_id: String,
        @Field("choice_id") choice_id: String,
        @Field("bat_number_sangam_one") bat_number_sangam_one: String,
        @Field("bat_number_sangam_second") bat_number_sangam_second: String,
        @Field("bet_type") bet_type: String,
        @Field("bat_amount") bat_amount: String,
    ): Call<SangamGameDetails>


    /**
     * The Delhi winning history uses the same date-range fields as getWiningHistory.
     */
    @FormUrlEncoded
    @POST("getDelhiWinningHistory.php")
    fun getDelhiWinningHistory(
        @Field("member_id") member_id: String,
        @Field("date_from") date_from: String,
        @Field("date_to") date_to: String,
    ): Call<BettingHistoryDetails>

    /**
     * The star line histories take only the member id, with no date range.
     */
    @FormUrlEncoded
    @POST("starLineTrasectionHistory.php")
    fun getStarLineHistory(
        @Field("member_id") member_id: String,
    ): Call<BettingHistoryDetails>


    @FormUrlEncoded
    @POST("starLineWinHistory.php")
    fun getStarLineWinHistory(
        @Field("member_id") member_id: String,
    ): Call<BettingHistoryDetails>


    /**
     * Sends the device's push token for the member and parses the reply into PushTokenDetails.
     */
    @FormUrlEncoded
    @POST("sendNotficationDetails.php")
    fun postDeviceToken(
        @Field("member_id") member_id: String,
        @Field("token") token: String,
    ): Call<PushTokenDetails>


}
