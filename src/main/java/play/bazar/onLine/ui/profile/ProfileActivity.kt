/*
 * Lets the member view and save bank details and several UPI-style payment addresses, and reloads
 * the profile afterwards. setupUI fills the fields from SharedData and from each PaymentMethod's
 * userUPIDetails, locks any field that already holds a value, and wires the rows and the submit
 * button. A submit runs a chain of calls. saveBankDetails posts the bank details or, when all bank
 * fields are empty, starts saveUPIDetails. Each successful answer in updatePaymentDetailsResponse
 * moves on through enabledPaymentTypes, and saveUPIDetails skips empty fields on the spot. Once
 * every type is done, the profile is fetched and profileResponse stores it and closes the screen.
 * A failed answer stops the chain.
 */
package play.bazar.onLine.ui.profile

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityProfileBinding
import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.UpdatePaymentDetailsRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.manage_pay_details.bank.ManageBankDetailsActivity
import play.bazar.onLine.ui.manage_pay_details.upi.ManageUPIActivity
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.utils.Constants
import play.bazar.onLine.utils.Constants.PaymentMethod

class ProfileActivity : AppCompatActivity(), UpdatePaymentDetailsRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityProfileBinding? = null
    /**
     * Throws if read while _binding is null; onCreate assigns it before any other use.
     */
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog
    /**
     * Progress through the save chain: each finished step, posted successfully or skipped as
     * empty, adds one. The value indexes the next entry of enabledPaymentTypes. Each submit starts
     * it again from the first type.
     */
    private var savePaymentDetailsCount = 0
    /**
     * The order of entries is the order in which the chain posts. setupUI fills it as Paytm, GPay,
     * PhonePay, Amazon, Whatsapp, so the chain ends when the count reaches 5.
     */
    private var enabledPaymentTypes:ArrayList<Constants.PaymentMethod> = ArrayList()
    /**
     * Set while the bank details post awaits its answer, which is not a step of the UPI chain.
     */
    private var bankPosted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityProfileBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        progressDialog = ProgressDialog(this, 1)

        loadAppBar()
        setupUI()
    }

    fun backPressed(){
        finish()
    }

    fun loadAppBar(){
        binding.apply {
            imgBtnBack.setOnClickListener {
                finish()
            }

            // A null profileDetails turns into the text "null" here, because toString on a null
            // receiver returns that string.
            tvWallet.text = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()
            imgBtnWallet.setOnClickListener {
                startActivity(Intent(this@ProfileActivity, MyWalletActivity::class.java))
            }
        }
    }

    fun setupUI(){
        binding.apply {
            etName.setText(SharedData.loginDetails?.name)
            etMobile.setText(SharedData.loginDetails?.mobile)

            // The mobile number can be edited only when none is stored.
            etMobile.isEnabled = etMobile.text.toString().isEmpty()
        }

        enabledPaymentTypes.add(PaymentMethod.Paytm)
        enabledPaymentTypes.add(PaymentMethod.GPay)
        enabledPaymentTypes.add(PaymentMethod.PhonePay)
        enabledPaymentTypes.add(PaymentMethod.Amazon)
        enabledPaymentTypes.add(PaymentMethod.Whatsapp)

        binding.apply {
            llBank.setOnClickListener {
                startActivity(Intent(this@ProfileActivity, ManageBankDetailsActivity::class.java))
            }
            // The chosen method is put in SharedData.upiType before the UPI screen opens, so that
            // screen can tell which method to manage.
            llPaytm.setOnClickListener {
                SharedData.upiType = PaymentMethod.Paytm
                startActivity(Intent(this@ProfileActivity, ManageUPIActivity::class.java))
            }
            llGpay.setOnClickListener {
                SharedData.upiType = PaymentMethod.GPay
                startActivity(Intent(this@ProfileActivity, ManageUPIActivity::class.java))
            }

            llPhonepe.setOnClickListener {
                SharedData.upiType = PaymentMethod.PhonePay
                startActivity(Intent(this@ProfileActivity, ManageUPIActivity::class.java))
            }
        }

        loadBankDetails()
        loadUPIDetails(PaymentMethod.GPay)
        loadUPIDetails(PaymentMethod.PhonePay)
        loadUPIDetails(PaymentMethod.Paytm)
        loadUPIDetails(PaymentMethod.Whatsapp)
        loadUPIDetails(PaymentMethod.Amazon)

        binding.apply {
            tvSubmit.setOnClickListener {
                // Resetting the count makes each submit start again from the first payment type.
                savePaymentDetailsCount = 0
                saveBankDetails()
            }
        }

    }

    /**
     * Puts the method's stored userUPIDetails into its field and locks the field when it is
     * non-empty. Methods without a field fall into else and change nothing.
     */
    fun loadUPIDetails(upi:PaymentMethod){
        binding.apply {
            when(upi){
                PaymentMethod.GPay -> {
                    etgpay.setText(upi.userUPIDetails)
                    etgpay.isEnabled = etgpay.text.toString().isEmpty()
                }

                PaymentMethod.PhonePay -> {
                    etphonepe.setText(upi.userUPIDetails)
                    etphonepe.isEnabled = etphonepe.text.toString().isEmpty()
                }

                PaymentMethod.Paytm -> {
                    etpaytm.setText(upi.userUPIDetails)
                    etpaytm.isEnabled = etpaytm.text.toString().isEmpty()
                }

                PaymentMethod.Whatsapp -> {
                    etwhatsapp.setText(upi.userUPIDetails)
                    etwhatsapp.isEnabled = etwhatsapp.text.toString().isEmpty()
                }

                PaymentMethod.Amazon -> {
                    etamazon.setText(upi.userUPIDetails)
                    etamazon.isEnabled = etamazon.text.toString().isEmpty()
                }
                else -> {}
            }
        }
    }

    /**
     * Reads the address for one method; a method without a field gives an empty address and is
     * skipped. For example, with only Paytm filled, Paytm is posted. Its answer raises the count
     * to 1, and GPay, PhonePay, Amazon and Whatsapp are then skipped by direct recursion, which
     * takes the count from 1 to 5 and triggers the profile reload.
     */
    fun saveUPIDetails(upi:PaymentMethod){
        binding.apply {
            var upiAddress = ""
            when(upi){
                PaymentMethod.GPay -> {
                    upiAddress = etgpay.text.toString()
                }

                PaymentMethod.PhonePay -> {
                    upiAddress = etphonepe.text.toString()
                }

                PaymentMethod.Paytm -> {
                    upiAddress = etpaytm.text.toString()
                }

                PaymentMethod.Whatsapp -> {
                    upiAddress = etwhatsapp.text.toString()
                }

                PaymentMethod.Amazon -> {
                    upiAddress = etamazon.text.toString()
                }
                else -> {}
            }

            if (upiAddress.isNotEmpty()){
                progressDialog.show()
                // Shows the dialog for each post; updatePaymentDetailsResponse dismisses it. The
                // member id is passed even if null.
                UpdatePaymentDetailsRepo.postUPIDetails(SharedData.loginDetails?.member_id, upi.type, upiAddress, this@ProfileActivity)
            }else{
                // Nothing to post for this method: move on to the next one, or reload the profile when all are done
                savePaymentDetailsCount++
                if (savePaymentDetailsCount == enabledPaymentTypes.size){
                    // The reload runs only when a member id is present.
                    SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this@ProfileActivity) }
                }else{
                    saveUPIDetails(enabledPaymentTypes[savePaymentDetailsCount])
                }

            }
        }
    }

    /**
     * Each bank field becomes read-only once it holds a stored value.
     */
    fun loadBankDetails(){
        binding.apply {
            etAcNo.setText(SharedData.profileDetails?.account_no)
            etIFSC.setText(SharedData.profileDetails?.ifsc_code)
            etBankName.setText(SharedData.profileDetails?.bank_name)
            etBankAdd.setText(SharedData.profileDetails?.branch_name)

            etAcNo.isEnabled = etAcNo.text.toString().isEmpty()
            etIFSC.isEnabled = etIFSC.text.toString().isEmpty()
            etBankName.isEnabled = etBankName.text.toString().isEmpty()
            etBankAdd.isEnabled = etBankAdd.text.toString().isEmpty()
        }
    }

    fun saveBankDetails(){
        binding.apply {
            // With all four bank fields empty, no bank post is made and the UPI chain starts at
            // the current count, which is 0 after a submit.
            if (etAcNo.text.toString().isEmpty() && etIFSC.text.toString().isEmpty()
                && etBankName.text.toString().isEmpty() && etBankAdd.text.toString().isEmpty()){
                progressDialog.show()
                saveUPIDetails(enabledPaymentTypes[savePaymentDetailsCount])
                return
            }else {


                // When the bank fields are only partly filled, the first empty one is flagged, in
                // the order account, IFSC, bank name, address. Nothing is posted and the chain
                // never starts.
                if (etAcNo.text.toString().isEmpty()) {
                    SharedData.toastError(this@ProfileActivity, "Please enter valid account number")
                    etAcNo.error = "Please enter valid account number"
                    return
                }

                if (etIFSC.text.toString().isEmpty()) {
                    SharedData.toastError(this@ProfileActivity, "Please enter valid IFSC code")
                    etIFSC.error = "Please enter valid IFSC code"
                    return
                }

                if (etBankName.text.toString().isEmpty()) {
                    SharedData.toastError(this@ProfileActivity, "Please enter valid Bank Name")
                    etBankName.error = "Please enter valid Bank Name"
                    return
                }

                if (etBankAdd.text.toString().isEmpty()) {
                    SharedData.toastError(this@ProfileActivity, "Please enter valid Bank Address")
                    etBankAdd.error = "Please enter valid Bank Address"
                    return
                }

                progressDialog.show()
                // The flag is set before the post so the answer is not counted as a UPI step.
                bankPosted = true
                // The name field is sent with the bank details, alongside the four bank fields.
                UpdatePaymentDetailsRepo.postBankDetails(
                    SharedData.loginDetails?.member_id,
                    etName.text.toString(),
                    etAcNo.text.toString(),
                    etIFSC.text.toString(),
                    etBankName.text.toString(),
                    etBankAdd.text.toString(),
                    this@ProfileActivity
                )
            }
        }

    }

    /**
     * A null model or a status other than "success" (compared in lower case) shows a generic error
     * and ends the chain; the error text is not shown here. For example, after a bank post
     * succeeds, bankPosted goes back to false, the count stays 0 and saveUPIDetails is called for
     * Paytm.
     */
    override fun updatePaymentDetailsResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()
        if (model==null){
            SharedData.toastError(this, "Something went wrong, Please try again!")
        }else{
            if (model.status.lowercase()=="success"){
                // The bank response also arrives here; it leaves the count, so the chain goes on
                // with the first UPI type not yet saved.
                if (bankPosted) bankPosted = false else savePaymentDetailsCount++
                if (savePaymentDetailsCount == enabledPaymentTypes.size){
                    SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this@ProfileActivity) }
                }else{
                    saveUPIDetails(enabledPaymentTypes[savePaymentDetailsCount])
                }
            }else{
                SharedData.toastError(this, "Something went wrong, Please try again!")
            }
        }
    }

    /**
     * A null model shows the repository's error text, or a generic message when that text is
     * empty, and keeps the screen open.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (model==null){
            if(error.isNotEmpty()){
                SharedData.toastError(this, error)
            }else{
                SharedData.toastError(this, "Something went wrong, Please try again!")
            }
        }else{
            // A missing or empty list skips the update.
            if (!model.profile_details.isNullOrEmpty()){
                // Only the first profile entry is kept; it is also saved as JSON under
                // "keyProfileDetails" and shown as the wallet title in MainActivity.
                SharedData.profileDetails = model.profile_details?.first()

                var json = SharedData.gson.toJson(SharedData.profileDetails)
                SharedPrefs.setData(this, "keyProfileDetails", json)

                MainActivity.wallet.title =
                    getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()
            }
            // The success message and finish happen even when the profile list is empty.
            SharedData.toastSuccess(this, "UPI Details updated successfully")
            finish()
        }
    }
}
