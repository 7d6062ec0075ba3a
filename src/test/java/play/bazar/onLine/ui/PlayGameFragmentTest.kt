/*
 * Hosts PlayGameFragment inside the signed-in main screen and checks that a market reply reaching
 * a destroyed view is dropped. It then re-attaches the fragment, waits for the three Delhi markets
 * and plays the first one. The lock on BackendServer holds the server's answer back until after
 * the detach.
 */
package play.bazar.onLine.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import play.bazar.onLine.AppTest
import play.bazar.onLine.R
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import play.bazar.onLine.ui.deshawar_games.play_games.PlayGameFragment

class PlayGameFragmentTest : AppTest() {
    @Test
    fun hostedFragmentListsTheDelhiMarketsAndOpensARunningOne() {
        val main = signIn()
        val fragment = PlayGameFragment()
        // The market list comes after the fragment's view was destroyed (the fragment stays): it is dropped.
        synchronized(BackendServer) {
            main.supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment_content_main, fragment).commitNow()
            main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        }
        settle()
        main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val list = main.findViewById<RecyclerView>(R.id.delhiList)
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Row 0 is a running market, so Play opens the game list and records it as the selected
        // Delhi market.
        list.getChildAt(0).findViewById<TextView>(R.id.tvPlay).performClick()
        follow(main, DeshawarGameListActivity::class.java)
        assertEquals("DELHI MORNING", SharedData.selectedDelhiMarket?.marketName)
    }
}
