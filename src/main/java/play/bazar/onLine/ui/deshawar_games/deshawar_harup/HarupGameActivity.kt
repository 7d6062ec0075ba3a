/*
 * Collects bets on a market in two modes and posts them, then refreshes the member profile and
 * closes the screen. In the Harup mode two grids of the digits 0 to 9 fill
 * SharedData.jodiBettingData, and the sum of its values is shown as the total. Play posts the
 * left-digit entries first, each successful reply starts the right-digit post, and that post's
 * success calls ProfileRepo.getProfileDetails. In the crossing mode the digits typed into etFrom
 * are paired into two-digit numbers that all get one point value; these are held in delhiBetArray,
 * listed with DelhiBetListAdapter and posted as one CROSSING request. The field total is shared by
 * both modes and is recomputed by whichever footer reload runs last, and switching modes empties
 * both bet stores.
 */
package play.bazar.onLine.ui.deshawar_games.deshawar_harup

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.DelhiBetListAdapter
import play.bazar.onLine.adapters.deshawar_games.HarupListAdapter
import play.bazar.onLine.databinding.ActivityHarupGameBinding
import play.bazar.onLine.models.delhi.DelhiBet
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.delhi.OpenDelhiGameRepo
import play.bazar.onLine.ui.delhi.DelhiRecyclerViewDelegate
import play.bazar.onLine.utils.Constants
import play.bazar.onLine.utils.Constants.GameType

/**
 * Passes itself as the callback to both digit adapters, the crossing list adapter,
 * OpenDelhiGameRepo and ProfileRepo, so posting replies and profile replies arrive in
 * openDelhiGameResponse and profileResponse.
 */
