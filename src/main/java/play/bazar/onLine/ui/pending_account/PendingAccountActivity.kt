/*
 * Shows a list of Delhi markets and offers a logout. onCreate builds the progress dialog and asks
 * DelhiMarketListRepo for the market details, passing itself as the callback. The answer comes
 * back through DelhiMarketListResponse, which fills the RecyclerView only when the call succeeded.
 * Logout asks for confirmation, then clears SharedData and the saved preferences and opens the
 * login screen.
 */
package play.bazar.onLine.ui.pending_account

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.adapters.DelhiPendingMarketListAdapter
import play.bazar.onLine.databinding.ActivityPendingAccountBinding
import play.bazar.onLine.models.delhi.market.DelhiMarket
import play.bazar.onLine.models.delhi.market.DelhiMarketDetails
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.delhi.DelhiMarketListRepo
import play.bazar.onLine.ui.login.LoginActivity

class PendingAccountActivity : AppCompatActivity(), DelhiMarketListRepo.ApiCallback{

    private var delhiMarketList:ArrayList<DelhiMarket> = ArrayList()
    private lateinit var binding: ActivityPendingAccountBinding
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPendingAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The dialog must exist before the repository call, because the callback dismisses it and
        // a lateinit field read before assignment throws.
        progressDialog = ProgressDialog(this, 1)
        DelhiMarketListRepo.getMarketDetailsList(this)

        binding.tvLogout.setOnClickListener {
            showLogoutAlert()
        }


    }

    private fun showLogoutAlert(){
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure you want to logout?").setCancelable(false)
            .setPositiveButton("Logout") { dialog, id ->
                SharedData.clearData()
                // Session data is cleared before the login screen starts, and finish removes this
                // screen so Back does not return to it.
                SharedPrefs.clearPrefs(this)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }.setNegativeButton("Cancel") { dialog, id ->
                dialog.cancel()
            }
        //Creating dialog box
        val alert = builder.create()
        //Setting the title manually
        alert.setTitle("Logout?")
        alert.show()
    }

    /**
     * The dialog is dismissed for every answer. The list is built only when error is empty, the
     * model is non-null and status is exactly "success"; any other answer leaves the screen
     * unchanged with no message. The list work runs through runOnUiThread so the views are touched
     * on the main thread.
     */
    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error:String){
        progressDialog.dismiss()
        if (error.isEmpty()) {
            if (model != null) {
                if (model.status == "success") {
                    runOnUiThread {
                        // A missing list shows no markets.
                        delhiMarketList = (model.marketList) as? ArrayList<DelhiMarket> ?: ArrayList()
                        loadDelhiMarketList(delhiMarketList)
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new layout manager, animator and adapter and replaces whatever the
     * RecyclerView held before.
     */
    private fun loadDelhiMarketList(marketList:ArrayList<DelhiMarket>){
        binding.apply {
            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@PendingAccountActivity)
            val pendingMarketListAdapter = DelhiPendingMarketListAdapter(marketList)
            list.layoutManager = mLayoutManager
            list.itemAnimator = DefaultItemAnimator()
            list.adapter = pendingMarketListAdapter
        }
    }
}
