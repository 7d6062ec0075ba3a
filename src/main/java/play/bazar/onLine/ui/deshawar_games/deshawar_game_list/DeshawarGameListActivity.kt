/*
 * Shows the chosen market's name, the wallet balance and a countdown to the market's open time,
 * and routes the player to one of three game screens. Each game button stores its target screen in
 * myIntent and then requests admin details; adminResponse opens that stored screen once the reply
 * arrives, whether the call succeeded or not. myIntent must therefore be set before callAdminAPI
 * runs. State is shared with the game screens through SharedData, and the Jodi and Harup buttons
 * empty its jodiBettingData first.
 */
package play.bazar.onLine.ui.deshawar_games.deshawar_game_list

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import play.bazar.onLine.databinding.ActivityDeshawarGameListBinding
import play.bazar.onLine.models.admin.AdminDetails
import play.bazar.onLine.services.admin.AdminRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_harup.HarupGameActivity
import play.bazar.onLine.ui.deshawar_games.deshawar_jodi.JodiGameActivity
import play.bazar.onLine.ui.deshawar_games.deshwar_number.NumToNumActivity

@Suppress("PrivatePropertyName")
class DeshawarGameListActivity : AppCompatActivity(), AdminRepo.ApiCallback {
    private lateinit var progressDialog: ProgressDialog
    private var _binding: ActivityDeshawarGameListBinding? = null
    /**
     * Throws if read before onCreate has inflated the layout.
     */
    private val binding get() = _binding!!
    /**
     * Kept so onDestroy can cancel it; stays null when no countdown was started.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Only assigned in the button handlers, just before callAdminAPI; adminResponse launches
     * whichever intent was assigned last.
     */
    private lateinit var myIntent: Intent

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDeshawarGameListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        binding.tvNavTitle.text = SharedData.selectedDelhiMarket?.marketName

        val profileDetails = SharedData.profileDetails
        val balance = profileDetails?.member_wallet_balance
        balance?.let {
            binding.tvBalance.text = "₹$it"
        }

        binding.imgBtnBack.setOnClickListener { backPressed() }
        binding.btnJodi.setOnClickListener {
            // Starts the next screen with no selections left over from an earlier visit.
            SharedData.jodiBettingData = HashMap()
            myIntent = Intent(this@DeshawarGameListActivity, JodiGameActivity::class.java)
            callAdminAPI()
        }
        binding.btnHarup.setOnClickListener {
            SharedData.jodiBettingData = HashMap()
            myIntent = Intent(this@DeshawarGameListActivity, HarupGameActivity::class.java)
            callAdminAPI()
        }

        // This path leaves jodiBettingData as it is.
        binding.btnNumToNum.setOnClickListener {
            myIntent = Intent(this@DeshawarGameListActivity, NumToNumActivity::class.java)
            callAdminAPI()
        }

        // A time string that cannot be parsed ends up as an unchecked exception out of onCreate.
        try {
            startTimer()
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }

    fun callAdminAPI() {
        progressDialog.show()
        AdminRepo.getAdminDetails(this)
    }

    /**
     * With no error, the first admin record is stored, or null when the model or its list is
     * absent; an empty list leaves the earlier value in place. The chosen screen opens in every
     * case.
     */
    override fun adminResponse(model: AdminDetails?, error: String) {
        if (error.isEmpty() && (model == null || model.adminData == null || model.adminData?.isNotEmpty()!!)) {
            SharedData.adminDetails = model?.adminData?.first()
        }
        progressDialog.dismiss()
        startActivity(myIntent)
    }

    @Throws(ParseException::class)
    fun startTimer() {
        // The pattern holds only hour, minute and AM/PM, so format-then-parse drops the date and
        // both times fall on the same base day. For example, at 9:30 PM with an open time of 06:00
        // PM, the open time counts as past, tomorrow's 6:00 PM becomes the target, and 20.5 hours
        // remain.
        val sdf = SimpleDateFormat("hh:mm a")
        val currentTime: Date = sdf.parse(sdf.format(Date()))!!
        val marketTime: Date =
            sdf.parse(sdf.format(SharedData.selectedDelhiMarket?.marketOpenTime?.let { sdf.parse(it) }))!!
        val targetDate: Date?
        targetDate = if (currentTime > marketTime) {
            val calendar = Calendar.getInstance()
            calendar.time = marketTime
            calendar.add(Calendar.DAY_OF_MONTH, 1) // Add one day
            calendar.time
        } else {
            marketTime
        }
        val endTimeMillis = targetDate.time
        val currentTimeMillis = currentTime.time
        val timeRemaining: Long = endTimeMillis - currentTimeMillis
        // When the open time equals the current minute, no countdown is shown.
        if (timeRemaining > 0) {
            startCountDown(timeRemaining)
        }
    }

    private fun startCountDown(milliseconds: Long) {
        // Ticks once a second; onFinish is empty, so the last value shown stays on screen.
        countDownTimer = object : CountDownTimer(milliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 9,000,000 ms gives 2 hours, 30 minutes and 0 seconds, shown as
                // "2:30:0" because the fields are not zero-padded.
                val hours = millisUntilFinished / (1000 * 60 * 60)
                val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
                val remainingSeconds = (millisUntilFinished % (1000 * 60)) / 1000
                binding.tvTimer.text = "$hours:$minutes:$remainingSeconds"
            }

            override fun onFinish() {}
        }.start()
    }

    private fun backPressed() {
        finish()
    }

    override fun onDestroy() {
        // Stops the ticks so they no longer write to the views after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
