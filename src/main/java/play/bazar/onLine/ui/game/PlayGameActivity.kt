/*
 * Runs the betting screen for one game type, taken from the launching intent, and switches between
 * a digit/pana grid and a two-field sangam form. In the grid mode the adapters store the chosen
 * numbers and amounts in SharedData.bettingData and call back through RecyclerViewDelegate, so the
 * footer total and the pana selection stay current. Continue checks those bets and posts them to
 * the open-game or starline repository; the sangam form checks its own fields and posts through
 * SangamGameRepo. Each bet response clears bettingData and, on success, asks ProfileRepo for a
 * fresh profile. profileResponse is the last step of every flow: it stores the profile and wallet,
 * then returns to GameListActivity.
 */
package play.bazar.onLine.ui.game

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.techiness.progressdialoglibrary.ProgressDialog
import java.text.SimpleDateFormat
import java.util.Date
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.DigitListAdapter
import play.bazar.onLine.adapters.PanaListAdapter
import play.bazar.onLine.databinding.ActivityPlayGameBinding
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.game.SangamGameDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.OpenGameRepo
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.SangamGameRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.starline.OpenStarlineGameRepo
import play.bazar.onLine.utils.Constants.GameType

/**
 * The activity is its own callback for all four repositories, so every response comes back to a
 * method of this class.
 */
