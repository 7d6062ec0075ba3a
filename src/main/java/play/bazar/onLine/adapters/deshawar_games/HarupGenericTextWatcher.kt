/*
 * Mirrors each edit of a tagged EditText into SharedData.jodiBettingData, keyed by the tag's plain
 * decimal text, and asks the HarupGameInterface delegate to reload its footer whenever the map
 * changes.
 */
package play.bazar.onLine.adapters.deshawar_games

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_harup.HarupGameInterface

/**
 * Works like GenericTextWatcher, but the key is the unpadded tag, e.g. "7" instead of "07".
 */
class HarupGenericTextWatcher(
    private val view: View,
    private val delegate: HarupGameInterface,
    val minBet: Int,
    val maxBet: Int
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable) {
        val tag = (view.tag as Int)
        // There is no zero padding, so tag 7 gives "7" and tag 13 gives "13", matching the keys
        // HarupListAdapter binds.
        val expression = "$tag"
        val amount = editable.toString()
        if (amount.isEmpty()) {
            if (SharedData.jodiBettingData.keys.contains(expression)) {
                SharedData.jodiBettingData.remove(expression)
                delegate.reloadHarupFooterView()
            }
        } else {
            // Any non-empty text is stored as typed, replacing an earlier amount under the same
            // key.
            SharedData.jodiBettingData[expression] = amount
            delegate.reloadHarupFooterView()
        }
    }
}
