/*
 * Declares the callbacks a bet-list row uses to ask its screen to delete a bet or refresh totals.
 */
package play.bazar.onLine.ui.delhi

interface DelhiRecyclerViewDelegate {
    fun deleteBetClicked(pos:Int)
    fun reloadFooterView()
}
