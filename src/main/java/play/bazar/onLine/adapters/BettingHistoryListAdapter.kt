/*
 * Shows one row per bid or win history entry, binding market, game, number, amount and time from a
 * TransectionHistory; the list is held by reference and never replaced, so a caller that changes
 * it must notify the adapter itself.
 */
package play.bazar.onLine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.history.TransectionHistory

class BettingHistoryListAdapter(private val list: ArrayList<TransectionHistory>) :
    RecyclerView.Adapter<BettingHistoryListAdapter.MyViewHolder>() {
    /**
     * Each view is looked up once when the row is created, so binding only sets text.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvMarket: TextView = view.findViewById(R.id.tvMarket)
        var tvGame: TextView = view.findViewById(R.id.tvGame)
        var tvNumber: TextView = view.findViewById(R.id.tvNumber)
        var tvAmount: TextView = view.findViewById(R.id.tvAmount)
        var tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_betting_history,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item=list[position]
        holder.tvMarket.text=item.market_name
        holder.tvGame.text=item.game_name
        holder.tvNumber.text=item.number
        // The amount string follows a rupee sign exactly as it came, with no formatting, so "50"
        // shows as ₹50.
        holder.tvAmount.text="\u20b9"+item.amount
        holder.tvDate.text=item.created_time
    }
}
