/*
 * Screen for adding money to the wallet. It shows the balance, the deposit notice, the QR code and
 * the payment radio buttons enabled in SharedData.adminDetails, checks the typed amount against
 * the admin minimum and maximum, and then opens PaymentActivity. A UPI path runs as a chain of
 * callbacks: transactionIdResponse stores the id and calls openUPIApp, and the payment library
 * answers through onTransactionCompleted. A success there posts the points through AddPointsRepo,
 * addPointResponse then requests the profile, and profileResponse caches the new balance and
 * closes the screen. The fields transactionId, pointsToAdd and selectedPaymentType carry state
 * between these steps.
 */
package play.bazar.onLine.ui.add_fund

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.squareup.picasso.Picasso
import com.techiness.progressdialoglibrary.ProgressDialog

import dev.shreyaspatil.easyupipayment.EasyUpiPayment
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener
import dev.shreyaspatil.easyupipayment.model.TransactionDetails
import dev.shreyaspatil.easyupipayment.model.TransactionStatus

import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityAddFundBinding
import play.bazar.onLine.models.add_point.AddPointData
import play.bazar.onLine.models.add_point.TransactionIdData
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.AddPointsRepo
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.TransactionIdRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.utils.Constants

class AddFundActivity : AppCompatActivity(), View.OnClickListener,
    PaymentStatusListener, TransactionIdRepo.ApiCallback, AddPointsRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityAddFundBinding? = null
    /**
     * Non-null view of the binding, usable only after onCreate has set _binding.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog
    private var pointsToAdd: Int = 0
    /**
     * Set only by setSelectedPayamentType, and reading it before that throws because it is
     * lateinit.
     */
    private lateinit var selectedPaymentType: Constants.PaymentMethod


    /**
     * Filled by transactionIdResponse and sent as the UPI transaction id, as the reference id and
     * when posting points.
     */
    private var transactionId : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddFundBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        progressDialog = ProgressDialog(this, 1)
        binding.apply {

            imgBtnBack.setOnClickListener { finish() }

            imgBtnWallet.setOnClickListener {
                startActivity(Intent(this@AddFundActivity, MyWalletActivity::class.java))
            }
        }

        updateUI()
        setOnClickListners()
    }

    fun updateUI (){
        binding.apply {

            tvBalance.text =getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()

            // The deposit notice is stored as HTML, and a missing notice renders as empty text.
            val spanned = Html.fromHtml(SharedData.adminDetails?.app_deposit_notice ?: "")
            tvNotice.text = spanned

            // Each payment option is hidden only when its admin flag is exactly "0".
            rbAMZPay.visibility = getVisibility(SharedData.adminDetails?.is_amazon_pay_enabled)
            rbPaytm.visibility = getVisibility(SharedData.adminDetails?.is_paytm_enabled)
            rbGPay.visibility = getVisibility(SharedData.adminDetails?.is_gpay_enable)
            rbPhonePay.visibility = getVisibility(SharedData.adminDetails?.is_phonepe_enable)
            rbWhatsapp.visibility = getVisibility(SharedData.adminDetails?.is_whatsapp_pay_enabled)

            // Only an exactly empty QR value hides the card. Any other value, null included, shows
            // the card and is handed to Picasso.
            if(SharedData.adminDetails?.upi_qr == ""){
                cardQR.visibility = View.GONE
            } else {
                cardQR.visibility = View.VISIBLE
                Picasso.get().load(SharedData.adminDetails?.upi_qr).into(imgvQR)
            }

            tvAddPoint.setOnClickListener {

                // Records the checked radio button before validation, so the chosen method is in
                // selectedPaymentType by the time a payment starts.
                setSelectedPayamentType()
                if(etPoint.text.toString().length > 0 ){
                    // Text that is not a number or does not fit in a Long becomes Long.MAX_VALUE.
                    // With limits configured, it then lands in the maximum-amount error.
                    val amountToAdd = etPoint.text.toString().toLongOrNull() ?: Long.MAX_VALUE

                    // Validation and navigation happen only when both limits are configured. If
                    // either is null, the click does nothing more.
                    if(SharedData.adminDetails?.min_deposit_rate != null
                        && SharedData.adminDetails?.max_deposite_rate != null){
                        // Limits are read with Integer.parseInt, so a limit that is not an integer
                        // throws NumberFormatException. Example with min 100 and max 10000: 50
                        // shows the minimum error, 20000 the maximum error, and 500 opens
                        // PaymentActivity.
                        if(amountToAdd < Integer.parseInt(SharedData.adminDetails!!.min_deposit_rate!!)){
                            etPoint.error = "Minimum Deposit Amount ${SharedData.adminDetails!!.min_deposit_rate}"
                        } else if(amountToAdd > Integer.parseInt(SharedData.adminDetails!!.max_deposite_rate!!)){
                            etPoint.error = "Maximum Deposit Amount ${SharedData.adminDetails!!.max_deposite_rate}"
                        }else {
                            val intent =
                                Intent(this@AddFundActivity, PaymentActivity::class.java)
                            startActivity(intent)
                        }
                    }

                }else {
                    // Empty input shows the minimum-amount error when a minimum is configured.
                    if(SharedData.adminDetails?.min_deposit_rate != null){
                        val minDepositAmt = Integer.parseInt(SharedData.adminDetails!!.min_deposit_rate!!)
                        etPoint.error = "Minimum Deposit Amount ${SharedData.adminDetails!!.min_deposit_rate}"

                    }
                }


            }
        }
    }

    fun setSelectedPayamentType(){
        // If none of the five listed buttons is checked, selectedPaymentType keeps its previous
        // value, or stays uninitialised on the first click.
        val selectedId = binding.rbgMethod.checkedRadioButtonId

        if (selectedId == binding.rbGPay.id) {
            selectedPaymentType = Constants.PaymentMethod.GPay
        } else if (selectedId == binding.rbAMZPay.id) {
            selectedPaymentType = Constants.PaymentMethod.Amazon
        } else if (selectedId == binding.rbPhonePay.id) {
            selectedPaymentType = Constants.PaymentMethod.PhonePay
        } else if (selectedId == binding.rbPaytm.id) {
            selectedPaymentType = Constants.PaymentMethod.Paytm
        } else if (selectedId == binding.rbWhatsapp.id) {
            selectedPaymentType = Constants.PaymentMethod.Whatsapp
        }
    }

    /**
     * Maps an admin flag to a visibility: "0" gives GONE, while "1", null or any other text gives
     * VISIBLE.
     */
    fun getVisibility (value : String?) :Int {
        var visibility = View.VISIBLE
        if(value == "0"){
            visibility = View.GONE
        }
        else {
            visibility = View.VISIBLE
        }
        return visibility
    }


    /**
     * All seven preset amount chips share the activity's onClick.
     */
    fun setOnClickListners (){
        binding.apply {
            tv500.setOnClickListener(this@AddFundActivity)
            tv1000.setOnClickListener(this@AddFundActivity)
            tv2000.setOnClickListener(this@AddFundActivity)
            tv5000.setOnClickListener(this@AddFundActivity)
            tv10000.setOnClickListener(this@AddFundActivity)
            tv50000.setOnClickListener(this@AddFundActivity)
            tv100000.setOnClickListener(this@AddFundActivity)
        }
    }

    override fun onClick(view: View?) {

        // The cast means only TextViews can be registered with this listener. The tapped chip's
        // label, e.g. "500", is copied into etPoint as it is.
        val amount = (view as TextView).text.toString()

        binding.etPoint.setText(amount)
    }


    /**
     * Needs selectedPaymentType and transactionId set first. The amount is sent as a Double
     * string, so 500 points become "500.0".
     */
    fun openUPIApp() {
        try {

            // Payment is only started when the UPI id, payee name and merchant code are all known
            val easyUpiPayment = SharedData.adminDetails?.googlepay_upiid?.let { upiId ->
                SharedData.adminDetails?.name?.let { payeeName ->
                    SharedData.adminDetails?.marchant_code?.let { merchantCode ->
                        EasyUpiPayment.Builder(this)
                            .with(selectedPaymentType.appType)
                            .setPayeeName(payeeName)
                            .setPayeeVpa(upiId)
                            .setTransactionId(transactionId)
                            .setTransactionRefId(transactionId)
                            .setPayeeMerchantCode(merchantCode)
                            .setDescription("Add money")
                            .setAmount(pointsToAdd.toDouble().toString())
                            .build()
                    }
                }
            }

            // When any of the three admin values is null, easyUpiPayment is null, both calls are
            // skipped and no message is shown.
            easyUpiPayment?.setPaymentStatusListener(this)
            easyUpiPayment?.startPayment()

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from building or starting the payment is reported as the chosen app
            // not being installed.
            SharedData.toastError(this, "${selectedPaymentType.paymentType} app not installed")
        }
    }

    override fun onTransactionCancelled() {
        SharedData.toastError(this, "Last transaction cancelled, please try again")
        // Code to handle Transaction Cancelled
    }

    override fun onTransactionCompleted(transactionDetails: TransactionDetails) {
        // Code to handle Transaction Completed
        Log.d("TransactionDetails", transactionDetails.toString())

        // Only SUCCESS credits the wallet: the points, transaction id and payment type name are
        // posted, and the dialog stays up until addPointResponse.
        if(transactionDetails.transactionStatus == TransactionStatus.SUCCESS){

            progressDialog.show()
            AddPointsRepo.postAddPoint(SharedData.loginDetails?.member_id,pointsToAdd.toString(),
                transactionId,selectedPaymentType.paymentType,this)

        }else if (transactionDetails.transactionStatus == TransactionStatus.FAILURE){
            SharedData.toastError(this,"Last transaction failed, please try again")

        } else if (transactionDetails.transactionStatus == TransactionStatus.SUBMITTED){
            // SUBMITTED warns the user but posts no points.
            SharedData.toastWarning(this,"Transaction submitted")
        } else {
            SharedData.toastError(this,"Unable to process, please try again")
        }
    }



    fun openWhatsapp(){
        try {
            val sendIntent =
                Intent("android.intent.action.VIEW")
            // Builds a whatsapp.com link by putting +91 before the admin number. If no app can
            // handle it, the catch shows a toast.
            sendIntent.data = Uri.parse("http://api.whatsapp.com/send?phone=+91${SharedData.adminDetails?.whatsapp_number}")
            startActivity(sendIntent)
        }catch (e:Exception){
            e.printStackTrace()

            SharedData.toastError(this,"it may be dont have whatsapp application")
        }
    }


    /**
     * A null model or id leaves transactionId unchanged, does not start a payment and shows no
     * error.
     */
    override fun transactionIdResponse(model: TransactionIdData?, error: String) {
        progressDialog.dismiss()
        if (model?.transection_id != null ) {
            transactionId = model.transection_id
            openUPIApp()
        }
    }

    override fun addPointResponse(model: AddPointData?, error: String) {
        progressDialog.dismiss()
        // Either a "failure" status or any error text counts as a failure. Otherwise the profile
        // is reloaded so the new balance can be shown, and with a null member id no request is
        // made and the screen stays open.
        if (model?.status == "failure" || error.isNotEmpty()) {
            SharedData.toastError(this, error)
        }
        else {
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(
                    it, this
                )
            }
        }
    }


    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // Returns before the success toast, so a failed reload does not close the screen.
        if (model?.status == "failure" || error.length > 0) {
            SharedData.toastError(this, error)
            return
        }

        // Only the first profile entry is used. It replaces the cached profile, is saved as JSON
        // under keyProfileDetails and updates MainActivity's wallet title.
        if (!model?.profile_details.isNullOrEmpty()) {

            SharedData.profileDetails = model?.profile_details?.first()
            val gson = SharedData.gson
            SharedPrefs.setData(this, "keyProfileDetails", gson.toJson(SharedData.profileDetails))
            MainActivity.wallet.setTitle(getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString())
        }

        // The success toast and finish also run when the profile list is empty, which leaves the
        // old cached balance in place.
        SharedData.toastSuccess(this ,"Points added to wallet successfully!")

        finish()
    }


}
