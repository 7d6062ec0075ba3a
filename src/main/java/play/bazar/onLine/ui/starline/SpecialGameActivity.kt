/*
 * Shows one of two special game modes, chosen by SharedData.specialGameType: the STARTLINE type or
 * the Delhi type. Each mode shows a grid of game rates above a list of markets. Loading is
 * chained: onCreate requests rates, the rate callback fills the rate grid and then requests
 * markets, and the market callback stores the list in a field and binds it. Item clicks read that
 * field by position, record the chosen market and origin flags in SharedData, and open
 * GameListActivity. The bid and win labels instead set a history type and return to MainActivity.
 */
package play.bazar.onLine.ui.starline

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import java.util.ArrayList
import play.bazar.onLine.MainActivity
import play.bazar.onLine.adapters.DelhiGameRateListAdapter
import play.bazar.onLine.adapters.DelhiMarketListAdapter
import play.bazar.onLine.adapters.StarlineGameRateListAdapter
import play.bazar.onLine.adapters.StarlineMarketListAdapter
import play.bazar.onLine.databinding.ActivityStarlineBinding
import play.bazar.onLine.models.delhi.market.DelhiMarket
import play.bazar.onLine.models.delhi.market.DelhiMarketDetails
import play.bazar.onLine.models.delhi.rate.DelhiRateDetails
import play.bazar.onLine.models.delhi.rate.GameRate
import play.bazar.onLine.models.starline.market.StarLineMarket
import play.bazar.onLine.models.starline.market.StarLineMarketListDetails
import play.bazar.onLine.models.starline.rate.StarLineRate
import play.bazar.onLine.models.starline.rate.StarLineRateDetails
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.delhi.DelhiMarketListRepo
import play.bazar.onLine.services.delhi.DelhiRatesRepo
import play.bazar.onLine.services.starline.StarLineMarketListRepo
import play.bazar.onLine.services.starline.StarlineRatesRepo
import play.bazar.onLine.ui.game.GameListActivity
import play.bazar.onLine.ui.home.ListViewActionsInterface
import play.bazar.onLine.ui.result_chart.ResultChartActivity
import play.bazar.onLine.utils.Constants

