/*
 * Lists starline markets with name and time; unlike the Delhi list it checks no status, so every
 * row's Play button calls the delegate's onItemClick with its row index and every Chart button
 * passes Constants.starlineChartUrl followed by the market id.
 */
package play.bazar.onLine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.starline.market.StarLineMarket
import play.bazar.onLine.ui.home.ListViewActionsInterface
import play.bazar.onLine.utils.Constants

class StarlineMarketListAdapter(private var marketList: ArrayList<StarLineMarket>, private val delegate: ListViewActionsInterface) :
    RecyclerView.Adapter<StarlineMarketListAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvPlay: TextView = view.findViewById(R.id.tvPlay)
        var tvChart: TextView = view.findViewById(R.id.tvChart)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_starline_market,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return marketList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item=marketList[position]
        holder.tvName.text=item.market_name
        holder.tvTime.text=item.market_time
        // The index is captured at bind time and refers to marketList as passed in, which this
        // adapter never replaces.
        holder.tvPlay.setOnClickListener {
            delegate.onItemClick(position)
        }
        holder.tvChart.setOnClickListener {
            // Plain concatenation: a null market_id appends the text null to the chart address.
            delegate.resultChartButtonClicked(Constants.starlineChartUrl+item.market_id)
        }
    }
}
