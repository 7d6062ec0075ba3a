/*
 * Callbacks that a Harup screen offers, with toasts optional.
 */
package play.bazar.onLine.ui.deshawar_games.deshawar_harup

interface HarupGameInterface {
    fun reloadHarupFooterView()
    fun showToastMessage(msg: String) {}
}
