/*
 * Acts as the signed-in main screen. It builds a navigation drawer, a bottom bar and an action-bar
 * menu whose contents depend on whether the stored profile's member status is "active". Choosing
 * an item either swaps a fragment into the nav host container or starts another screen. At
 * start-up it posts the push subscription id through PushTokenRepo, whose reply names a Firebase
 * topic to subscribe to. The companion object keeps the drawer and bottom bar views so other code
 * can rebuild or adjust them, but they are assigned only in onCreate, so calls made before that
 * throw for an uninitialized lateinit.
 */
package play.bazar.onLine

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import play.bazar.onLine.databinding.ActivityMainBinding
import play.bazar.onLine.models.push_notification.PushTokenDetails
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.pushToken.PushTokenRepo
import play.bazar.onLine.ui.add_fund.AddFundActivity
import play.bazar.onLine.ui.change_password.ChangePasswordActivity
import play.bazar.onLine.ui.enquiry.EnquiryActivity
import play.bazar.onLine.ui.game_rates.GameRatesActivity
import play.bazar.onLine.ui.history.HistoryFragment
import play.bazar.onLine.ui.home.HomeFragment
import play.bazar.onLine.ui.login.LoginActivity
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.ui.notice_board.NoticeBoardFragment
import play.bazar.onLine.ui.notification.NotificaionActivity
import play.bazar.onLine.ui.profile.ProfileActivity
import play.bazar.onLine.ui.web.WebActivity
import play.bazar.onLine.ui.withdraw.WithdrawActivity
import play.bazar.onLine.utils.Constants

