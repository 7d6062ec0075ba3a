/*
 * Shows a fixed list of 100 jodi rows, 00 to 99, each with an amount field whose text lives in
 * SharedData.jodiBettingData. Each holder gets one GenericTextWatcher at creation. Binding then
 * sets the field's tag to the row position and fills the field from the map, so a recycled field
 * writes under its new row's key.
 */
package play.bazar.onLine.adapters.deshawar_games

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_jodi.JodiGameInterface

class JodiListAdapter(
    val delegate: JodiGameInterface,
    val minBet: Int,
    val maxBet: Int
) : RecyclerView.Adapter<JodiListAdapter.MyViewHolder>() {

    /**
     * Positions 0 to 99 cover every two-digit pair.
     */
    override fun getItemCount(): Int = 100

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder = MyViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(
                R.layout.cell_jodi_digit, parent, false
            )
    )

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit = view.findViewById(R.id.tvDigit) as TextView
        var etDigit = view.findViewById(R.id.etDigit) as EditText

        // One watcher a field: it reads the row from the tag that each bind sets.
        init {
            etDigit.addTextChangedListener(
                GenericTextWatcher(
                    etDigit, delegate, minBet, maxBet
                )
            )
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val jodiDigit = if (position < 10) "0$position" else "$position"
        holder.tvDigit.text = jodiDigit
        // The tag must be set before the setText below, because that setText fires the watcher,
        // which reads this tag to choose its key.
        holder.etDigit.tag = position
        if (SharedData.jodiBettingData.keys.contains(jodiDigit))
            holder.etDigit.setText(SharedData.jodiBettingData[jodiDigit]) else holder.etDigit.setText(
            ""
        )
    }
}
