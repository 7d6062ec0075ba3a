/*
 * Callbacks that the Jodi grid uses to update its host screen.
 */
package play.bazar.onLine.ui.deshawar_games.deshawar_jodi

interface JodiGameInterface {
    fun reloadFooterView()
    fun showToastMessage(msg: String)
}