class HarupGameActivity : AppCompatActivity(), HarupGameInterface, DelhiRecyclerViewDelegate,
    OpenDelhiGameRepo.ApiCallback, ProfileRepo.ApiCallback {

    private var _binding: ActivityHarupGameBinding? = null
    /**
     * Non-null access to the inflated binding; it is valid only after onCreate sets _binding, and
     * any earlier access throws.
     */
    private val binding
        get() = _binding!!

    private var adapter: DelhiBetListAdapter? = null
    /**
     * Per-bet limits taken from the admin details; they stay 0 when those details are missing, and
     * a maxBet of 0 turns off the upper check in the crossing form.
     */
    var minBet = 0
    var maxBet = 0
    /**
     * Sum of the active mode's bets, written by reloadHarupFooterView or reloadFooterView and read
     * by the wallet check and by the crossing post.
     */
    var total = 0
    private var harupListAdapter: HarupListAdapter? = null
    /**
     * Side the Harup post is sending; each Play resets it to LEFT_DIGIT, and it moves to
     * RIGHT_DIGIT once the left side is posted or has nothing to send.
     */
    var selectedGameType = GameType.LEFT_DIGIT
    var isHarupSelected = true
    private var progressDialog: ProgressDialog? = null
    var delhiBetArray: ArrayList<DelhiBet> = ArrayList()
    /**
     * Crossing numbers keyed by their integer value, so "05" is stored under 5.
     */
    val numberMap = HashMap<Int, String>()
    /**
     * Removes duplicate generated numbers; as a HashSet its iteration order, and so the listed
     * order, is not the order the digits were typed.
     */
    var uniqueNumbers: HashSet<String> = HashSet()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityHarupGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog =
            ProgressDialog(this, 1)

        // This must run before reloadDigitList, because the digit adapters receive minBet and
        // maxBet when they are built.
        SharedData.adminDetails?.minimum_bid_money?.toInt()?.let { minBet = it }
        SharedData.adminDetails?.maximum_bid_amount?.toInt()?.let { maxBet = it }

        SharedData.profileDetails?.member_wallet_balance?.let {
            binding.tvWallet.text = "₹$it"
        }
        reloadDigitList()
        reloadHarupFooterView()

        binding.imgBtnBack.setOnClickListener {
            backPressed()
        }

        binding.btnPlay.setOnClickListener {
            if (isHarupSelected) {
                if (SharedData.jodiBettingData.values.isEmpty()) {
                    SharedData.toastError(this, "Please select betting")
                    return@setOnClickListener
                }

                // When the balance is unknown the check is skipped and the post goes ahead.
                if (SharedData.profileDetails?.member_wallet_balance != null) {
                    if (SharedData.profileDetails?.member_wallet_balance!! < total) {
                        SharedData.toastError(this, "You do not have enough points in your wallet")
                        return@setOnClickListener
                    }
                }

                // Every Play starts with the left side; callOpenDelhiGameApi moves on to the right
                // side by itself when no left entries exist.
                selectedGameType = GameType.LEFT_DIGIT
                callOpenDelhiGameApi(selectedGameType)
            } else {
                if (delhiBetArray.isEmpty()) {
                    SharedData.toastError(this, "Please select betting")
                    return@setOnClickListener
                }

                if (SharedData.profileDetails?.member_wallet_balance != null) {
                    if (SharedData.profileDetails?.member_wallet_balance!! < total) {
                        SharedData.toastError(this, "You do not have enough points in your wallet")
                        return@setOnClickListener
                    }
                }
                callOpenCrossGameApi()
            }
        }

        // Selects the Harup mode; a tap while it is already active does nothing, so the current
        // bets are kept.
        binding.button2.setOnClickListener {
            if (!isHarupSelected) {
                binding.button2.background = ContextCompat.getDrawable(this, R.drawable.ic_bg_border)
                binding.button2.setTextColor(getColor(R.color.black))

                binding.button3.background = ContextCompat.getDrawable(this, R.drawable.ic_bg_rounded)
                binding.button3.setTextColor(getColor(R.color.white))

                isHarupSelected = true

                binding.llAndarBahar.visibility = View.VISIBLE
                binding.llAndarBahar.visibility = View.VISIBLE
                binding.linearLayout10.visibility = View.VISIBLE

                binding.listPana.visibility = View.VISIBLE

                binding.crossGame.visibility = View.INVISIBLE
                // Both stores are emptied and both footers reloaded, so total ends at 0 and no
                // bets carry over from the other mode.
                SharedData.jodiBettingData = HashMap()
                reloadHarupFooterView()
                delhiBetArray = ArrayList()
                reloadFooterView()
            }
        }

        // Selects the crossing mode; like button2 it acts only when the mode actually changes.
        binding.button3.setOnClickListener {
            if (isHarupSelected) {
                binding.button3.background = ContextCompat.getDrawable(this, R.drawable.ic_bg_border)
                binding.button3.setTextColor(getColor(R.color.black))

                binding.button2.background = ContextCompat.getDrawable(this, R.drawable.ic_bg_rounded)
                binding.button2.setTextColor(getColor(R.color.white))

                isHarupSelected = false

                binding.llAndarBahar.visibility = View.INVISIBLE
                binding.llAndarBahar.visibility = View.GONE

                binding.crossGame.visibility = View.VISIBLE
                SharedData.jodiBettingData = HashMap()
                reloadHarupFooterView()
                delhiBetArray = ArrayList()
                reloadFooterView()

                // Clears the form and installs the add listener again each time the crossing mode
                // is entered.
                setupCrossingUI()
            }
        }
    }

    fun backPressed() {
        finish()
    }

    /**
     * Builds the two digit grids; with 5 columns the ten digits fill two rows. harupListAdapter is
     * assigned twice, so afterwards it holds the baharList adapter.
     */
    fun reloadDigitList() {
        val mList = arrayListOf<String>()
        mList.add("0")
        mList.add("1")
        mList.add("2")
        mList.add("3")
        mList.add("4")
        mList.add("5")
        mList.add("6")
        mList.add("7")
        mList.add("8")
        mList.add("9")

        binding.anderList.apply {
            harupListAdapter = HarupListAdapter(this@HarupGameActivity, minBet, maxBet, mList)
            layoutManager = GridLayoutManager(this@HarupGameActivity, 5)
            itemAnimator = DefaultItemAnimator()
            adapter = harupListAdapter!!
        }

        binding.baharList.apply {
            harupListAdapter = HarupListAdapter(this@HarupGameActivity, minBet, maxBet, mList, 1)
            layoutManager = GridLayoutManager(this@HarupGameActivity, 5)
            itemAnimator = DefaultItemAnimator()
            adapter = harupListAdapter!!
        }
    }


    /**
     * Adds up every amount in jodiBettingData, both sides together; for example left 3 at 10 and
     * right 3 at 20 show ₹30 /-.
     */
    override fun reloadHarupFooterView() {
        total = 0

        for ((key,value) in SharedData.jodiBettingData){
            total += value.toInt()
        }
        binding.tvTotal.text = "₹$total /-"

    }

    override fun showToastMessage(msg: String) {
        SharedData.toastError(this, msg)
    }

    /**
     * Posts one Harup side per call. The empty checks at the end read selectedGameType, which
     * equals type because every caller passes that field. A missing selectedDelhiMarket or limit
     * makes the !! checks throw.
     */
    private fun callOpenDelhiGameApi(type: GameType) {
        val mainObject = JsonObject()
        val openGameArr = JsonArray()
        for ((key, value) in SharedData.jodiBettingData) {
            var num = key.toInt()
            var amount: Int
            // jodiBettingData keys encode both digit and side: an even key 2n is left digit n and
            // an odd key 2n+1 is right digit n. For example, key 6 posts number 3 under LEFT_DIGIT
            // and key 7 posts number 3 under RIGHT_DIGIT. Keys that don't match the current side
            // are skipped, so each call posts only one side. The left pass checks the limits of
            // both sides, so neither is posted when one entry is outside them.
            if (type == GameType.LEFT_DIGIT) {
                amount = value.toInt()

                // The first entry outside the market limits aborts the whole call, so nothing is
                // posted for either side.
                if (amount < SharedData.selectedDelhiMarket?.minimum_bet_amount?.toInt()!!) {
                    showToastMessage("Minimum Bet Amount is ₹${SharedData.selectedDelhiMarket?.minimum_bet_amount}")
                    return
                }

                // A market maximum of 0 means there is no upper limit.
                if (amount > SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!!) {
                    if (SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!! != 0) {
                        showToastMessage("Maximum Bet Amount is ₹${SharedData.selectedDelhiMarket?.maximum_bet_amount}")
                        return
                    }
                }

                if (num % 2 == 1) continue
                num /= 2
                val singleObject = JsonObject()
                singleObject.addProperty("number", num.toString())
                singleObject.addProperty("amount", amount.toString())
                openGameArr.add(singleObject)
            } else if (type == GameType.RIGHT_DIGIT && num % 2 == 1) {
                num -= 1
                num /= 2
                amount = value.toInt()

                if (amount < SharedData.selectedDelhiMarket?.minimum_bet_amount?.toInt()!!) {
                    showToastMessage("Minimum Bet Amount is ₹${SharedData.selectedDelhiMarket?.minimum_bet_amount}")
                    return
                }

                if (amount > SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!!) {
                    if (SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!! != 0) {
                        showToastMessage("Maximum Bet Amount is ₹${SharedData.selectedDelhiMarket?.maximum_bet_amount}")
                        return
                    }
                }

                val singleObject = JsonObject()
                singleObject.addProperty("number", num.toString())
                singleObject.addProperty("amount", amount.toString())
                openGameArr.add(singleObject)
            }
        }

        // A side with no entries is not posted: an empty left side goes straight to the right
        // side, and an empty right side ends the sequence with the profile refresh, which closes
        // the screen.
        if (openGameArr.count() == 0 && selectedGameType == GameType.LEFT_DIGIT) {
            selectedGameType = GameType.RIGHT_DIGIT
            callOpenDelhiGameApi(selectedGameType)

        } else if (openGameArr.count() == 0 && selectedGameType == GameType.RIGHT_DIGIT) {
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this)
            }
        } else {
            mainObject.add("openGame", openGameArr)
            mainObject.addProperty("MemberId", SharedData.loginDetails?.member_id)
            mainObject.addProperty("MarketId", SharedData.selectedDelhiMarket?.marketId)
            // GameId and GamechoiceId both carry the side's id as text.
            mainObject.addProperty("GameId", selectedGameType.id.toString())
            mainObject.addProperty("GamechoiceId", selectedGameType.id.toString())
            mainObject.addProperty("status", "Active")
            mainObject.addProperty("MarketName", SharedData.selectedDelhiMarket?.marketName)
            mainObject.addProperty("GameName", selectedGameType.gameName)
            // The total of this side's entries; total holds both sides.
            mainObject.addProperty("totalAmountGame", openGameArr.sumOf { it.asJsonObject["amount"].asInt }.toString())

            val gsonStr = SharedData.gson.toJson(mainObject)

            // The dialog stays up until openDelhiGameResponse dismisses it.
            progressDialog?.show()
            OpenDelhiGameRepo.postDelhiGameDetails(gsonStr, this)
        }
    }

    /**
     * Handles each post's reply, and the active mode decides the next step. On a null model the
     * error is shown and the screen stays open. In Harup mode a successful left post starts the
     * right post, and a successful right post refreshes the profile; a crossing success refreshes
     * it at once. SharedData.bettingData is reset after every reply.
     */
    override fun openDelhiGameResponse(model: OpenGameDetails?, error: String) {

        if (isHarupSelected) {
            progressDialog!!.dismiss()
            SharedData.bettingData = JsonObject()
            if (model == null) {
                SharedData.toastError(this, error)
            } else if (selectedGameType == GameType.LEFT_DIGIT) {
                selectedGameType = GameType.RIGHT_DIGIT
                callOpenDelhiGameApi(selectedGameType)
            } else {
                SharedData.loginDetails?.member_id?.let {
                    ProfileRepo.getProfileDetails(it, this)
                }
            }
        } else {
            progressDialog!!.dismiss()
            SharedData.bettingData = JsonObject()
            if (model == null) {
                SharedData.toastError(this, error)
            } else {
                SharedData.loginDetails?.member_id?.let {
                    ProfileRepo.getProfileDetails(it, this)
                }
            }
        }
    }

    /**
     * Last step of both modes, and both branches close the screen. Only a reply with profile
     * details replaces SharedData.profileDetails, stores it as JSON under "keyProfileDetails" and
     * writes the new balance into the wallet title of MainActivity.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog!!.dismiss()
        // A non-empty error counts as failure even when a model came back.
        if (model?.status == "failure" || error.length > 0) {
            SharedData.toastError(this, error)
            // The bets were placed: the screen closes so that they are not posted again.
            finish()
        } else {
            if (!model?.profile_details.isNullOrEmpty()) {
                SharedData.profileDetails = model?.profile_details?.first()

                val gsonStr = SharedData.gson.toJson(SharedData.profileDetails)
                SharedPrefs.setData(this, "keyProfileDetails", gsonStr)

                MainActivity.wallet.title =
                    getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
            }
            SharedData.toastSuccess(this, "Betting Placed Successfully!")
            finish()
        }
    }

    /**
     * Prepares the crossing form: it empties the fields, reads the admin limits again and shows
     * the now empty list, which showBetList hides.
     */
    fun setupCrossingUI() {
        binding.etFrom.setText("")
        binding.etTo.setText("")
        binding.etPoint.setText("")

        SharedData.adminDetails?.minimum_bid_money?.toInt()?.let { minBet = it }
        SharedData.adminDetails?.maximum_bid_amount?.toInt()?.let { maxBet = it }

        // Each tap replaces the crossing list instead of adding to it. For example etFrom "12"
        // with 10 points gives 11, 12, 21 and 22 at 10 points each and a total of 40.
        binding.tvOpenBet.setOnClickListener {
            if (binding.etFrom.text.isEmpty()) {
                binding.etFrom.error = "Please add ANDAR number"
                return@setOnClickListener
            }

            val fromClm = binding.etFrom.text.toString().toInt()

            if (binding.etPoint.text.toString().isEmpty()) {
                binding.etPoint.error = "Please Enter Points"
                return@setOnClickListener
            }

            val point = binding.etPoint.text.toString().toInt()

            // Checked here against the admin limits; the market limits are checked again when
            // posting.
            if (point < minBet) {
                SharedData.toastError(
                    this,
                    "Minimum Bet Amount is " + getString(R.string.rs) + minBet
                )
                return@setOnClickListener
            }

            if (point > maxBet && maxBet != 0) {
                SharedData.toastError(
                    this,
                    "Maximum Bet Amount is " + getString(R.string.rs) + maxBet
                )
                return@setOnClickListener
            }
            delhiBetArray = arrayListOf()
            uniqueNumbers = HashSet()
            populateNumbers(binding.etFrom, true)
            addExtraDigits(binding.etFrom)

            // Every number gets the same point text from etPoint.
            for (num in uniqueNumbers) {
                delhiBetArray.add(
                    DelhiBet(
                        num,
                        binding.etPoint.text.toString()
                    )
                )
            }
            reloadDelhiBetList()
        }

        reloadDelhiBetList()
    }

    /**
     * Pairs each digit of text, as the first digit, with each digit of etFrom. With text being
     * etFrom this gives every ordered pair of the typed digits, with repeated digits collapsing in
     * the set: "3" gives only "33", and "305" gives nine numbers including "03" and "50". Each
     * character is parsed with toInt, so a non-digit throws NumberFormatException.
     */
    fun populateNumbers(text: EditText, isFrom: Boolean) {
        val size1 = text.text!!.length
        val size2 = binding.etFrom.text!!.length

        for (i in 0 until size1) {
            val temp = text.text!![i].toString().toInt()
            for (j in 0 until size2) {
                val temp2 = binding.etFrom.text!![j].toString().toInt()

                val concatString = "" + temp + temp2
                numberMap[concatString.toInt()] = concatString
                uniqueNumbers.add(concatString)
            }
        }
    }

    /**
     * Adds each digit doubled, so "1" gives "11", only when that number is not in uniqueNumbers
     * already.
     */
    fun addExtraDigits(text: EditText) {
        val size = text.text!!.length

        for (i in 0 until size) {
            val temp = text.text!![i].toString().toInt()
            val concatString = "" + temp + temp
            if (!uniqueNumbers.contains(concatString)) {
                numberMap[concatString.toInt()] = concatString
                uniqueNumbers.add(concatString)
            }
        }
    }

    /**
     * Hides the list and its header row when there are no crossing bets, shows them otherwise,
     * then recomputes total.
     */
    private fun showBetList() {
        if (delhiBetArray.isEmpty()) {
            binding.linearLayout10.visibility = View.GONE
            binding.listPana.visibility = View.GONE
        } else {
            binding.linearLayout10.visibility = View.VISIBLE
            binding.listPana.visibility = View.VISIBLE
        }
        reloadFooterView()
    }

    fun reloadDelhiBetList() {
        binding.listPana.apply {
            // A new adapter is built on each reload and kept in the field, so deleteBetClicked can
            // refresh it.
            this@HarupGameActivity.adapter = DelhiBetListAdapter(delhiBetArray, this@HarupGameActivity)
            layoutManager = LinearLayoutManager(this@HarupGameActivity)
            itemAnimator = DefaultItemAnimator()
            this.adapter = this@HarupGameActivity.adapter!!
        }

        showBetList()
    }

    fun loadFooterView() {
        reloadFooterView()
    }

    /**
     * Sums the amount text of every crossing bet and shows it after R.string.rs, without the "/-"
     * suffix used by the Harup total.
     */
    override fun reloadFooterView() {
        total = 0
        delhiBetArray.forEach {
            total += it.amount.toInt()
        }
        binding.tvTotal.text = getString(R.string.rs) + total
    }

    /**
     * After the last bet is removed the adapter is not refreshed; showBetList hides the list
     * instead. In both cases the total is recomputed.
     */
    override fun deleteBetClicked(pos: Int) {
        delhiBetArray.removeAt(pos)
        if (delhiBetArray.isNotEmpty()) {
            adapter!!.reloadBetList(delhiBetArray)
        }
        showBetList()
    }

    /**
     * Posts all crossing bets in one request. Each amount is checked against the market limits,
     * and the first one outside them aborts with a toast, so nothing is posted. totalAmountGame is
     * total, the sum built by reloadFooterView. GameId is added as a number, while GamechoiceId is
     * text.
     */
    private fun callOpenCrossGameApi() {
        val mainObject = JsonObject()
        val openGameArr = JsonArray()

        delhiBetArray.forEach {
            val amount = it.amount.toInt()

            if (amount < SharedData.selectedDelhiMarket?.minimum_bet_amount?.toInt()!!) {
                showToastMessage("Minimum Bet Amount is ₹${SharedData.selectedDelhiMarket?.minimum_bet_amount}")
                // Because forEach is inline, this return leaves callOpenCrossGameApi itself, not
                // only the current bet.
                return
            }

            // As in the Harup post, a market maximum of 0 means there is no upper limit.
            if (amount > SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!!) {
                if (SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!! != 0) {
                    showToastMessage("Maximum Bet Amount is ₹${SharedData.selectedDelhiMarket?.maximum_bet_amount}")
                    return
                }
            }

            val singleObject = JsonObject()
            singleObject.addProperty("number", it.num)
            singleObject.addProperty("amount", amount.toString())
            openGameArr.add(singleObject)
        }

        mainObject.add("openGame", openGameArr)
        mainObject.addProperty("MemberId", SharedData.loginDetails?.member_id)
        mainObject.addProperty("MarketId", SharedData.selectedDelhiMarket?.marketId)
        mainObject.addProperty("GameId", Constants.GameType.CROSSING.id)
        mainObject.addProperty("GamechoiceId", Constants.GameType.CROSSING.id.toString())
        mainObject.addProperty("status", "Active")
        mainObject.addProperty("MarketName", SharedData.selectedDelhiMarket?.marketName)
        mainObject.addProperty("GameName", Constants.GameType.CROSSING.gameName)
        mainObject.addProperty("totalAmountGame", total.toString())

        val gsonStr = SharedData.gson.toJson(mainObject)
        progressDialog?.show()
        OpenDelhiGameRepo.postDelhiGameDetails(gsonStr, this)

    }

}
