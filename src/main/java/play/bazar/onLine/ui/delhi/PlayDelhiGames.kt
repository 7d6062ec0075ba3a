/*
 * Lets the user build a list of Delhi-market bets, each a number plus a point amount checked
 * against the admin minimum and maximum bid, and posts them all as one JSON request. The bets live
 * in delhiBetArray, and the list adapter is handed this activity as its DelhiRecyclerViewDelegate.
 * Each add or delete redraws the list and recomputes the footer total. On submit,
 * OpenDelhiGameRepo answers in openDelhiGameResponse. On success that asks ProfileRepo for the
 * profile, so profileResponse can store the new wallet balance and return to the game list.
 */
package play.bazar.onLine.ui.delhi

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.techiness.progressdialoglibrary.ProgressDialog
import java.text.SimpleDateFormat
import java.util.Date
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.DelhiBetListAdapter
import play.bazar.onLine.databinding.ActivityPlayDelhiGamesBinding
import play.bazar.onLine.models.delhi.DelhiBet
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.delhi.OpenDelhiGameRepo
import play.bazar.onLine.ui.game.GameListActivity
import play.bazar.onLine.utils.Constants

class PlayDelhiGames : AppCompatActivity(), DelhiRecyclerViewDelegate, OpenDelhiGameRepo.ApiCallback, ProfileRepo.ApiCallback {
    private var _binding: ActivityPlayDelhiGamesBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!
    var maxBet = 0
    var minBet = 0
    /**
     * Sum of all bet amounts, recomputed by reloadFooterView and reused by the wallet check and
     * the request body.
     */
    private var total = 0
    var gameType = Constants.GameType.JODI
    var delhiBetArray = ArrayList<DelhiBet>()
    private lateinit var progressDialog: ProgressDialog
    private lateinit var adapter : DelhiBetListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPlayDelhiGamesBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        progressDialog = ProgressDialog(this, 1)
        // The extra must hold a GameType constant name. If it is missing it becomes the string
        // "null", and valueOf throws, as it does for any unknown name.
        gameType = Constants.GameType.valueOf(intent.getStringExtra("gameType").toString())

