package play.bazar.onLine.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.game.RecyclerViewDelegate
import play.bazar.onLine.utils.Constants

/**
 * One cell per number of the game type: for single and double pana the panas whose digit is pana,
 * for every other type its whole list. Amounts go into SharedData.bettingData under the number.
 */
class DigitListAdapter(
    private val gameType: Constants.GameType,
    private val pana: Int,
    private val delegate: RecyclerViewDelegate
) : RecyclerView.Adapter<DigitListAdapter.MyViewHolder>() {

    private val digitList: List<String> =
        if (gameType == Constants.GameType.SINGLE_PANA || gameType == Constants.GameType.DOUBLE_PANA)
            gameType.getPanas(pana).toList()
        else gameType.getDigits().toList()

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit = view.findViewById(R.id.tvDigit) as TextView
        var etDigit = view.findViewById(R.id.etDigit) as EditText

        init {
            // One watcher per cell; it reads the number from the tag set at bind time.
            etDigit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    val digit = etDigit.tag as String
                    val amount = editable.toString()
                    if (amount.isEmpty()) {
                        if (SharedData.bettingData.has(digit)) {
                            SharedData.bettingData.remove(digit)
                            delegate.reloadFooterView()
                        }
                    } else {
                        SharedData.bettingData.addProperty(digit, amount.toInt())
                        delegate.reloadFooterView()
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int = digitList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_digit, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val digit = digitList[position]
        holder.tvDigit.text = digit
        // The tag goes first so the watcher stores the restored amount under this cell's number.
        holder.etDigit.tag = digit
        if (SharedData.bettingData.has(digit))
            holder.etDigit.setText(SharedData.bettingData[digit].asInt.toString())
        else holder.etDigit.setText("")
    }
}
