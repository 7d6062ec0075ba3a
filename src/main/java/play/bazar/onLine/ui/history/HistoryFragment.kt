/*
 * Shows a wallet statement or a betting history, chosen by SharedData.selectedHistoryType. For the
 * wallet type it requests the history at once with empty dates. For every other type it shows two
 * date fields that default to today and can be changed with pickers, and it requests that date
 * range when Show is tapped. HistoryRepo answers through bettingHistoryResponse, which picks the
 * list that fits the type and binds a matching adapter on the UI thread. One shared Calendar and
 * formatter are used to move dates between the text fields and the pickers.
 */
package play.bazar.onLine.ui.history

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.BettingHistoryListAdapter
import play.bazar.onLine.adapters.WalletStatementListAdapter
import play.bazar.onLine.databinding.ActivityHistoryBinding
import play.bazar.onLine.models.history.BettingHistoryDetails
import play.bazar.onLine.models.history.TransectionHistory
import play.bazar.onLine.services.admin.HistoryRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.utils.Constants

class HistoryFragment : Fragment(), HistoryRepo.ApiCallback {

    private var _binding: ActivityHistoryBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView, before loadAppBar and loadUI run, and used for every dialog and
     * intent in the fragment.
     */
    lateinit var mContext: Context
    private lateinit var progressDialog: ProgressDialog
    /**
     * Each response assigns a new list to this field instead of changing the old one, and a new
     * adapter is built around it.
     */
    var historyList = ArrayList<TransectionHistory>()
    private var historyAdapter: BettingHistoryListAdapter? = null
    private var walletAdapter: WalletStatementListAdapter? = null

    /**
     * Shared by every picker: showDatePicker sets it to the field's date before opening, and the
     * listener writes the chosen date back into it.
     */
    private lateinit var calendar: Calendar
    private lateinit var sdf: SimpleDateFormat
    /**
     * This pattern matches the ISO form that LocalDate.parse reads in showDatePicker. If the field
     * text used any other pattern, opening a picker would throw.
     */
    private val format: String = "yyyy-MM-dd"

    var fromDate = ""
    var toDate = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityHistoryBinding.inflate(inflater, container, false)
        val root: View = binding.root

        mContext = requireContext()
        progressDialog = ProgressDialog(mContext, 1)

        calendar = Calendar.getInstance()
        // Created here, after the context is ready, and before loadUI formats the default dates.
        sdf = SimpleDateFormat(format)