/**
 * The activity passes itself both as the drawer listener, handled by onNavigationItemSelected, and
 * as the PushTokenRepo callback, handled by pushTokenResponse.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, PushTokenRepo.ApiCallback {

    /**
     * Built in onCreate and reused by onSupportNavigateUp, so both use the same set of top-level
     * destinations.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated and set as content before setSupportActionBar and
        // findNavController, because both look up views inside it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarMain.toolbar)

        // If no member id is logged in, nothing is posted and only the companion token is filled.
        generateTokenAndSave()


        val drawerLayout: DrawerLayout = binding.drawerLayout
        // Stored in the companion object so reload can reach the same drawer later.
        navView = binding.navView

        // Clearing first keeps items from being added twice. Lowercasing makes "Active" and
        // "ACTIVE" match too, and a null profile or status falls to the inactive menu.
        navView.menu.clear()
        if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
            navView.inflateMenu(R.menu.activity_main_drawer)
        } else {
            navView.inflateMenu(R.menu.activity_main_drawer_inactive)
        }

        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home,R.id.nav_add_fund,R.id.nav_with_fund,R.id.nav_bid_history,R.id.nav_win_history,R.id.nav_wallet_statement,R.id.nav_enquiry,R.id.nav_about_sk_app,R.id.nav_term_condi,
                R.id.nav_delete_acc,R.id.nav_privacy_policy,R.id.nav_share,R.id.nav_change_password,R.id.nav_rate,R.id.nav_help,R.id.nav_logout
            ), drawerLayout
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // NavigationView keeps one item listener, so this call replaces the one installed by
        // setupWithNavController. Drawer taps then go through onNavigationItemSelected, and
        // swapping these two lines would undo that.
        navView.setNavigationItemSelectedListener(this)
        // A null tint list keeps each icon's own colours.
        navView.setItemIconTintList(null)




        // The header is child 0 of the drawer. A missing login leaves the name and mobile fields
        // empty.
        navView.getHeaderView(0).findViewById<TextView>(R.id.tvName).text =  SharedData.loginDetails?.name
        navView.getHeaderView(0).findViewById<TextView>(R.id.tvMobile).text =  SharedData.loginDetails?.mobile


        bottomNav = findViewById(R.id.bottomNavigationView)
        bottomNav.menu.clear()
        bottomNav.visibility = View.VISIBLE
        bottomNav.selectedItemId = R.id.tab_home
        if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
            bottomNav.inflateMenu(R.menu.bottom_navigation)
        } else {
            bottomNav.inflateMenu(R.menu.bottom_navigation_inactive)
            // Inactive members get the reduced menu and the bar is hidden entirely.
            bottomNav.visibility = View.GONE
        }
        // Returning true for every id marks the tapped item as selected, even for the tab that
        // only opens WebActivity.
        bottomNav.setOnItemSelectedListener {

            when(it.itemId){
                R.id.tab_home ->{
                    // The history type is set before the fragment is created, so it is in place
                    // when the fragment loads.
                    SharedData.selectedHistoryType = Constants.HistoryType.WALLET
                    loadFragment(HomeFragment())
                }
                R.id.tab_statement ->{
                    SharedData.selectedHistoryType = Constants.HistoryType.WALLET
                    loadFragment(HistoryFragment())
                }
                R.id.tab_logout ->{
                    // This tab shows HistoryFragment with the DELHI_WIN type, not a logout.
                    SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
                    loadFragment(HistoryFragment())
                }
                R.id.tab_share_app ->{
                loadFragment(NoticeBoardFragment())
                }
                R.id.tab_play_game ->{
                    // When admin details are missing, this tab does nothing beyond being selected.
                    if (SharedData.adminDetails != null) {
                        with(SharedData.adminDetails!!) {
                            // A null or empty footer link falls back to a fixed default page,
                            // still titled "Chart".
                            if (this.home_footer_web_link.isNullOrEmpty()){
                                val intent = Intent(this@MainActivity,WebActivity::class.java).putExtra("title","Chart").putExtra("link","https://google.com")
                                loadActivity(intent)
                            } else {
                                val intent = Intent(this@MainActivity,WebActivity::class.java).putExtra("title","Chart").putExtra("link",this.home_footer_web_link)
                                loadActivity(intent)
                            }
                        }
                    }


                }
            }
            return@setOnItemSelectedListener true
        }


        // Setting selectedItemId fires the listener above, which stores WALLET and loads
        // HomeFragment. The else branch loads HomeFragment directly, and the type stays NONE.
        if (SharedData.selectedHistoryType != Constants.HistoryType.NONE){
            bottomNav.selectedItemId = R.id.tab_home
        } else {
            SharedData.selectedHistoryType = Constants.HistoryType.NONE
            loadFragment(HomeFragment())
        }
    }


    private fun generateTokenAndSave() {
        // The id is read twice: once for the companion token and once for the post.
        token = getOneSignalId()
        // The elvis return leaves the method before posting when member_id is null.
        PushTokenRepo.postDeviceToken(SharedData.loginDetails?.member_id ?: return,getOneSignalId(),this)
    }

    fun getOneSignalId(): String {
        return OneSignal.User.pushSubscription.id
    }

    /**
     * A null model is logged as a network issue. A model with an empty message subscribes to
     * nothing.
     */
    override fun pushTokenResponse(model: PushTokenDetails?, error: String) {
        if (model != null){
            if (model.message.isNotEmpty()){
                FirebaseMessaging.getInstance().subscribeToTopic(model.message)
                    .addOnCompleteListener { task ->
                        var msg = "Subscribed"
                        // The outcome of the subscription is only logged and does not change any
                        // state.
                        if (!task.isSuccessful) {
                            msg = "Subscribe failed"
                        }
                        Log.e(ContentValues.TAG, msg)
                    }
            }
        } else {
            Log.e("PUSH","Network issue")
        }
    }

    companion object{
        /**
         * Assigned in onCreateOptionsMenu in both branches, so it always holds the amount item
         * once the menu exists.
         */
        lateinit var wallet: MenuItem
        lateinit var navView: NavigationView
        lateinit var bottomNav: BottomNavigationView
        /**
         * Stays empty until generateTokenAndSave runs.
         */
        var token: String = ""

        /**
         * Rebuilds both menus by the same status rule as onCreate. Unlike onCreate, it leaves the
         * bottom bar's visibility unchanged.
         */
        fun reload(){
            navView.menu.clear()
            if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
                navView.inflateMenu(R.menu.activity_main_drawer)
            } else {
                navView.inflateMenu(R.menu.activity_main_drawer_inactive)
            }

            bottomNav.menu.clear()
            if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
                bottomNav.inflateMenu(R.menu.bottom_navigation)
            } else {
                bottomNav.inflateMenu(R.menu.bottom_navigation_inactive)
            }
        }

        fun setHomeTabSelected(){
            bottomNav.selectedItemId = R.id.tab_home
        }

        /**
         * Expects one of the View visibility constants, such as View.VISIBLE or View.GONE.
         */
        fun setBottomNavVisibility(visibility:Int){
            bottomNav.visibility = visibility
        }
    }


    /**
     * The dialog is not cancelable, so only its buttons close it. Logout clears the in-memory data
     * and the stored prefs before opening LoginActivity, and finish removes this screen.
     */
    private fun showLogoutAlert() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure you want to logout?").setCancelable(
            false
        ).setPositiveButton(
            "Logout"
        ) { dialog, id ->
            SharedData.clearData()
            SharedPrefs.clearPrefs(this)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }.setNegativeButton("Cancel") { dialog, id ->
            dialog.cancel()
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setTitle("Logout?")
        alertDialog.show()
    }

    /**
     * replace swaps out whatever fragment is in the container. No back-stack entry is added, so
     * the previous fragment is not restored. commit runs asynchronously.
     */
    private fun loadFragment(fragment: Fragment){
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.nav_host_fragment_content_main, fragment)
        fragmentTransaction.commit()
    }



    /**
     * For an active member, the amount item's title is the rs string followed by the balance, so a
     * balance of "250" is shown after the currency text.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
            menuInflater.inflate(R.menu.active_menu, menu)
            wallet = menu.findItem(R.id.action_amount)
            wallet.title = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
            menu.findItem(R.id.action_wallet).setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
                // Status is checked again at click time, because the menu was built earlier and
                // the profile may have changed since.
                if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
                    loadActivity(Intent(this, MyWalletActivity::class.java))
                }
                return@OnMenuItemClickListener true
            })

            menu.findItem(R.id.action_notification).setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
                if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
                    loadActivity(Intent(this, NotificaionActivity::class.java))
                }
                return@OnMenuItemClickListener true
            })
        } else {
            // wallet is assigned here too, so pending_menu must contain action_amount as well.
            menuInflater.inflate(R.menu.pending_menu, menu)
            wallet = menu.findItem(R.id.action_amount)
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // At a top-level destination, navigateUp with this configuration opens the drawer.
        // Otherwise it goes up, or falls back to the default behaviour.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Bottom bar visibility is restored from the current status, because other screens can
            // change it through setBottomNavVisibility.
            R.id.nav_home -> {
                if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
                    bottomNav.visibility = View.VISIBLE
                } else {
                    bottomNav.visibility = View.GONE
                }
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
                loadFragment(HomeFragment())

            }

            R.id.nav_profile -> {
                loadActivity(Intent(this, ProfileActivity::class.java))
            }

            R.id.nav_add_fund -> {
                loadActivity(Intent(this, AddFundActivity::class.java))
            }

            R.id.nav_with_fund -> {
                loadActivity(Intent(this, WithdrawActivity::class.java))
            }

            R.id.nav_bid_history -> {
                // Selecting the tab fires the bottom listener synchronously, which loads
                // HistoryFragment with WALLET. The next two lines then overwrite the type with
                // DELHI_BID and load a fresh HistoryFragment, so that one is shown. If the bar has
                // no tab_statement item, only the second load happens.
                bottomNav.selectedItemId = R.id.tab_statement
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
                loadFragment(HistoryFragment())
            }

            R.id.nav_win_history -> {
                bottomNav.selectedItemId = R.id.tab_statement
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
                loadFragment(HistoryFragment())
            }

            R.id.nav_wallet_statement -> {
                bottomNav.selectedItemId = R.id.tab_statement
                SharedData.selectedHistoryType = Constants.HistoryType.WALLET
                loadFragment(HistoryFragment())
            }

            R.id.nav_enquiry -> {
                loadActivity(Intent(this, EnquiryActivity::class.java))
            }

            R.id.nav_about_sk_app -> {
                // Web pages open inside WebActivity, which receives the title and link as extras.
                val intent = Intent(this,WebActivity::class.java).putExtra("title","About ONLINE PLAY BAZAR APP").putExtra("link","https://app-host.example/app_views/about_app/")
                loadActivity(intent)
            }

            R.id.nav_term_condi -> {
                val intent = Intent(this,WebActivity::class.java).putExtra("title","Terms And Conditions").putExtra("link","https://app-host.example/app_views/terms_conditions/")
                loadActivity(intent)
            }

            R.id.nav_delete_acc -> {
                val intent = Intent(this,WebActivity::class.java).putExtra("title","Delete Account").putExtra("link","https://app-host.example/app_views/account_delete/")
                loadActivity(intent)
            }

            R.id.nav_privacy_policy -> {
                val intent = Intent(this,WebActivity::class.java).putExtra("title","Privacy Policy").putExtra("link","https://app-host.example/app_views/privacy_policy/")
                loadActivity(intent)
            }

            R.id.nav_share -> {
                shareApp()
            }

            R.id.nav_change_password -> {
                loadActivity(Intent(this, ChangePasswordActivity::class.java))
            }

            R.id.nav_rate -> {
                loadActivity(Intent(this, GameRatesActivity::class.java))
            }

            R.id.nav_help -> {
                // A missing youtube_link gives an empty Uri. If no app can handle the view intent,
                // a toast shows the link instead of crashing.
                val webIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(SharedData.adminDetails?.youtube_link ?: "")
                )
                val urlIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(SharedData.adminDetails?.youtube_link ?: "")
                )
                try {
                    startActivity(webIntent)
                } catch (ex: ActivityNotFoundException) {
                    SharedData.toastError(this, "No app found to open ${urlIntent.dataString}")
                }
            }

            R.id.nav_logout -> {
                showLogoutAlert()

            }
        }

        // The drawer closes after any item, and returning true marks the tap as handled.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Opens a system chooser that shares the admin app_url as plain text.
     */
    fun shareApp(){
        ShareCompat.IntentBuilder(this)
            .setType("text/plain")
            .setChooserTitle("Share App")
            .setText(SharedData.adminDetails?.app_url)
            .startChooser()
    }

    /**
     * Every screen launch from this activity goes through this one method.
     */
    fun loadActivity(intent: Intent){
        startActivity(intent)
    }


    /**
     * Back never navigates between fragments here. It always asks whether to exit the app.
     */
    override fun onBackPressed() {
        backPressed()
    }

    fun backPressed(){
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        alertDialog.setMessage("Are you sure want to exit App?")
        alertDialog.setTitle("Alert")
        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, id ->
            dialog.cancel()
        }
        alertDialog.setPositiveButton(
            "Confirm"
        ) { dialog, id ->
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finishAffinity()
        }
        val alert = alertDialog.create()
        alert.show()
    }


}
