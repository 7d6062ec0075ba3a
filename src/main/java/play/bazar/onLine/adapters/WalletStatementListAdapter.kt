/*
 * Shows wallet statement rows, reading only remark, amount and created_time from each
 * TransectionHistory; the list is kept by reference and never swapped.
 */
package play.bazar.onLine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.history.TransectionHistory

class WalletStatementListAdapter(private val list: ArrayList<TransectionHistory>) :
    RecyclerView.Adapter<WalletStatementListAdapter.MyViewHolder>() {
    /**
     * Views are found once per created row and reused on every bind.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvRemark: TextView = view.findViewById(R.id.tvRemark)
        var tvAmount: TextView = view.findViewById(R.id.tvAmount)
        var tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_wallet_statement,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item=list[position]
        holder.tvRemark.text=item.remark
        // The amount goes after a rupee sign unchanged; a null amount shows as the word null.
        holder.tvAmount.text="\u20b9"+item.amount
        holder.tvDate.text=item.created_time
    }
}
