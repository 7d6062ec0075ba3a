/*
 * Lets the player place Jodi bets on the selected Delhi market and submit them. A five-column grid
 * adapter, given the admin minimum and maximum bids, fills SharedData.jodiBettingData, and
 * reloadFooterView sums those amounts into total. Play checks that the map is not empty and that
 * the wallet covers total, then callOpenDelhiGameApi checks each bet against the market limits and
 * posts them all as JSON. A non-null reply triggers a profile refresh. profileResponse then stores
 * the new profile, updates the wallet title in MainActivity, clears the selections and closes the
 * screen.
 */
package play.bazar.onLine.ui.deshawar_games.deshawar_jodi

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.deshawar_games.JodiListAdapter
import play.bazar.onLine.databinding.ActivityJodiGameBinding
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.delhi.OpenDelhiGameRepo
import play.bazar.onLine.utils.Constants.GameType

class JodiGameActivity : AppCompatActivity(), JodiGameInterface, OpenDelhiGameRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityJodiGameBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog
    private lateinit var jodiListAdapter: JodiListAdapter
    /**
     * Sum of all selected amounts; the Play check compares it with the wallet, and it is sent as
     * totalAmountGame.
     */
    var total: Int = 0
    /**
     * Both stay 0 when there are no admin details.
     */
    var minBet = 0
    var maxBet = 0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityJodiGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        val walletAmount = SharedData.profileDetails?.member_wallet_balance
        walletAmount?.let {
            binding.tvWallet.text = "₹$it"
        }

        SharedData.adminDetails?.minimum_bid_money?.let { minBet = it.toInt() }
        SharedData.adminDetails?.maximum_bid_amount?.let { maxBet = it.toInt() }

        binding.imgBtnBack.setOnClickListener { backPressed() }
        binding.btnPlay.setOnClickListener {
            if (SharedData.jodiBettingData.values.isEmpty()) {
                SharedData.toastError(this@JodiGameActivity, "Please select betting")
            } else if (SharedData.profileDetails?.member_wallet_balance?.let { it < total } == true) {
                SharedData.toastError(this@JodiGameActivity,"You do not have enough points in your wallet")
            } else {
                callOpenDelhiGameApi()
            }
        }
        reloadDigitList()
        reloadFooterView()

    }

    fun backPressed() {
        finish()
    }

    fun reloadDigitList() {
        val recyclerView = binding.list
        // The adapter receives the activity, which implements JodiGameInterface.
        jodiListAdapter = JodiListAdapter(this, minBet, maxBet)
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = jodiListAdapter
    }

    override fun reloadFooterView() {
        // Reset first so that repeated calls do not add up. For example, {"12": 50, "34": 100}
        // gives ₹150 /-.
        total = 0
        SharedData.jodiBettingData.forEach { (digit, amount) ->
            total += amount.toInt()
        }
        binding.tvTotal.text = "₹$total /-"
    }

    override fun showToastMessage(msg: String) {
        SharedData.toastError(this, msg)
    }

    private fun callOpenDelhiGameApi() {
        val mainObject = JsonObject()
        val betArray = JsonArray()

        // The first bet outside the market limits shows a toast and returns from the whole method,
        // so nothing is posted and no dialog appears. A maximum of 0 means no upper limit: with a
        // minimum of 10 and a maximum of 0, a bet of 5000 is accepted.
        SharedData.jodiBettingData.forEach { (digit, amount) ->
            val Amount = amount.toInt()
            if (Amount < SharedData.selectedDelhiMarket?.minimum_bet_amount?.toInt()!!) {
                showToastMessage("Minimum Bet Amount is ₹" + SharedData.selectedDelhiMarket?.minimum_bet_amount)
                return
            } else if (Amount > SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!!
                && SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!! != 0
            ) {
                showToastMessage("Maximum Bet Amount is ₹" + SharedData.selectedDelhiMarket?.maximum_bet_amount)
                return
            }
            val betObject = JsonObject()
            betObject.addProperty("number", digit)
            betObject.addProperty("amount", Amount.toString())
            betArray.add(betObject)
        }
        // The game id and the game choice id both carry the JODI id.
        mainObject.add("openGame", betArray)
        mainObject.addProperty("MemberId", SharedData.loginDetails?.member_id)
        mainObject.addProperty("MarketId", SharedData.selectedDelhiMarket?.marketId)
        mainObject.addProperty("GameId", GameType.JODI.id.toString())
        mainObject.addProperty("GamechoiceId", GameType.JODI.id.toString())
        mainObject.addProperty("status", "Active")
        mainObject.addProperty("MarketName", SharedData.selectedDelhiMarket?.marketName)
        mainObject.addProperty("GameName", GameType.JODI.gameName)
        mainObject.addProperty("totalAmountGame", total.toString())
        val data = SharedData.gson.toJson(mainObject)
        // Dismissed in openDelhiGameResponse.
        progressDialog.show()
        OpenDelhiGameRepo.postDelhiGameDetails(data, this@JodiGameActivity)
    }

    override fun openDelhiGameResponse(model: OpenGameDetails?, error: String) {
        progressDialog.dismiss()
        // Reset whatever the outcome.
        SharedData.bettingData = JsonObject()
        if (model != null) {
            // With no member id, nothing more happens and the screen stays open.
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this@JodiGameActivity)
            }
        } else {
            SharedData.toastError(this@JodiGameActivity, error)
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // Success means the status is not "failure" and the error is empty. An empty profile list
        // skips the update but still clears the selections and closes the screen.
        if (model?.status != "failure" && error.isEmpty()) {
            if (model == null || model.profile_details == null || model.profile_details?.isNotEmpty()
                    ?: true
            ) {
                SharedData.profileDetails = model?.profile_details?.first()
                // Saved under "keyProfileDetails" so the profile is kept beyond this session.
                SharedPrefs.setData(
                    this@JodiGameActivity,
                    "keyProfileDetails",
                    SharedData.gson.toJson(SharedData.profileDetails)
                )
                MainActivity.wallet.title =
                    getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
            }
            SharedData.jodiBettingData = HashMap()
            SharedData.toastSuccess(this, "Betting Placed Successfully!")
            finish()
        } else {
            SharedData.toastError(this@JodiGameActivity, error)
            // The bets were placed: the screen closes so that they are not posted again.
            finish()
        }
    }
}
