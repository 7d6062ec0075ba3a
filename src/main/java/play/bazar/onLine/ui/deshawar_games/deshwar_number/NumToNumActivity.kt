/*
 * Lets the user stake one amount on every two-digit number in a typed range, lists those bets with
 * a running total, and posts them together as one bet. Typing a range rebuilds delhiBetArray. The
 * list refresh then recounts total. Tapping play checks the market limits and sends the JSON. The
 * two callbacks then refresh the profile and close the screen. delhiBetArray and total are shared
 * by all of these steps, so total must be recounted after every change to the list before it is
 * posted.
 */
package play.bazar.onLine.ui.deshawar_games.deshwar_number

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.techiness.progressdialoglibrary.ProgressDialog

import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.DelhiBetListAdapter
import play.bazar.onLine.databinding.ActivityNumToNumBinding
import play.bazar.onLine.models.delhi.DelhiBet
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.delhi.OpenDelhiGameRepo
import play.bazar.onLine.ui.delhi.DelhiRecyclerViewDelegate
import play.bazar.onLine.utils.Constants

class NumToNumActivity : AppCompatActivity(), DelhiRecyclerViewDelegate, OpenDelhiGameRepo.ApiCallback, ProfileRepo.ApiCallback {
    private var _binding : ActivityNumToNumBinding? = null
    /**
     * Throws if read before onCreate sets _binding, so view access belongs after inflation.
     */
    private val binding get() = _binding!!
    var delhiBetArray = arrayListOf<DelhiBet>()
    private lateinit var progressDialog : ProgressDialog
    private lateinit var adapter : DelhiBetListAdapter
    /**
     * Zero means no upper limit; the check in the range listener skips the maximum when maxBet is
     * 0.
     */
    var maxBet = 0
    var minBet = 0
    /**
     * Sum of the bet amounts in delhiBetArray, recomputed only by reloadFooterView.
     */
    var total = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityNumToNumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)
        // Show wallet balance
        SharedData.profileDetails?.member_wallet_balance?.let { binding.tvWallet.text = "₹${it}" }
        SharedData.adminDetails?.minimum_bid_money?.toInt()?.let { minBet = it }
        SharedData.adminDetails?.maximum_bid_amount?.toInt()?.let { maxBet = it }
        // Back button pressed
        binding.imgBtnBack.setOnClickListener { backPressed() }
        // Click listener for Place Bet button
        binding.btnPlay.setOnClickListener {
            if(delhiBetArray.isEmpty()){ SharedData.toastError(this, "Please select betting"); return@setOnClickListener }
            // A missing wallet balance makes this comparison null, so the check passes rather than
            // blocks.
            if(SharedData.profileDetails?.member_wallet_balance?.let { it < total } == true){ SharedData.toastError(this, "You do not have enough points in your wallet"); return@setOnClickListener }
            callOpenDelhiGameApi()
        }
        // Generate bets for the entered number range
        binding.tvOpenBet.setOnClickListener {
            if(binding.etFrom.text.isEmpty()){ binding.etFrom.error = "Please add FROM number"; return@setOnClickListener }
            if(binding.etTo.text.isEmpty()){ binding.etTo.error = "Please add TO number"; return@setOnClickListener }
            val fromNumber = binding.etFrom.text.toString().toInt()
            val toNumber = binding.etTo.text.toString().toInt()
            // Equal values are allowed and produce a single bet.
            if(fromNumber > toNumber){ binding.etFrom.error = "FROM number should be less than TO number"; return@setOnClickListener }
            if(binding.etPoint.text.toString().isEmpty()){ binding.etPoint.error = "Please Enter Points"; return@setOnClickListener }
            val point = binding.etPoint.text.toString().toInt()
            if(point < minBet){ SharedData.toastError(this, "Minimum Bet Amount is ${getString(R.string.rs)}$minBet"); return@setOnClickListener }
            // Example: with minBet 10 and maxBet 0, any point of 10 or more passes both checks.
            if(point>maxBet&&maxBet!=0){ SharedData.toastError(this, "Maximum Bet Amount is ${getString(R.string.rs)}$maxBet"); return@setOnClickListener }
            generateBetNumbers(fromNumber, toNumber)
        }
        loadFooterView()
    }

    private fun generateBetNumbers(from: Int, to: Int) {
        // Starts a new list, so the previous range and any deletions from it are discarded.
        delhiBetArray = arrayListOf()
        for(i in from..to){
            // Pads values below ten to two digits: a range of 8 to 11 gives "08", "09", "10" and
            // "11", each staked with the current etPoint text.
            if(i<10) delhiBetArray.add(DelhiBet("0$i", binding.etPoint.text.toString()))
            else delhiBetArray.add(DelhiBet("$i", binding.etPoint.text.toString()))
        }
        reloadDelhiBetList()
    }

    fun backPressed() { finish() }

    private fun showBetList(){
        if(delhiBetArray.isEmpty()){
            binding.linearLayout10.visibility = View.GONE
            binding.listPana.visibility = View.GONE
        } else {
            binding.linearLayout10.visibility = View.VISIBLE
            binding.listPana.visibility = View.VISIBLE
        }
        reloadFooterView()
    }

    fun reloadDelhiBetList(){
        with(binding.listPana) {
            // A new adapter is built over the current list on every reload, so the RecyclerView
            // always shows delhiBetArray as it is now.
            this@NumToNumActivity.adapter = DelhiBetListAdapter(delhiBetArray, this@NumToNumActivity)
            layoutManager = LinearLayoutManager(this@NumToNumActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = this@NumToNumActivity.adapter
        }
        showBetList()
    }

    fun loadFooterView() {
        // Runs once at start-up so the total reads zero before any range is chosen.
        reloadFooterView()
        binding.btnPlay.setOnClickListener {
            if(SharedData.profileDetails?.member_wallet_balance?.let { it < total } == true){ SharedData.toastError(this, "You do not have enough points in your wallet"); return@setOnClickListener }
            if(delhiBetArray.isEmpty()){ SharedData.toastError(this, "Please select number"); return@setOnClickListener }
            callOpenDelhiGameApi()
        }
    }

    override fun reloadFooterView() {
        total = 0
        // Example: three bets of 20 give a total of 60.
        delhiBetArray.forEach { total += it.amount.toInt() }
        binding.tvTotal.text = "${getString(R.string.rs)}$total"
    }

    override fun deleteBetClicked(pos: Int) {
        // pos must be a valid index into delhiBetArray as passed from the adapter.
        delhiBetArray.removeAt(pos)
        // When the last bet is removed, the adapter is not reloaded; showBetList hides the list
        // instead and resets the total to zero.
        if(delhiBetArray.isNotEmpty()) adapter.reloadBetList(delhiBetArray)
        showBetList()
    }

    fun showToastMessage(msg: String){ SharedData.toastError(this, msg) }

    private fun callOpenDelhiGameApi() {
        val allBetsArray = JsonArray()
        for(bet in delhiBetArray){
            val amount = bet.amount.toInt()
            // Each bet must stay within the selected market's limits
            if (amount < SharedData.selectedDelhiMarket?.minimum_bet_amount?.toInt()!!){ showToastMessage("Minimum Bet Amount is ₹${(SharedData.selectedDelhiMarket?.minimum_bet_amount)}"); return }
            // As with maxBet, a market maximum of 0 disables the upper check.
            if(amount > SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!! && SharedData.selectedDelhiMarket?.maximum_bet_amount?.toInt()!! != 0){ showToastMessage("Maximum Bet Amount is ₹${(SharedData.selectedDelhiMarket?.maximum_bet_amount)}"); return }
            val betObject = JsonObject()
            betObject.addProperty("number", bet.num)
            betObject.addProperty("amount", amount.toString())
            allBetsArray.add(betObject)
        }
        val bettingData = JsonObject()
        bettingData.add("openGame", allBetsArray)
        bettingData.addProperty("MemberId",SharedData.loginDetails?.member_id)
        bettingData.addProperty("MarketId",SharedData.selectedDelhiMarket?.marketId)
        // The same game id is sent twice, as a number here and as a string in GamechoiceId.
        bettingData.addProperty("GameId", Constants.GameType.NUMBERTONUMBER.id)
        bettingData.addProperty("GamechoiceId", Constants.GameType.NUMBERTONUMBER.id.toString())
        bettingData.addProperty("status", "Active")
        bettingData.addProperty("MarketName",SharedData.selectedDelhiMarket?.marketName)
        bettingData.addProperty("GameName", Constants.GameType.NUMBERTONUMBER.gameName)
        // Uses the total from the last reloadFooterView, which matches delhiBetArray because every
        // list change ends in that call.
        bettingData.addProperty("totalAmountGame", total.toString())
        val bettingString = SharedData.gson.toJson(bettingData)
        progressDialog.show()
        // The result arrives in openDelhiGameResponse through this activity's callback; the
        // progress dialog stays up until then.
        OpenDelhiGameRepo.postDelhiGameDetails(bettingString, this)
    }

    override fun openDelhiGameResponse(model: OpenGameDetails?, error: String) {
        progressDialog.dismiss()
        // Shared betting data is reset whether the post succeeded or failed.
        SharedData.bettingData = JsonObject()
        if(model != null){
            // On success, the profile is fetched again to pick up the new wallet balance. If
            // member_id is null, no fetch is made and the screen stays open.
            SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
        } else {
            SharedData.toastError(this,error)
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // A "failure" status is treated as an error even when the error text is empty. The bets
        // were placed either way, so the screen closes and they are not posted again.
        if(error.isNotEmpty()||model?.status=="failure"){
            SharedData.toastError(this,error)
            finish()
            return
        }
        // Only the first profile entry is used. It is saved to shared data, stored in prefs under
        // "keyProfileDetails", and shown as the MainActivity wallet title.
        if(!model?.profile_details.isNullOrEmpty()) {
            SharedData.profileDetails = model?.profile_details?.first()
            SharedPrefs.setData(this,"keyProfileDetails", SharedData.gson.toJson(SharedData.profileDetails))
            MainActivity.wallet.title = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
        }
        SharedData.toastSuccess(this,"Betting Placed Successfully!")
        finish()
    }
}
