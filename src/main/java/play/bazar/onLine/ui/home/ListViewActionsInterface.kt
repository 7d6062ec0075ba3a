/*
 * Lets a market list adapter report row and chart-button taps to HomeFragment.
 */
package play.bazar.onLine.ui.home

interface ListViewActionsInterface {
    fun onItemClick(pos: Int)
    fun resultChartButtonClicked(url: String)
}
