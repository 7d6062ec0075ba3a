/*
 * Lists the Delhi bets picked so far, each with a delete button that reports its row index to the
 * delegate; the owner edits its own list and hands it back through reloadBetList, which redraws
 * every row.
 */
package play.bazar.onLine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.delhi.DelhiBet
import play.bazar.onLine.ui.delhi.DelhiRecyclerViewDelegate

class DelhiBetListAdapter(private var bets: ArrayList<DelhiBet>, private val delegate: DelhiRecyclerViewDelegate) :
    RecyclerView.Adapter<DelhiBetListAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvNumber: TextView = view.findViewById(R.id.tvNumber)
        var tvBetAmount: TextView = view.findViewById(R.id.tvBetAmount)
        var imgBtnDelete: ImageButton = view.findViewById(R.id.imgBtnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_delhi_bet,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bets.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bet=bets[position]
        holder.tvNumber.text=bet.num
        holder.tvBetAmount.text="\u20b9"+bet.amount
        // The listener captures the position at bind time; because reloadBetList rebinds every
        // row, the index stays in step with the list after a delete.
        holder.imgBtnDelete.setOnClickListener {
            delegate.deleteBetClicked(position)
        }
    }

    /**
     * Takes the caller's list by reference in place of the old one.
     */
    fun reloadBetList(bets: ArrayList<DelhiBet>){
        this.bets=bets
        notifyDataSetChanged()
    }
}
