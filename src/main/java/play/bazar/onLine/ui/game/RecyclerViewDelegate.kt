/*
 * Callbacks for choosing a pana by position and for redrawing the footer view.
 */
package play.bazar.onLine.ui.game

interface RecyclerViewDelegate {
    fun panaSelected(pos: Int)
    fun reloadFooterView()
}
