package play.bazar.onLine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.delhi.rate.GameRate

class GameRateListAdapter(private var rateList: List<GameRate>):
    RecyclerView.Adapter<GameRateListAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var tvGame:TextView=view.findViewById(R.id.tvGame)
        var tvRate:TextView=view.findViewById(R.id.tvRate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.cell_game_sl_rates,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rateList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val game=rateList[position]
        holder.tvGame.text=game.gameName+" : "
        holder.tvRate.text="\u20b9"+game.gameRate
    }
}
