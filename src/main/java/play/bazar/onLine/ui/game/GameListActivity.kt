/*
 * Shows the game types for whichever market SharedData holds and starts the matching play screen.
 * The title and the set of buttons depend on the selection, checked as star line first, then
 * Delhi, then the regular market. For a Delhi market three buttons are relabelled. onClick maps
 * each tapped button to a Constants.GameType and passes it by name to PlayDelhiGames or
 * PlayGameActivity before this screen closes.
 */
package play.bazar.onLine.ui.game

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject

import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityGameListBinding
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.delhi.PlayDelhiGames
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.utils.Constants

class GameListActivity : AppCompatActivity(), View.OnClickListener {

    private var _binding: ActivityGameListBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityGameListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Starts each visit with empty betting data, so nothing from an earlier game carries over.
        SharedData.bettingData = JsonObject()

        loadAppBar()
        addOnClickListner()
    }

    fun backPressed() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Reopens MainActivity rather than returning to the previous screen.
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {backPressed()}
        if (SharedData.selectedStarLineMarket != null) {
            binding.tvNavTitle.text = SharedData.selectedStarLineMarket?.market_name
        } else if (SharedData.selectedDelhiMarket != null) {
            binding.tvNavTitle.text = SharedData.selectedDelhiMarket?.marketName
        } else {
            binding.tvNavTitle.text = SharedData.selectedMarket?.marketName
        }
        binding.tvWallet.text = getString(R.string.rs) +
            SharedData.profileDetails?.member_wallet_balance?.toInt()
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
            finish()
        }
    }

    fun addOnClickListner() {
        binding.imgBtnSD.setOnClickListener(this)
        binding.imgBtnSDTmp.setOnClickListener(this)
        binding.imgBtnJDD.setOnClickListener(this)
        binding.imgBtnSPP.setOnClickListener(this)
        binding.imgBtnDPP.setOnClickListener(this)
        binding.imgBtnTPP.setOnClickListener(this)
        binding.imgBtnHSS.setOnClickListener(this)
        binding.imgBtnFSS.setOnClickListener(this)

        // The spare button starts hidden; hideOpenGames is the only place that shows it.
        binding.imgBtnSDTmp.visibility = GONE
        if (SharedData.selectedDelhiMarket != null) {
            // In the Delhi layout the spare button becomes Jodi, and the single and double pana
            // buttons become ander and bahar, which onClick turns into LEFT_DIGIT and RIGHT_DIGIT.
            hideOpenGames()
            binding.imgBtnSDTmp.setImageDrawable(getDrawable(R.drawable.jdd))
            binding.imgBtnSPP.setImageDrawable(getDrawable(R.drawable.ic_ander))
            binding.imgBtnDPP.setImageDrawable(getDrawable(R.drawable.ic_bahar))
            binding.imgBtnTPP.visibility = INVISIBLE
        } else if (SharedData.selectedMarket?.marketActiveStatus?.lowercase() != "active" ||
            SharedData.selectedStarLineMarket != null ||
            SharedData.selectedDelhiMarket != null) {
            // A regular market whose status is not "active" in any letter case, or no regular
            // market at all (null never equals "active"), also hides the open games; the spare
            // button then plays Single Digit.
            hideOpenGames()
        }
    }

    fun hideOpenGames() {
        // INVISIBLE keeps the button's layout space, while GONE removes it from the layout.
        binding.imgBtnJDD.visibility = INVISIBLE
        binding.imgBtnSD.visibility = INVISIBLE
        binding.imgBtnSDTmp.visibility = VISIBLE
        binding.imgBtnFSS.visibility = GONE
        binding.imgBtnHSS.visibility = GONE
    }

    // CLICK
    override fun onClick(v: View?) {
        // Default for a view id not matched below.
        var gameType = Constants.GameType.SINGLE_DIGIT
        when (v?.id) {
            binding.imgBtnSD.id -> gameType = Constants.GameType.SINGLE_DIGIT
            // A Delhi market gets JODI from this button; any other market gets SINGLE_DIGIT,
            // standing in for the hidden Single Digit button.
            binding.imgBtnSDTmp.id -> {
                gameType = if (SharedData.selectedDelhiMarket != null) Constants.GameType.JODI
                else Constants.GameType.SINGLE_DIGIT
            }
            binding.imgBtnJDD.id -> gameType = Constants.GameType.JODI_DIGIT
            binding.imgBtnSPP.id -> {
                gameType = if (SharedData.selectedDelhiMarket != null) Constants.GameType.LEFT_DIGIT
                else Constants.GameType.SINGLE_PANA
            }
            binding.imgBtnDPP.id -> {
                gameType = if (SharedData.selectedDelhiMarket != null) Constants.GameType.RIGHT_DIGIT
                else Constants.GameType.DOUBLE_PANA
            }
            binding.imgBtnTPP.id -> {
                gameType = if (SharedData.selectedDelhiMarket != null) Constants.GameType.RIGHT_DIGIT
                else Constants.GameType.TRIPLE_PANA
            }
            binding.imgBtnHSS.id -> gameType = Constants.GameType.HALF_SANGAM
            binding.imgBtnFSS.id -> gameType = Constants.GameType.FULL_SANGAM
        }

        var intent = Intent(this, PlayGameActivity::class.java)
        // Delhi markets go to their own play screen; every other market uses PlayGameActivity.
        if (SharedData.selectedDelhiMarket != null) {
            intent = Intent(this, PlayDelhiGames::class.java)
        }
        // Passed as the enum's name string, so the receiver gets a String extra.
        intent.putExtra("gameType", gameType.name)
        startActivity(intent)
        finish()
    }
}