        loadAppBar()
        loadUI()
        return root
    }

    //--Back Button Press Event
    fun onBackPressed() {
        //--Start Activity
        startActivity(Intent(mContext, MyWalletActivity::class.java))
    }

    //--Method To Load App Tool Bar
    fun loadAppBar() {
        //--Get Action Bar Reference
        val actionBar = (activity as AppCompatActivity).supportActionBar

        //--Set Action Bar Title
        actionBar?.title = SharedData.selectedHistoryType.title

        //--Set Title
        binding.tvNavTitle.text = SharedData.selectedHistoryType.title

        //--Set Wallet Balance
        binding.tvWallet.setText("${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}")

        //--Back Button Click Event
        binding.imgBtnBack.setOnClickListener { startActivity(Intent(mContext, MainActivity::class.java)) }

        //--Wallet Button Click Event
        binding.imgBtnWallet.setOnClickListener { startActivity(Intent(mContext, MyWalletActivity::class.java)) }
    }

    //--Method To Load UI
    fun loadUI() {

        //--Check Wallet Type
        if (SharedData.selectedHistoryType == Constants.HistoryType.WALLET) {
            //--Hide Date Selection View
            binding.dateView.visibility = View.GONE

            //-- Post Request Method
            HistoryRepo.postHistoryDetails(
                historyType = SharedData.selectedHistoryType,
                userId = SharedData.loginDetails?.member_id,
                fromDate = "",
                toDate = "",
                callback = this
            )

        } else {
            //--Show Date Selection View
            binding.dateView.visibility = View.VISIBLE

            //--Set Selected Dates
            binding.tvFromDate.text = sdf.format(Calendar.getInstance().time)
            // Both fields start on today, so at first the To picker's lower limit is today.
            binding.tvToDate.text = sdf.format(Calendar.getInstance().time)

            //--From Date Click Event
            binding.tvFromDate.setOnClickListener { showDatePicker(binding.tvFromDate) }

            //--To Date Click Event
            binding.tvToDate.setOnClickListener { showDatePicker(binding.tvToDate) }

            //--Show Button Click Event
            binding.btnShow.setOnClickListener {

                // Only the dated request shows the dialog. The wallet request above does not, but
                // bettingHistoryResponse dismisses it in both cases.
                progressDialog.show()

                //-- Post Request Method
                HistoryRepo.postHistoryDetails(
                    historyType = SharedData.selectedHistoryType,
                    userId = SharedData.loginDetails?.member_id,
                    fromDate = binding.tvFromDate.text.toString(),
                    toDate = binding.tvToDate.text.toString(),
                    callback = this
                )
            }
        }
    }

    //--Method To Get User Selected Date
    fun showDatePicker(sourceTV: TextView) {

        // Writes the chosen date back into the same TextView that opened the picker. The month the
        // picker returns is zero-based, the same as Calendar.MONTH, so a March pick arrives as 2
        // and is formatted as month 03.
        val datePickerListener =
            DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->

                calendar.set(Calendar.YEAR, selectedYear)
                calendar.set(Calendar.MONTH, selectedMonth)
                // YEAR is set before MONTH and DAY_OF_MONTH. Only these three fields change, so
                // the calendar keeps its earlier time of day.
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay)

                sourceTV.text = sdf.format(calendar.time)
            }

        // Reads the field's current text so that the dialog opens on the date already shown. This
        // throws if the text is not in yyyy-MM-dd form.
        val selectedDate: LocalDate = LocalDate.parse(sourceTV.text.toString())

        calendar.set(Calendar.YEAR, selectedDate.year)
        // LocalDate counts months from 1 to 12 and Calendar counts them from 0 to 11, so
        // monthValue 3 (March) becomes 2.
        calendar.set(Calendar.MONTH, selectedDate.monthValue - 1)
        calendar.set(Calendar.DAY_OF_MONTH, selectedDate.dayOfMonth)

        val datePickerDialog = DatePickerDialog(
            mContext,
            datePickerListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        //--To Date Cannot Be Before From Date
        if (sourceTV == binding.tvToDate) {
            // Only the To picker gets a lower limit, taken from the From field's current text. The
            // From picker gets no upper limit here, so From can still be moved past To.
            val sourceDate = LocalDate.parse(binding.tvFromDate.text.toString())

            // A new instance, so the shared calendar is not changed. It keeps the current time of
            // day, and only its date fields are replaced.
            val sourceCalendar: Calendar = Calendar.getInstance()
            sourceCalendar.set(Calendar.YEAR, sourceDate.year)
            sourceCalendar.set(Calendar.MONTH, sourceDate.monthValue - 1)
            sourceCalendar.set(Calendar.DAY_OF_MONTH, sourceDate.dayOfMonth)
            datePickerDialog.datePicker.minDate = sourceCalendar.timeInMillis
        }
        datePickerDialog.show()
    }

    //--Method To Load Bidding History List
    private fun loadBettingHistoryList() {
        // Builds a new layout manager and a new adapter on every response.
        binding.listHistory.apply {
            layoutManager = LinearLayoutManager(mContext)
            itemAnimator = DefaultItemAnimator()

            //--Check The Selected History Type
            if (SharedData.selectedHistoryType == Constants.HistoryType.WALLET) {
                // WALLET uses the statement adapter. Every other type uses the betting history
                // adapter, and both read the same historyList.
                walletAdapter = WalletStatementListAdapter(historyList)
                adapter = walletAdapter
            } else {
                historyAdapter = BettingHistoryListAdapter(historyList)
                adapter = historyAdapter
            }
        }
    }

    //--Betting History Response
    override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {

        // Dismissed before any check, so the dialog also closes on an error or a failed status.
        // Neither of those cases shows a message.
        progressDialog.dismiss()

        // An empty error string means the request succeeded. Only then is the model's status
        // checked.
        if (error == "") {
            if (model?.status == "success") {
                //-- Get Main Looper Instance
                activity?.let {
                    // The list update is posted to the hosting activity's UI thread. If the
                    // fragment is detached and activity is null, the response is dropped.
                    it.runOnUiThread {

                        if(SharedData.selectedHistoryType == Constants.HistoryType.STARLINE_BID){
                            // STARLINE_BID and STARLINE_WIN each read their own list from the
                            // model. All other types, including WALLET, read
                            // transectionHistoryList.
                            historyList = model.starLineTransectionHistory as ArrayList<TransectionHistory>
                        }else if (SharedData.selectedHistoryType == Constants.HistoryType.STARLINE_WIN){
                            historyList = model.starLineWinHistory as ArrayList<TransectionHistory>
                        }else{
                            //--Store The History List In Transection History List Object
                            historyList =
                                model.transectionHistoryList as ArrayList<TransectionHistory>
                        }

                        //--Load Bidding History List
                        loadBettingHistoryList()
                    }
                }
            }
        }
    }
}
