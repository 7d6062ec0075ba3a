/*
 * Shows the member's wallet: the balance from the cached profile, a statement list fetched through
 * HistoryRepo, and buttons that open the withdraw, add-fund and UPI management screens. onCreate
 * inflates the binding and creates the progress dialog, then loadUI wires the views and sends the
 * wallet history request with this activity as the callback. When bettingHistoryResponse reports
 * success, it stores the transaction list and binds it to the RecyclerView on the UI thread. The
 * three manage buttons share SharedData.upiType to name the payment method, so each sets it before
 * starting ManageUPIActivity.
 */
package play.bazar.onLine.ui.my_wallet

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.techiness.progressdialoglibrary.ProgressDialog

import play.bazar.onLine.adapters.WalletStatementListAdapter
import play.bazar.onLine.databinding.ActivityMyWalletBinding
import play.bazar.onLine.models.history.BettingHistoryDetails
import play.bazar.onLine.models.history.TransectionHistory
import play.bazar.onLine.services.admin.HistoryRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.add_fund.AddFundActivity
import play.bazar.onLine.ui.manage_pay_details.upi.ManageUPIActivity
import play.bazar.onLine.ui.withdraw.WithdrawActivity
import play.bazar.onLine.utils.Constants

class MyWalletActivity: AppCompatActivity(), HistoryRepo.ApiCallback {
    // GLOBAL DATA
    private var _binding: ActivityMyWalletBinding? = null
    /**
     * Throws if read while _binding is null; onCreate assigns _binding before any view access.
     */
    private val binding get() = _binding!!

    // DATA SOURCE
    private lateinit var progressDialog: ProgressDialog
    private lateinit var historyList: ArrayList<TransectionHistory>

    // STARTING POINT
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMyWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)
        loadUI()
    }

    fun loadUI() {
        // 1. APPBAR and BALANCE
        binding.tvBalance.text = "${SharedData.profileDetails?.member_wallet_balance} pts"
        binding.imgBtnBack.setOnClickListener { finish() }

        // 2. LOAD DATA
        HistoryRepo.postHistoryDetails(Constants.HistoryType.WALLET, SharedData.loginDetails?.member_id, "", "", this)

        // 3. VISIBILITY of PAYMENTS METHODS and BUTTONS
        if (SharedData.adminDetails?.is_paytm_enabled == "0")
            // Options are hidden only when the flag is exactly "0"; a null adminDetails or any
            // other value leaves the option visible.
            binding.tvManagePaytm.visibility = View.GONE

        if (SharedData.adminDetails?.is_gpay_enable == "0")
            binding.tvManageGPay.visibility = View.GONE

        if (SharedData.adminDetails?.is_phonepe_enable == "0")
            binding.tvManagePhonePe.visibility = View.GONE

        binding.tvWithdraw.setOnClickListener { startActivity(Intent(this, WithdrawActivity::class.java)) }
        binding.tvAddFund.setOnClickListener { startActivity(Intent(this, AddFundActivity::class.java)) }
        binding.tvManagePaytm.setOnClickListener {
            // The shared upiType is set before the activity starts, so it already names Paytm when
            // ManageUPIActivity opens.
            SharedData.upiType = Constants.PaymentMethod.Paytm
            startActivity(Intent(this, ManageUPIActivity::class.java))
        }
        binding.tvManageGPay.setOnClickListener {
            SharedData.upiType = Constants.PaymentMethod.GPay
            startActivity(Intent(this, ManageUPIActivity::class.java))
        }
        binding.tvManagePhonePe.setOnClickListener {
            SharedData.upiType = Constants.PaymentMethod.PhonePay
            startActivity(Intent(this, ManageUPIActivity::class.java))
        }
    }

    // API INTERFACE METHODS
    override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {
        progressDialog.dismiss()
        // All three checks must pass. Otherwise the dialog is dismissed, historyList stays unset
        // and no message is shown.
        if (error.isEmpty() && model != null && model.status == "success") {
            // Views are touched only inside runOnUiThread. If the callback already runs on the UI
            // thread, the block runs at once.
            runOnUiThread {
                historyList = model.transectionHistoryList as ArrayList<TransectionHistory>
                loadBettingHistoryList()
            }
        }
    }

    /**
     * Must run only after historyList is assigned, since reading a lateinit property first throws.
     * Each call builds a new layout manager and adapter.
     */
    private fun loadBettingHistoryList() {
        // SETTING ADAPTER TO BETTING HISTORY LIST
        binding.listWallet.layoutManager = LinearLayoutManager(this)
        binding.listWallet.itemAnimator = DefaultItemAnimator()
        binding.listWallet.adapter = WalletStatementListAdapter(historyList)
    }
}