class PlayGameActivity : AppCompatActivity(), RecyclerViewDelegate, View.OnClickListener, OpenGameRepo.ApiCallback, ProfileRepo.ApiCallback, SangamGameRepo.ApiCallback, OpenStarlineGameRepo.ApiCallback {
    private lateinit var binding: ActivityPlayGameBinding
    private lateinit var progressDialog: ProgressDialog
    var gameType: GameType = GameType.SINGLE_DIGIT
    /**
     * True means the Open session is selected; getBetType reads it when a bet is sent.
     */
    var isOpenSel = true
    /**
     * Index of the selected pana, passed to both list adapters; -1 is used for game types that
     * show no pana list.
     */
    private var pana = -1
    private lateinit var panaListAdapter: PanaListAdapter
    private lateinit var digitListAdapter: DigitListAdapter
    /**
     * Sum of all amounts in bettingData, recomputed by reloadFooterView and sent as
     * totalAmountGame.
     */
    private var total = 0
    /**
     * Zero means no lower limit until admin details supply one.
     */
    var minBet = 0
    /**
     * Zero is treated as "no upper limit" by both bet checks.
     */
    var maxBet = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)
        gameType =
            GameType.valueOf(intent.getStringExtra("gameType").toString())
        // Pana game types start with the first pana (0) selected, so the digit list has a pana
        // from the first load.
        pana = if (gameType == GameType.SINGLE_PANA || gameType == GameType.DOUBLE_PANA) 0 else -1

        // Order matters: the pana adapter must exist before panaSelected can be called, and the
        // footer total is computed last.
        loadAppBar()
        loadGameUI()
        reloadPanaList()
        reloadDigitList()
        loadFooterView()
    }

    /**
     * Opens GameListActivity explicitly and finishes, instead of popping the back stack.
     */
    fun backPressed() {
        startActivity(Intent(this, GameListActivity::class.java))
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener { backPressed() }
        binding.tvNavTitle.text = gameType.gameName
        // Shows the cached wallet balance; it is refreshed only after a successful bet, in
        // profileResponse.
        binding.tvWallet.text = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
    }

    fun loadGameUI() {
        // Uses the device's current date and default locale; the date is shown only and is not
        // sent with the bet.
        val dateFormat = SimpleDateFormat("EEEE, dd MMM, yyyy")
        val date = Date()
        binding.tvPickDate.text = dateFormat.format(date)
        binding.imgBtnOpen.setOnClickListener(this)
        binding.imgBtnClose.setOnClickListener(this)

        // The status match ignores case. Any other status, or no selected market, disables Open
        // and preselects the Close session.
        if (SharedData.selectedMarket?.marketActiveStatus?.lowercase() == "active") {
            binding.imgBtnOpen.isClickable = true
            updateGameUIForGameType(true)
        } else {
            binding.imgBtnOpen.isClickable = false
            updateGameUIForGameType(false)
        }

        // Runs after the session setup above, so showSangamUI's labels replace the ones
        // updateGameUIForGameType wrote. Game types not listed keep the layout's default
        // visibility.
        when (gameType) {
            GameType.SINGLE_DIGIT, GameType.TRIPLE_PANA, GameType.LEFT_DIGIT, GameType.RIGHT_DIGIT -> showSingleDigitUI()
            GameType.JODI_DIGIT, GameType.JODI -> {
                showSingleDigitUI()
                binding.tvSession.visibility = View.GONE
                binding.llBtnStack.visibility = View.GONE
                binding.imageView3.visibility = View.GONE
            }
            GameType.SINGLE_PANA, GameType.DOUBLE_PANA -> {
                showSingleDigitUI()
                binding.listPana.visibility = View.VISIBLE
            }
            GameType.HALF_SANGAM, GameType.FULL_SANGAM, GameType.CROSSING, GameType.NUMBERTONUMBER -> showSangamUI()
            else -> {}
        }

        // Each limit is replaced only when admin details hold a value; otherwise the zero default
        // stays.
        SharedData.adminDetails?.minimum_bid_money?.toInt()?.let { minBet = it }
        SharedData.adminDetails?.maximum_bid_amount?.toInt()?.let { maxBet = it }

        // Starline and Delhi markets have no Open/Close choice, so the toggle is hidden after the
        // per-type layout has been applied.
        if (SharedData.selectedStarLineMarket != null || SharedData.selectedDelhiMarket != null) {
            binding.tvSession.visibility = View.GONE
            binding.llBtnStack.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        if (view == binding.imgBtnOpen) {
            updateGameUIForGameType(true)
        } else if (view == binding.imgBtnClose) {
            updateGameUIForGameType(false)
        }
    }

    /**
     * Records the session for getBetType and swaps the two button drawables, so the selected
     * button always shows the "open" artwork.
     */
    fun updateGameUIForGameType(isOpen: Boolean) {
        isOpenSel = isOpen
        if (isOpen) {
            binding.imgBtnOpen.background = getDrawable(R.drawable.ic_btn_game_open)
            binding.imgBtnClose.background = getDrawable(R.drawable.ic_btn_game_close)
            binding.tvSelOpen.text = "Select Open Number"
            binding.tvSelClose.text = "Select Close Pana"
            binding.tvOpenBet.text = "Open Betting"
        } else {
            binding.imgBtnOpen.background = getDrawable(R.drawable.ic_btn_game_close)
            binding.imgBtnClose.background = getDrawable(R.drawable.ic_btn_game_open)
            binding.tvSelOpen.text = "Select Close Number"
            binding.tvSelClose.text = "Select Open Pana"
            binding.tvOpenBet.text = "Close Betting"
        }
    }

    fun showSingleDigitUI() = with(binding) {
        tvSession.visibility = View.VISIBLE
        llBtnStack.visibility = View.VISIBLE
        listDigits.visibility = View.VISIBLE
        viewFooter.visibility = View.VISIBLE
        viewSangam.visibility = View.GONE
        tvOpenBet.visibility = View.GONE
        listPana.visibility = View.GONE
    }

    fun loadFooterView() {
        reloadFooterView()

        binding.tvContinue.setOnClickListener {
            // bettingData is a JsonObject keyed by the chosen number, with the amount as its
            // value.
            if (SharedData.bettingData.keySet().size == 0) {
                SharedData.toastError(this, "Please select bet")
            } else {
                // Checks every bet on its own and stops at the first one out of range. Example:
                // with minBet 10 and bets {"5":20,"7":5}, the toast names the minimum because of
                // "7".
                for (digit in SharedData.bettingData.keySet()) {
                    val amount = SharedData.bettingData[digit].asInt
                    if (amount < minBet) {
                        SharedData.toastError(this, "Minimum Bet Amount is ${getString(R.string.rs)}$minBet")
                        return@setOnClickListener
                    }

                    if (amount > maxBet && maxBet != 0) {
                        SharedData.toastError(this, "Maximum Bet Amount is ${getString(R.string.rs)}$maxBet")
                        return@setOnClickListener
                    }
                }

                // A missing profile balance skips the wallet check; otherwise the whole total, not
                // a single bet, must fit in the balance.
                val walletBalance = SharedData.profileDetails?.member_wallet_balance
                if (walletBalance != null && walletBalance < total) {
                    SharedData.toastError(this, "You do not have enough points in your wallet")
                } else {
                    // The regular market takes priority over starline. If neither is selected, the
                    // tap does nothing after validation.
                    if (SharedData.selectedMarket != null) {  // call place bet api
                        callOpenGameApi()
                    } else if (SharedData.selectedStarLineMarket != null) {
                        callOpenStarlineGameApi()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the total from scratch on each call, so removed or changed bets are reflected.
     * Example: {"1":10,"2":25} gives 35.
     */
    override fun reloadFooterView() {
        total = 0
        for (digit in SharedData.bettingData.keySet()) {
            val amount = SharedData.bettingData[digit].asInt
            total += amount
        }
        binding.tvAmount.text = getString(R.string.rs) + total
    }

    /**
     * Called by the pana adapter. It rebuilds the digit list for the new pana and then moves the
     * highlight in the pana list.
     */
    override fun panaSelected(pos: Int) {
        pana = pos
        reloadDigitList()
        panaListAdapter.updatePanaSelection(pana)
    }

    /**
     * Builds an openGame array of {number, amount} pairs, with amounts sent as strings, plus
     * market, game and bet-type fields. It uses the total computed by the latest reloadFooterView
     * call.
     */
    fun callOpenGameApi() {
        val body = JsonObject()

        val betArray = JsonArray()
        for (digit in SharedData.bettingData.keySet()) {
            val amount = SharedData.bettingData[digit].asInt
            val betObject = JsonObject().apply {
                addProperty("number", digit)
                addProperty("amount", amount.toString())
            }
            betArray.add(betObject)
        }
        body.add("openGame", betArray)
        body.addProperty("MemberId", SharedData.loginDetails?.member_id)
        body.addProperty("MarketId", SharedData.selectedMarket?.marketId)
        // The same GameType id is sent as both GameId and GamechoiceId.
        body.addProperty("GameId", gameType.id.toString())
        body.addProperty("GamechoiceId", gameType.id.toString())
        body.addProperty("status", "Active")
        body.addProperty("MarketName", SharedData.selectedMarket?.marketName)
        body.addProperty("GameName", gameType.gameName)
        body.addProperty("BetType", getBetType())
        body.addProperty("totalAmountGame", total.toString())

        val jsonString = SharedData.gson.toJson(body)
        progressDialog.show()
        OpenGameRepo.postOpenGameDetails(jsonString, this)
    }

    /**
     * Same bet array as callOpenGameApi, but the starline body uses "marketId", adds
     * star_line_bat_time from the market time and sends no BetType.
     */
    private fun callOpenStarlineGameApi() {
        val body = JsonObject()

        val betArray = JsonArray()
        for (digit in SharedData.bettingData.keySet()) {
            val amount = SharedData.bettingData[digit].asInt
            val betObject = JsonObject().apply {
                addProperty("number", digit)
                addProperty("amount", amount.toString())
            }
            betArray.add(betObject)
        }

        body.add("openGame", betArray)
        body.addProperty("MemberId", SharedData.loginDetails?.member_id)
        body.addProperty("marketId", SharedData.selectedStarLineMarket?.market_id)
        body.addProperty("GameId", gameType.id.toString())
        body.addProperty("GamechoiceId", gameType.id.toString())
        body.addProperty("status", "Active")
        body.addProperty("MarketName", SharedData.selectedStarLineMarket?.market_name)
        body.addProperty("GameName", gameType.gameName)
        body.addProperty("star_line_bat_time", SharedData.selectedStarLineMarket?.market_time)
        body.addProperty("totalAmountGame", total.toString())

        val jsonString = SharedData.gson.toJson(body)
        progressDialog.show()
        OpenStarlineGameRepo.postStarlineGameDetails(jsonString, this)
    }

    /**
     * FULL_SANGAM and JODI_DIGIT always send "close"; every other type follows the Open/Close
     * toggle.
     */
    private fun getBetType(): String {
        return if (gameType == GameType.FULL_SANGAM || gameType == GameType.JODI_DIGIT) "close"
        else if (isOpenSel) "open"
        else "close"
    }

    /**
     * bettingData is cleared before the result is checked, so a failed request also discards the
     * selections. The progress dialog is dismissed here and is not shown during the profile fetch
     * that follows.
     */
    override fun openGameResponse(model: OpenGameDetails?, error: String) {
        progressDialog.dismiss()
        SharedData.bettingData = JsonObject()

        if (model != null) {
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this)
            }
        } else {
            SharedData.toastError(this, error)
        }
    }

    /**
     * This is the last step for all three bet flows. Any non-empty error, or a "failure" status,
     * counts as a failure even if a model arrived.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()

        if (model?.status == "failure" || error.isNotEmpty()) {
            SharedData.toastError(this, error)
        } else {
            // A missing or empty profile list leaves the stored profile untouched
            if (!model?.profile_details.isNullOrEmpty()) {
                SharedData.profileDetails = model?.profile_details?.first()
                val profileDetailsJson = SharedData.gson.toJson(SharedData.profileDetails)
                // Persists the refreshed profile under "keyProfileDetails" so the stored copy
                // matches the in-memory one.
                SharedPrefs.setData(this, "keyProfileDetails", profileDetailsJson)
                // Writes to MainActivity's static wallet menu item, so the main screen shows the
                // new balance when the user returns.
                MainActivity.wallet.title = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
            }
            // The success toast and navigation run even when the profile list was empty.
            SharedData.toastSuccess(this, "Betting Placed Successfully!")
            startActivity(Intent(this, GameListActivity::class.java))
            finish()
        }
    }

    /**
     * Suggestion list for pana fields, built from the sangam values defined on FULL_SANGAM.
     */
    fun getPanaDigits(): ArrayAdapter<String> {
        val digits = GameType.FULL_SANGAM.sangam
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(this, R.layout.cell_auto_complete, digits)
        return adapter
    }

    /**
     * Suggestion list for the single-number field, built from the sangam values defined on
     * HALF_SANGAM.
     */
    fun getSingleDigits(): ArrayAdapter<String> {
        val digits = GameType.HALF_SANGAM.sangam
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(this, R.layout.cell_auto_complete, digits)
        return adapter
    }

    /**
     * A new adapter is made on each call, so the digit grid depends only on the current gameType
     * and pana; the grid has two columns.
     */
    fun reloadDigitList() {
        val layoutManager = GridLayoutManager(this, 2)
        binding.listDigits.run {
            digitListAdapter = DigitListAdapter(gameType, pana, this@PlayGameActivity)
            setLayoutManager(layoutManager)
            setItemAnimator(DefaultItemAnimator())
            adapter = digitListAdapter
        }
    }

    /**
     * Horizontal strip built with the current pana, so that entry is highlighted from the start.
     */
    fun reloadPanaList() {
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.listPana.run {
            panaListAdapter = PanaListAdapter(pana, this@PlayGameActivity)
            setLayoutManager(linearLayoutManager)
            setItemAnimator(DefaultItemAnimator())
            adapter = panaListAdapter
        }
    }

    /**
     * Only Half Sangam keeps the Open/Close toggle. Full Sangam and the other sangam-style types
     * hide it, and getBetType then uses the last isOpenSel value, except Full Sangam, which always
     * sends "close".
     */
    fun showSangamUI() {
        if (gameType == GameType.HALF_SANGAM) {
            binding.tvSession.visibility = View.VISIBLE
            binding.llBtnStack.visibility = View.VISIBLE
        } else {
            binding.tvSession.visibility = View.GONE
            binding.llBtnStack.visibility = View.GONE
        }
        binding.listDigits.visibility = View.GONE
        binding.viewFooter.visibility = View.GONE
        binding.listPana.visibility = View.GONE
        binding.viewSangam.visibility = View.VISIBLE
        binding.tvOpenBet.visibility = View.VISIBLE
        binding.etSelOpen.threshold = 0
        binding.etSelClose.threshold = 0

        // Full Sangam asks for a pana in both fields. Every other type here asks for a single
        // number in the first field and a pana in the second.
        if (gameType == GameType.FULL_SANGAM) {
            binding.tvOpenBet.text = "Full Sangam Bet"
            binding.tvSelOpen.text = "Select Open Pana"
            binding.tvSelClose.text = "Select Close Pana"

            binding.etSelOpen.setAdapter(getPanaDigits())
            binding.etSelClose.setAdapter(getPanaDigits())
        } else {
            binding.tvSelOpen.text = "Select Open Number"
            binding.tvSelClose.text = "Select Close Pana"

            binding.etSelOpen.setAdapter(getSingleDigits())
            binding.etSelClose.setAdapter(getPanaDigits())
        }

        // The checks use text length only: the open field needs 1 character for Half Sangam and 3
        // otherwise, and the close field always needs 3. A typed value that is not in the
        // suggestion list still passes.
        binding.tvOpenBet.setOnClickListener {
            if (gameType == GameType.HALF_SANGAM) {
                if (binding.etSelOpen.text.length != 1) {
                    binding.etSelOpen.error = "Please select number between 0-9"
                    return@setOnClickListener
                }
            } else {
                if (binding.etSelOpen.text.length != 3) {
                    binding.etSelOpen.error = "Please select pana"
                    return@setOnClickListener
                }
            }
            if (binding.etSelClose.text.length != 3) {
                binding.etSelClose.error = "Please select pana"
                return@setOnClickListener
            }

            if (binding.etPoint.text.toString().isEmpty()) {
                binding.etPoint.error = "Please Enter Points"
                return@setOnClickListener
            }

            // toInt throws if the points text is not a valid Int, for example non-digits or a
            // value beyond Int range.
            val amount = binding.etPoint.text.toString().toInt()
            if (amount < minBet) {
                SharedData.toastError(
                    this,
                    "Minimum Bet Amount is ${getString(R.string.rs)}$minBet"
                )
                return@setOnClickListener
            }

            if (amount > maxBet && maxBet != 0) {
                SharedData.toastError(
                    this,
                    "Maximum Bet Amount is ${getString(R.string.rs)}$maxBet"
                )
                return@setOnClickListener
            }

            // Here the wallet is compared with this single amount; bettingData plays no part in
            // the sangam flow.
            val walletBalance = SharedData.profileDetails?.member_wallet_balance
            if (walletBalance != null && walletBalance < amount) {
                SharedData.toastError(this, "You do not have enough points in your wallet")
            } else {
                callSangamGameAPI()
            }
        }
    }

    /**
     * Always sends the regular selectedMarket's id and name, with the two field texts and the
     * points as strings.
     */
    private fun callSangamGameAPI() {
        progressDialog.show()

        SangamGameRepo.postSangamGameDetails(
            SharedData.loginDetails?.member_id,
            SharedData.selectedMarket?.marketId,
            SharedData.selectedMarket?.marketName,
            gameType.gameName,
            gameType.id.toString(),
            "1",
            binding.etSelOpen.text.toString(),
            binding.etSelClose.text.toString(),
            getBetType(),
            binding.etPoint.text.toString(),
            this
        )
    }

    /**
     * Clears bettingData first, like the other bet responses. On success it starts the same
     * profile refresh that ends in profileResponse.
     */
    override fun sangamGameResponse(model: SangamGameDetails?, error: String) {
        SharedData.bettingData = JsonObject()
        progressDialog.dismiss()

        if (model?.status == "failure" || error.isNotEmpty()) {
            SharedData.toastError(this, error)
        } else {
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this)
            }
        }
    }

    /**
     * Follows openGameResponse: a null model shows the error, and any model starts the profile
     * refresh.
     */
    override fun openStarlineGameResponse(model: OpenGameDetails?, error: String) {
        progressDialog.dismiss()
        SharedData.bettingData = JsonObject()

        if (model != null) {
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this)
            }
        } else {
            SharedData.toastError(this, error)
        }
    }

}
