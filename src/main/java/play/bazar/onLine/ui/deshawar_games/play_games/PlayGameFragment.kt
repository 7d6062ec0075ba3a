/*
 * Fetches the Delhi market list through DelhiMarketListRepo when the view is created and fills the
 * RecyclerView from the reply that arrives in DelhiMarketListResponse. A row tap comes back
 * through onItemClick, which stores that market in SharedData and opens DeshawarGameListActivity.
 * delhiMarketList is the same list given to the adapter, so a tap position indexes the row the
 * user saw.
 */
package play.bazar.onLine.ui.deshawar_games.play_games

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.techiness.progressdialoglibrary.ProgressDialog

import play.bazar.onLine.MainActivity
import play.bazar.onLine.adapters.PlayDelhiMarketListAdapter
import play.bazar.onLine.databinding.FragmentPlayGameBinding
import play.bazar.onLine.models.delhi.market.DelhiMarket
import play.bazar.onLine.models.delhi.market.DelhiMarketDetails
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.delhi.DelhiMarketListRepo
import play.bazar.onLine.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity

class PlayGameFragment: Fragment(), DelhiListActionsInterface, DelhiMarketListRepo.ApiCallback {

    private var _binding: FragmentPlayGameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog

    /**
     * Replaced on each successful reply; onItemClick reads positions from it.
     */
    private var delhiMarketList = ArrayList<DelhiMarket>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPlayGameBinding.inflate(inflater, container, false)
        val root = binding.root

        progressDialog = context?.let { ProgressDialog(it, 1) }!!
        DelhiMarketListRepo.getMarketDetailsList(this)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed layout is not held.
        _binding = null
    }

    // APICALLBACK
    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        // Only a reply with no error text, a model and status exactly "success" updates the list;
        // any other reply leaves it as it was.
        if (error.isEmpty() && model != null && model.status == "success"){
            // The list and the RecyclerView are changed on the main thread; if the fragment has no
            // activity, the block does not run.
            activity?.runOnUiThread {
                // Falls back to an empty list when marketList is not an ArrayList, so the screen
                // then shows no rows.
                delhiMarketList = model.marketList as? ArrayList<DelhiMarket> ?: ArrayList()
                loadDelhiMarketList(delhiMarketList)
            }
        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {
        // A reply that comes after the view was destroyed has nothing to show.
        val recyclerView = _binding?.delhiList ?: return
        val adapter = PlayDelhiMarketListAdapter(marketList, this)
        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }

    // DELEGATE
    override fun onItemClick(pos: Int) {
        // Clears the other market selections so later screens use the Delhi one; GameListActivity,
        // for example, checks the star line market before the Delhi market.
        SharedData.selectedMarket = null
        SharedData.selectedStarLineMarket = null
        SharedData.calledFromStarline = false
        SharedData.selectedDelhiMarket = delhiMarketList[pos]
        SharedData.calledFromDelhiMarket = true

        val intent = Intent(context, DeshawarGameListActivity::class.java)
        startActivity(intent)
        MainActivity.setHomeTabSelected()
    }
}
