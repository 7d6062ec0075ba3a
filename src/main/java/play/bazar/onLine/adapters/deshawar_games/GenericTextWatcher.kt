/*
 * Keeps SharedData.jodiBettingData in step with one EditText. After each edit it stores the typed
 * amount under the field's two-digit key, or drops that key when the field is emptied, then asks
 * the delegate to redraw its footer.
 */
package play.bazar.onLine.adapters.deshawar_games

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_jodi.JodiGameInterface

class GenericTextWatcher(
    private val view: View,
    private val delegate: JodiGameInterface,
    private val minBet: Int,
    private val maxBet: Int
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable) {
        // The view's tag must already hold an Int, set by the adapter on bind.
        val tag = (view.tag as Int)
        // Jodi keys are always two digits, e.g. "07"
        val expression = if (tag < 10) "0$tag" else "$tag"
        val amount = editable.toString()
        // An emptied field removes its bet, and the footer reloads only if a bet was actually
        // removed.
        if (amount.isEmpty()) {
            if (SharedData.jodiBettingData.keys.contains(expression)) {
                SharedData.jodiBettingData.remove(expression)
                delegate.reloadFooterView()
            }
        } else {
            SharedData.jodiBettingData[expression] = amount
            delegate.reloadFooterView()
        }
    }
}
