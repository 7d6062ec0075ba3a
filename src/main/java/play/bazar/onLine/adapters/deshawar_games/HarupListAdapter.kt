package play.bazar.onLine.adapters.deshawar_games

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_harup.HarupGameInterface

/**
 * One row per digitList entry. A row's bet is keyed by its position and side, not by the digit
 * text it shows: 2 * position for the andar (left) grid and 2 * position + 1 for the bahar (right)
 * grid, as HarupGameActivity reads them.
 */
class HarupListAdapter(
    private val delegate: HarupGameInterface,
    private val minBet: Int,
    private val maxBet: Int,
    private val digitList: ArrayList<String>,
    private val side: Int = 0
) : RecyclerView.Adapter<HarupListAdapter.MyViewHolder>() {

    override fun getItemCount(): Int = digitList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.cell_digit, parent, false
                )
        )

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit = view.findViewById(R.id.tvDigit) as TextView
        var etDigit = view.findViewById(R.id.etDigit) as EditText

        // One watcher a field: it reads the key from the tag that each bind sets.
        init {
            etDigit.addTextChangedListener(
                HarupGenericTextWatcher(
                    etDigit, delegate, minBet, maxBet
                )
            )
        }
    }

    override fun onBindViewHolder(holder: HarupListAdapter.MyViewHolder, position: Int) {
        // Must match HarupGenericTextWatcher's key: position 3 gives "6" on the left, "7" on the right.
        val key = 2 * position + side
        val expression = "" + key
        holder.tvDigit.text = digitList[position]
        // HarupGenericTextWatcher reads this tag as an Int to build its key.
        holder.etDigit.tag = key
        // Restores the saved amount on rebind. Rows without one are set to "" so a recycled view
        // does not keep another row's amount.
        if (SharedData.jodiBettingData.keys.contains(expression))
            holder.etDigit.setText(SharedData.jodiBettingData[expression]) else holder.etDigit.setText(
            ""
        )
    }
}
