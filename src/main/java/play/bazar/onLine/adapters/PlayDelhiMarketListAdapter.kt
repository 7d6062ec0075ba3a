/*
 * Lists DelhiMarket records in cell_play_delhi_market rows with name, open time and a play button
 * whose colour, label and action depend on the market's status. There is no profile check here, so
 * every row is always interactive. Only an "active" status enables play, forwarding the row
 * position to DelhiListActionsInterface.onItemClick; any other status turns the button red, labels
 * it Close and vibrates on tap. context is captured at holder creation and used for the colours
 * and the vibration.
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
import play.bazar.onLine.ui.deshawar_games.play_games.DelhiListActionsInterface
import play.bazar.onLine.utils.Utilities

class PlayDelhiMarketListAdapter(private var marketList: List<DelhiMarket>, private val delegate: DelhiListActionsInterface) :
    RecyclerView.Adapter<PlayDelhiMarketListAdapter.MyViewHolder>() {
    lateinit var context:Context
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvPlay: TextView = view.findViewById(R.id.tvPlay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_play_delhi_market,parent,false)
        context=parent.context
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return marketList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var item=marketList[position]
        holder.tvName.text=item.marketName
        holder.tvTime.text=item.marketOpenTime
        // Lowercased once so that "Active" and "ACTIVE" match. A status of "close" counts as
        // closed here, whereas MarketListAdapter still lets it play.
        val status=item.marketActiveStatus.lowercase()
        if (status=="active"){
            // Both branches set the tint, label and listener on every bind, so a recycled row
            // never keeps the other state's colour or action.
            holder.tvPlay.backgroundTintList= ColorStateList.valueOf(context.getColor(R.color.green))
            holder.tvPlay.text="Play Game"
            holder.tvPlay.setOnClickListener {
                delegate.onItemClick(position)
            }
        } else{
            holder.tvPlay.backgroundTintList= ColorStateList.valueOf(context.getColor(R.color.red))
            holder.tvPlay.text="Close"
            holder.tvPlay.setOnClickListener {
                Utilities.vibratePhone(context)
            }
        }
    }
}
