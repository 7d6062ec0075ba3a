/*
 * Binds a list of Market records into cell_market_v1 rows, showing name, open and close times and
 * today's open number, and decides for each row whether the status and history controls appear.
 * The row layout and the click routing depend on the cached profile in SharedData, which is read
 * on every bind, so a change of member status only shows once rows are rebound. Clicks go to the
 * ListViewActionsInterface delegate by row position, either as an item click or as a chart address
 * built from the market id. context is captured in onCreateViewHolder, which runs before the first
 * bind, so onBindViewHolder can use it.
 */
package play.bazar.onLine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.market.Market
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.home.ListViewActionsInterface
import play.bazar.onLine.utils.Utilities

class MarketListAdapter(private var marketList: List<Market>,private val delegate: ListViewActionsInterface) :
    RecyclerView.Adapter<MarketListAdapter.MyViewHolder>() {
    /**
     * Set from the parent view in onCreateViewHolder; reading it before any holder has been
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var context:Context
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvOpen: TextView = view.findViewById(R.id.tvOpen)
        var tvClose: TextView = view.findViewById(R.id.tvClose)
        var tvResult: TextView = view.findViewById(R.id.tvResult)
        var tvStatus: TextView = view.findViewById(R.id.tvStatus)
        var imgBtnHistory: ImageButton = view.findViewById(R.id.imgBtnHistory)
        var imgBtnStatus: ImageButton = view.findViewById(R.id.imgBtnStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_market_v1,parent,false)
        context=parent.context
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return marketList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var item=marketList[position]
        holder.tvName.text=item.marketName
        holder.tvOpen.text=item.marketOpenTime
        holder.tvClose.text=item.marketCloseTime
        holder.tvResult.text=item.marketTodayOpenNumber
        // The colour is reset to white on every bind because a recycled row may still carry the
        // green or red of a previous market; the branches below override it.
        holder.tvStatus.setTextColor(context.getColor(R.color.white))
        // Rows are fully wired only when the cached profile's member_status is "active" in any
        // letter case. A null profile or any other status hides the status icon and text instead,
        // and the history button with them.
        if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
            holder.imgBtnStatus.visibility=View.VISIBLE
            holder.tvStatus.visibility=View.VISIBLE
            holder.imgBtnHistory.visibility=View.VISIBLE
            Utilities.animateText(holder.tvResult,context)
            // The comparison is lowercased, so "Active" and "ACTIVE" both match. Both "active" and
            // "close" show the running icon and forward taps to delegate.onItemClick, differing
            // only in the label; any other value, including an empty one, is treated as closed.
            if (item.marketActiveStatus.lowercase()=="active"){
                holder.imgBtnStatus.setImageResource(R.drawable.ic_game_running)
                holder.tvStatus.text="Market Running"
                holder.tvStatus.setTextColor(context.getColor(R.color.green))
                holder.imgBtnStatus.setOnClickListener {
                    delegate.onItemClick(position)
                }
            }
            else if (item.marketActiveStatus.lowercase()=="close"){
                holder.imgBtnStatus.setImageResource(R.drawable.ic_game_running)
                holder.tvStatus.text="Market Running Close Time"
                holder.tvStatus.setTextColor(context.getColor(R.color.green))
                holder.imgBtnStatus.setOnClickListener {
                    delegate.onItemClick(position)
                }
            } else{
                holder.imgBtnStatus.setImageResource(R.drawable.ic_game_close)
                holder.tvStatus.text="Market Closed"
                holder.tvStatus.setTextColor(context.getColor(R.color.red))
                // A closed market only vibrates the phone on tap, and nothing reaches the
                // delegate.
                holder.imgBtnStatus.setOnClickListener {
                    Utilities.vibratePhone(context)
                }
            }
            // The chart address appends marketId to a fixed query, so a marketId of 7 ends in
            // market_id=7, and the delegate decides how to open it.
            holder.imgBtnHistory.setOnClickListener {
                val url="https://charts.example/views/resultChart.php?market_id="+item.marketId
                delegate.resultChartButtonClicked(url)
            }
        }
        else{
            // INVISIBLE rather than GONE keeps the space, so rows keep the same layout whatever
            // the member status, and the hidden buttons receive no taps.
            holder.imgBtnStatus.visibility=View.INVISIBLE
            holder.tvStatus.visibility=View.INVISIBLE
            holder.imgBtnHistory.visibility=View.INVISIBLE
        }
    }
}
