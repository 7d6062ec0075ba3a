/*
 * Shows StarLineRate entries in cell_game_sl_rates rows as a game name followed by its rate, with
 * no click handling and no need for a context.
 */
package play.bazar.onLine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.starline.rate.StarLineRate

class StarlineGameRateListAdapter(private var gameRateList: List<StarLineRate>):
    RecyclerView.Adapter<StarlineGameRateListAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var tvGame:TextView=view.findViewById(R.id.tvGame)
        var tvRate:TextView=view.findViewById(R.id.tvRate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.cell_game_sl_rates,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gameRateList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val game=gameRateList[position]
        // The name gets a trailing " : " separator and the rate is prefixed with the rupee sign,
        // so a game "Single" with a rate of "95" reads as "Single : " followed by "₹95".
        holder.tvGame.text=game.gameName+" : "
        holder.tvRate.text="\u20b9"+game.gameRate
    }
}
