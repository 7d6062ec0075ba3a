/*
 * Draws a fixed set of ten digit cells, 0 to 9, and highlights the one equal to the current pana
 * value. A tap reports the cell's digit to RecyclerViewDelegate.panaSelected, while the highlight
 * only moves when updatePanaSelection stores a new value and rebinds every cell.
 */
package play.bazar.onLine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.ui.game.RecyclerViewDelegate

class PanaListAdapter(private var pana:Int,private val delegate:RecyclerViewDelegate) :
    RecyclerView.Adapter<PanaListAdapter.MyViewHolder>() {

    private var context:Context?=null
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit: TextView = view.findViewById(R.id.tvPana)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_pana,parent,false)
        context=parent.context
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is fixed at ten whatever pana holds, so a pana outside 0 to 9 highlights no
        // cell.
        return 10
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvDigit.text=""+position
        holder.tvDigit.setOnClickListener {
            delegate.panaSelected(position)
        }
        // The background is cleared first so that a recycled cell which was highlighted does not
        // keep it; only the matching position gets ic_bg_button.
        holder.tvDigit.background=null
        if (position==pana){
            holder.tvDigit.background=context?.getDrawable(R.drawable.ic_bg_button)
        }
    }

    fun updatePanaSelection(value:Int){
        pana=value
        notifyDataSetChanged()
    }
}
