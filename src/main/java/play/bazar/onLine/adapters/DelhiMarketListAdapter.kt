/*
 * Shows Delhi markets with their open time and a status; a running market's Play button calls the
 * delegate's onItemClick with its row, a closed one only vibrates the phone, and every Chart
 * button passes a result chart address built from the market id.
 */
package play.bazar.onLine.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.delhi.market.DelhiMarket
import play.bazar.onLine.ui.home.ListViewActionsInterface
import play.bazar.onLine.utils.Utilities

class DelhiMarketListAdapter(private var marketList: ArrayList<DelhiMarket>, private val delegate: ListViewActionsInterface) :
    RecyclerView.Adapter<DelhiMarketListAdapter.MyViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, so onBindViewHolder
     * finds it ready for color lookups.
     */
    lateinit var context:Context
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvStatus: TextView = view.findViewById(R.id.tvStatus)
        var tvChart: TextView = view.findViewById(R.id.tvChart)
        var tvPlay: TextView = view.findViewById(R.id.tvPlay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_delhi_market,parent,false)
        context=parent.context
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return marketList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item=marketList[position]
        holder.tvName.text=item.marketName
        holder.tvTime.text=item.marketOpenTime
        // The comparison ignores case, so "Active" or "ACTIVE" counts as running; any other value
        // gets the closed look.
        if (item.marketActiveStatus.lowercase()=="active"){
            // Text, color, tint and listener are set in both branches because a recycled row would
            // otherwise keep the previous market's state.
            holder.tvStatus.text="Market Running"
            holder.tvStatus.setTextColor(context.getColor(R.color.green))
            holder.tvPlay.backgroundTintList= ColorStateList.valueOf(context.getColor(R.color.green))
            holder.tvPlay.text="Play Game"
            holder.tvPlay.setOnClickListener {
                delegate.onItemClick(position)
            }
        } else{
            holder.tvStatus.text="Market Closed"
            holder.tvStatus.setTextColor(context.getColor(R.color.red))
            holder.tvPlay.backgroundTintList= ColorStateList.valueOf(context.getColor(R.color.red))
            holder.tvPlay.text="Close"
            holder.tvPlay.setOnClickListener {
                Utilities.vibratePhone(context)
            }
        }
        holder.tvChart.setOnClickListener {
            // The market id is appended as is, so a null id appends the text null.
            val url="https://charts.example/views/resultChart.php?market_id="+item.marketId
            delegate.resultChartButtonClicked(url)
        }
    }
}
