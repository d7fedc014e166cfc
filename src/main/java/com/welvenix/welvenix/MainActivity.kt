/*
 * Shows the app's main screen, choosing its layout from the login state when the activity is
 * created. Logged-in users get a bottom navigation bar bound to the nav host; logged-out users get
 * a HomeFragment and a login button. showBetDialog and openJoinLeague open the connect modal when
 * nobody is logged in. Betting also needs the "hasJoinedLeagues" flag in the "UserSession"
 * preferences; without it, an alert offers the join-league screen. Each creation asks Firebase
 * Dynamic Links to resolve the launching intent and hands success to LeagueDeepLinkListener and
 * failure to DeepLinkFailureListener.
 */
package com.welvenix.welvenix

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import app.session.SessionActivity
import app.extensions.SessionPrefs
import app.bet.modal.BetModalFragment
import app.bet.modal.TextListener
import app.user.connect.ConnectModalFragment
import app.league.deeplink.DeepLinkFailureListener
import app.league.deeplink.LeagueDeepLinkListener
import com.welvenix.welvenix.common.WelveNixApp
import com.welvenix.welvenix.presentation.home.HomeFragment
import com.welvenix.welvenix.presentation.league.JoinLeagueActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class MainActivity : SessionActivity() {

    /**
     * The bet modal reports back to fragment as its listener, and matchId reaches it under the
     * "ARG_GAME_ID" argument.
     */
    fun showBetDialog(fragment: TextListener, matchId: String) {
        if (SessionPrefs.isLoggedIn()) {
            val prefs: SharedPreferences =
                WelveNixApp.getContext().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
            // A missing key reads as false, so a user whose flag was never written sees the
            // join-league alert instead of the bet modal.
            val hasJoinedLeagues = prefs.getBoolean("hasJoinedLeagues", false)
            if (hasJoinedLeagues) {
                val betFragment = BetModalFragment()
                val bundle = Bundle()
                bundle.putString("ARG_GAME_ID", matchId)
                betFragment.arguments = bundle
                betFragment.show(supportFragmentManager, "bet_dialog_fragment")
                // The listener is assigned after show() has been called. show() only queues a
                // fragment transaction, so this assignment runs before the dialog is attached.
                betFragment.listener = fragment
            } else {
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setTitle(R.string.no_league_title)
                dialogBuilder.setMessage(R.string.must_be_league_member)
                dialogBuilder.setPositiveButton(
                    R.string.join_a_league
                ) { _, _ ->
                    openJoinLeague()
                }
                // Cancel only closes the alert and starts nothing.
                dialogBuilder.setNegativeButton(R.string.action_cancel, DismissDialogListener())
                dialogBuilder.show()
            }
        } else {
            showConnectDialog()
        }
    }

    fun showConnectDialog() {
        val modalFragment = ConnectModalFragment()
        modalFragment.show(supportFragmentManager, "connect_dialog_fragment")
    }

    /**
     * A shared click handler that only dismisses the dialog. It does nothing when the dialog
     * reference is null.
     */
    class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialog: DialogInterface?,
            which: Int
        ) {
            dialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // The layout is picked only here. A later login or logout changes nothing on screen until
        // the activity is created again.
        if (SessionPrefs.isLoggedIn()) {
            setContentView(R.layout.activity_main)

            val toolbar: Toolbar? = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)

            // An empty title keeps the toolbar from showing the activity label.
            supportActionBar?.setTitle("")

            val navView: BottomNavigationView = findViewById(R.id.nav_view)
            // This needs nav_host_fragment in activity_main. Tapping a bottom item then moves to
            // the matching navigation destination.
            navView.setupWithNavController(findNavController(R.id.nav_host_fragment))

        } else {
            setContentView(R.layout.activity_unlogged_main)
            val toolbar: Toolbar? = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setTitle("")

            // HOME
            val homeFragment= HomeFragment()
            // After a configuration change the fragment manager has restored the HomeFragment.
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.unlogged_fragment, homeFragment)
                    .commit()
            }

            // btnLogin exists only in the logged-out layout, so this lookup belongs in this
            // branch.
            val loginBtn = findViewById<Button>(R.id.btnLogin)
            loginBtn.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    showConnectDialog()
                }
            })
        }

        // Look for a league dynamic link in the launching intent
        FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(this.getIntent())
                .addOnSuccessListener(this, LeagueDeepLinkListener(this))
                .addOnFailureListener(this, DeepLinkFailureListener.INSTANCE)
    }

     /**
      * Login is checked again because the join-league alert's button also calls this. A logged-out
      * user gets the connect modal instead of JoinLeagueActivity.
      */
     fun openJoinLeague() {
        if (SessionPrefs.isLoggedIn()) {
            val intent = Intent(this, JoinLeagueActivity::class.java)
            startActivity(intent)
        } else {
            showConnectDialog()
        }
    }
}