class SpecialGameActivity: AppCompatActivity(), StarlineRatesRepo.ApiCallback,
    StarLineMarketListRepo.ApiCallback, ListViewActionsInterface, DelhiRatesRepo.ApiCallback,
    DelhiMarketListRepo.ApiCallback {
    private var _binding: ActivityStarlineBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog:ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityStarlineBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.tvNavTitle.text = SharedData.specialGameType?.gameName
        // This placeholder listener is replaced in the STARTLINE branch below; in the other branch
        // the button is hidden.
        binding.imgBtnChart.setOnClickListener {  }
        binding.imgBtnBack.setOnClickListener {
            backPressed()
        }

        progressDialog = ProgressDialog(this, 1)
        // The dialog stays up across both requests. It is dismissed by each callback and shown
        // again before the market request.
        progressDialog.show()
        if(SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
            StarlineRatesRepo.getGameRate(this)
            binding.imgBtnChart.visibility = View.VISIBLE
            binding.imgBtnChart.setOnClickListener {
                // The chart URL is Constants.starlineChartUrl with the literal "1" appended.
                SharedData.resutlChartUrl = Constants.starlineChartUrl + "1"
                startActivity(Intent(this, ResultChartActivity::class.java))
            }
        } else {
            DelhiRatesRepo.getGameRate(this)
            binding.imgBtnChart.visibility = View.GONE
        }
        // The bid and win labels share one pattern: pick the history type matching the current
        // mode, then replace this screen with MainActivity.
        binding.tvBid.setOnClickListener {
            if(SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
                SharedData.selectedHistoryType = Constants.HistoryType.STARLINE_BID
            } else {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        binding.tvWin.setOnClickListener {
            if(SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
                SharedData.selectedHistoryType = Constants.HistoryType.STARLINE_WIN
            } else {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun backPressed() {
        finish()
    }

    override fun starlineRateResponse(model: StarLineRateDetails?, error: String) {
        progressDialog.dismiss()

        // The status is compared case-insensitively here. A null rate list on success loads
        // nothing, so the market request is never made and no error is shown.
        if(model?.status?.lowercase() == "success") {
            model?.starLineRateList?.let { loadRateList(it) }
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }

    private fun loadRateList(rateList: List<StarLineRate>) {
        val rateListView = binding.listGameRate
        val adapter = StarlineGameRateListAdapter(rateList)
        // Rates use a two-column grid.
        rateListView.layoutManager = GridLayoutManager(this, 2)
        rateListView.itemAnimator = DefaultItemAnimator()
        rateListView.adapter = adapter
        // The market request starts only after a successful rate response, so markets never load
        // without rates.
        progressDialog.show()
        StarLineMarketListRepo.getMarketDetailsList(this)
    }

    override fun StarLineMarketListResponse(model: StarLineMarketListDetails?, error: String) {
        progressDialog.dismiss()

        // Unlike the rate callbacks, this check is case-sensitive and a failure shows no toast.
        if ((error.isEmpty()) and (model?.status == "success")) {
            // The field is assigned and the adapter is built on the main thread, whatever thread
            // delivers the callback.
            runOnUiThread(Runnable {
                // If the list is null or not an ArrayList, an empty list is stored and shown.
                marketList = model?.starLineMarketList as? ArrayList<StarLineMarket> ?: ArrayList()
                loadMarketList(marketList)
            })
        }
    }

    /**
     * These fields are what onItemClick indexes by position. Each is assigned just before its
     * adapter is built, so positions match the rows on screen.
     */
    private var marketList =  ArrayList<StarLineMarket>()
    private var delhiMarketList =  ArrayList<DelhiMarket>()

    private fun loadMarketList(marketList: ArrayList<StarLineMarket>) {
        val listMarket = binding.listMarket
        val adapter = StarlineMarketListAdapter(marketList, this)
        listMarket.layoutManager = LinearLayoutManager(this)
        listMarket.itemAnimator = DefaultItemAnimator()
        listMarket.adapter = adapter
    }

    /**
     * The other mode's market and flag are cleared so that only one selection is set when
     * GameListActivity reads SharedData. The index comes from whichever list matches the current
     * mode.
     */
    override fun onItemClick(pos: Int) {
        if(SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
            SharedData.selectedMarket = null
            SharedData.selectedDelhiMarket = null
            SharedData.calledFromDelhiMarket = false
            SharedData.selectedStarLineMarket = marketList[pos]
            SharedData.calledFromStarline = true
        } else {
            SharedData.selectedMarket = null
            SharedData.selectedStarLineMarket = null
            SharedData.calledFromStarline = false
            SharedData.selectedDelhiMarket = delhiMarketList[pos]
            SharedData.calledFromDelhiMarket = true
        }
        startActivity(Intent(this, GameListActivity::class.java))
        finish()
    }

    /**
     * Called by the market adapters with a per-market chart URL.
     */
    override fun resultChartButtonClicked(url: String) {
        SharedData.resutlChartUrl = url
        startActivity(Intent(this, ResultChartActivity::class.java))
    }

    override fun delhiRateResponse(model: DelhiRateDetails?, error: String) {
        progressDialog.dismiss()

        // This mirrors starlineRateResponse for the Delhi mode.
        if(model?.status?.lowercase() == "success") {
            model?.gameRateList?.let { loadDelhiRateList(it) }
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }

    private fun loadDelhiRateList(rateList: List<GameRate>) {
        val rateListView = binding.listGameRate
        val adapter = DelhiGameRateListAdapter(rateList)
        rateListView.layoutManager = GridLayoutManager(this, 2)
        rateListView.itemAnimator = DefaultItemAnimator()
        rateListView.adapter = adapter
        progressDialog.show()
        // The Delhi market request likewise waits for a successful rate response.
        DelhiMarketListRepo.getMarketDetailsList(this)
    }

    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()

        // This mirrors StarLineMarketListResponse, with the same case-sensitive status check.
        if ((error.isEmpty()) and (model?.status == "success")) {
            runOnUiThread(Runnable {
                delhiMarketList = model?.marketList as? ArrayList<DelhiMarket> ?: ArrayList()
                loadDelhiMarketList(delhiMarketList)
            })
        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {
        val listMarket = binding.listMarket
        val adapter = DelhiMarketListAdapter(marketList, this)
        // Delhi markets use a two-column grid, while Starline markets use a single-column list.
        listMarket.layoutManager = GridLayoutManager(this, 2)
        listMarket.itemAnimator = DefaultItemAnimator()
        listMarket.adapter = adapter
    }
}