        loadAppBar()
        loadGameUI()
        loadFooterView()
    }

    fun backPressed() {
        startActivity(Intent(this, GameListActivity::class.java))
        finish()
    }
    @SuppressLint("SetTextI18n")
    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener{this.backPressed()}
        binding.tvNavTitle.text = "${gameType.gameName}"
        binding.tvWallet.text = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
    }

    @SuppressLint("SetTextI18n")
    private fun loadGameUI() {
        binding.tvPickDate.text = SimpleDateFormat("EEEE, dd MMM, yyyy").format(Date())
        // The admin values are converted with toInt, and when admin details are absent both limits
        // stay 0.
        SharedData.adminDetails?.minimum_bid_money?.let { minBet = it.toInt() }
        SharedData.adminDetails?.maximum_bid_amount?.let { maxBet = it.toInt() }
        binding.etSelOpen.threshold = 0
        binding.etSelOpen.setAdapter(getDigits())

        binding.tvOpenBet.setOnClickListener{
            if(binding.etSelOpen.text.isEmpty()){
                binding.etSelOpen.error = "Please select number"
                return@setOnClickListener
            }
            // Only the length is checked, not membership in the suggestion list. A JODI bet needs
            // exactly two characters and every other game type exactly one.
            if(gameType == Constants.GameType.JODI){
                if(binding.etSelOpen.text.count()!=2){
                    binding.etSelOpen.error = "Please select valid number"
                    return@setOnClickListener
                }
            }else{
                if(binding.etSelOpen.text.count()!=1){
                    binding.etSelOpen.error = "Please select valid number"
                    return@setOnClickListener
                }
            }
            if(binding.etPoint.text.toString().isEmpty()){
                binding.etPoint.error = "Please Enter Points"; return@setOnClickListener
            }
            // Example with minBet 10 and maxBet 5000: entering 5 shows the minimum toast, 6000
            // shows the maximum toast, and 100 is accepted.
            if(binding.etPoint.text.toString().toInt() < minBet){
                SharedData.toastError(this,
                    "Minimum Bet Amount is ${getString(R.string.rs)}$minBet"); return@setOnClickListener
            }else if(binding.etPoint.text.toString().toInt() > maxBet && maxBet!=0){
                SharedData.toastError(this,
                    "Maximum Bet Amount is ${getString(R.string.rs)}$maxBet"); return@setOnClickListener
            }
            // Each accepted entry is appended, so the same number can appear as several separate
            // bets.
            delhiBetArray.add(DelhiBet(binding.etSelOpen.text.toString(),binding.etPoint.text.toString()))
            binding.etSelOpen.setText("")
            binding.etPoint.setText("")
            // Rebuilds the list and then refreshes visibility and the total.
            reloadDelhiBetList()
        }
        showBetList()
    }

    private fun showBetList() {
        // The header and list are hidden while there are no bets, so an empty list is never shown.
        if(delhiBetArray.isEmpty()){
            binding.betHeader.visibility = View.GONE
            binding.listDigits.visibility = View.GONE
        }else{
            binding.betHeader.visibility = View.VISIBLE
            binding.listDigits.visibility = View.VISIBLE
        }
        reloadFooterView()
    }

    fun getDigits() : ArrayAdapter<String> {
        return ArrayAdapter(this, R.layout.cell_auto_complete, gameType.getDigits())
    }

    fun reloadDelhiBetList(){
        binding.listDigits.apply {
            // A new adapter is built on every reload. The lateinit adapter field is first assigned
            // here, so it exists once any bet has been added.
            this@PlayDelhiGames.adapter = DelhiBetListAdapter(delhiBetArray, this@PlayDelhiGames)
            layoutManager = LinearLayoutManager(this@PlayDelhiGames)
            itemAnimator = DefaultItemAnimator()
            this.adapter = this@PlayDelhiGames.adapter
        }
        showBetList()
    }

    @SuppressLint("SetTextI18n")
    fun loadFooterView(){
        this.reloadFooterView()
        binding.tvContinue.setOnClickListener{
            val walletBalance = SharedData.profileDetails?.member_wallet_balance
            // A null balance skips this check. Example: a balance of 50 with a total of 80 blocks
            // the submit.
            if(walletBalance != null && walletBalance < total){
                    SharedData.toastError(this, "You do not have enough points in your wallet")
                    return@setOnClickListener
            }
            if(delhiBetArray.isEmpty()){   SharedData.toastError(this,"Please select number"); return@setOnClickListener }
            callOpenDelhiGameApi()
        }
    }
    @SuppressLint("SetTextI18n")
    override fun reloadFooterView(){
        total = 0
        // Example: bets of "20" and "30" give a total of 50.
        delhiBetArray.forEach { total += it.amount.toInt() }
        binding.tvAmount.text = "${getString(R.string.rs)}$total"
    }

    override fun deleteBetClicked(pos: Int){
        delhiBetArray.removeAt(pos)
        // When the last bet is removed the adapter is not refreshed; showBetList hides the list
        // instead.
        if(delhiBetArray.isNotEmpty()){adapter.reloadBetList(delhiBetArray)}
        showBetList()
    }

    private fun callOpenDelhiGameApi() {
        val delhiGame = JsonArray()
        delhiBetArray.forEach {
            val obj = JsonObject()
            obj.addProperty("number",it.num)
            // The amount is passed through toInt, so an entry like "050" is sent as "50".
            obj.addProperty("amount",it.amount.toInt().toString())
            delhiGame.add(obj)
        }
        val req = JsonObject()
        req.add("openGame",delhiGame)
        req.addProperty("MemberId",SharedData.loginDetails?.member_id)
        req.addProperty("MarketId",SharedData.selectedDelhiMarket?.marketId)
        // GameId and GamechoiceId both carry the same game type id.
        req.addProperty("GameId",gameType.id.toString())
        req.addProperty("GamechoiceId",gameType.id.toString())
        req.addProperty("status","Active")
        req.addProperty("MarketName",SharedData.selectedDelhiMarket?.marketName)
        req.addProperty("GameName",gameType.gameName)
        req.addProperty("totalAmountGame",total.toString())
        val jsonBody = SharedData.gson.toJson(req)
        // The dialog stays up until openDelhiGameResponse dismisses it.
        progressDialog.show()
        OpenDelhiGameRepo.postDelhiGameDetails(jsonBody, this)
    }

    override fun openDelhiGameResponse(model: OpenGameDetails?, error: String) {
        progressDialog.dismiss()
        // The shared betting data is cleared whatever the outcome.
        SharedData.bettingData = JsonObject()
        when (model) {
            null -> {
                SharedData.toastError(this,error)
            }
            else -> {
                // If there is no member id, no profile request is made and the screen stays open
                // after the bet.
                SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it,this) }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // Counts as success only when the status is not "failure" and the error string is empty.
        if (model?.status != "failure" && error.isEmpty()) {
            // This is skipped only when profile_details is present but empty. Otherwise the first
            // entry, or null if there is no list, replaces the stored profile.
            if(model == null || model.profile_details?.isEmpty() != true){
                SharedData.profileDetails = model?.profile_details?.first()
                SharedPrefs.setData(this,"keyProfileDetails",
                    SharedData.gson.toJson(SharedData.profileDetails))
                // Updates the wallet title held by MainActivity so the balance shown elsewhere
                // matches the new one.
                MainActivity.wallet.title = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
            }
            SharedData.toastSuccess(this, "Betting Placed Successfully!")
            startActivity(Intent(this, GameListActivity::class.java))
            finish()
        } else {
            // Reached when the profile fetch fails after the bet was already accepted.
            SharedData.toastError(this,error)
            // The bet was placed: the screen closes as on success, so it is not posted again.
            startActivity(Intent(this, GameListActivity::class.java))
            finish()
        }
    }
}
