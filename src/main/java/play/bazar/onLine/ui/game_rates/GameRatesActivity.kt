/*
 * Shows the list of game rates. On create it inflates the view binding, fills the app bar, shows a
 * progress dialog and asks DelhiRatesRepo for the rates, passing this activity as its callback.
 * The result comes back through delhiRateResponse, which closes the dialog and either binds the
 * list to the RecyclerView or shows an error toast.
 */
package play.bazar.onLine.ui.game_rates

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.R
import play.bazar.onLine.adapters.GameRateListAdapter
import play.bazar.onLine.databinding.ActivityGameRatesBinding
import play.bazar.onLine.models.delhi.rate.DelhiRateDetails
import play.bazar.onLine.models.delhi.rate.GameRate
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.delhi.DelhiRatesRepo
import play.bazar.onLine.ui.my_wallet.MyWalletActivity

class GameRatesActivity : AppCompatActivity(), DelhiRatesRepo.ApiCallback {

    private var _binding: ActivityGameRatesBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, so every view access has to come after the
     * inflate below.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog

    //--Lifecycle OnCreate Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityGameRatesBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        loadAppBar()
        // Created and shown before the repo call, so it is already on screen when the callback
        // dismisses it.
        progressDialog = ProgressDialog(this, 1)
        progressDialog.show()
        //--Call Game Rate Method
        DelhiRatesRepo.getGameRate(this)
    }


    fun backPressed() {
        finish()
    }

    //--Method To Load App Bar
    fun loadAppBar() {
        //--Back Button Click Event
        binding.imgBtnBack.setOnClickListener { finish() }

        //--Set Wallet Balance
        binding.tvWallet.setText("${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}")

        //--Wallet Button Click Event
        binding.imgBtnWallet.setOnClickListener { startActivity(Intent(this, MyWalletActivity::class.java)) }

    }

    //--Delhi Rate Response
    override fun delhiRateResponse(model: DelhiRateDetails?, error: String) {

        progressDialog.dismiss()

        // A null model or null status makes this comparison false and leads to the error toast.
        // The check ignores case, so "Success" also passes. Inside the branch the compiler treats
        // model as non-null.
        if (model?.status?.lowercase() == "success") {
            loadDelhiRateList(model.gameRateList)
        }else{
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }

    //--Method To Load Game Rate List
    private fun loadDelhiRateList(rateList: List<GameRate>) {

        // Each successful response builds a new adapter and layout manager, so any list shown
        // before is replaced.
        binding.listGameRate.apply {
            adapter = GameRateListAdapter(rateList)
            layoutManager = LinearLayoutManager(this@GameRatesActivity)
            itemAnimator = DefaultItemAnimator()
        }

        progressDialog.dismiss()
    }
}
