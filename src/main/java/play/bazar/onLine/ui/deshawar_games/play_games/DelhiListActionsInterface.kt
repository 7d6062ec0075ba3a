/*
 * Callback a list adapter uses to report which row was tapped.
 */
package play.bazar.onLine.ui.deshawar_games.play_games

// Delegates
interface DelhiListActionsInterface {
    fun onItemClick(pos: Int)
}
