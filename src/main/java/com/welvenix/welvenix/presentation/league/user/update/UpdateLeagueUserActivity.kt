/*
 * Hosts the screen for editing a league user: it reads the "leagueUserId" extra into a
 * LeagueFormViewModel and shows CreateLeagueUsernameFragment as the form. The load and the save
 * follow the same chain. Utils.refreshSession() is observed by a Get or Put observer that is
 * handed a fresh MutableLiveData, and a handler bound to the view model then observes that live
 * data. The apply button follows canSave, and a tap sends viewModel.leagueUser. When the view
 * model calls onCreated, the activity ends with RESULT_OK.
 */
package com.welvenix.welvenix.presentation.league.user.update

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.league.user.network.GetLeagueUserObserver
import app.league.user.network.PutLeagueUserObserver
import app.league.create.CreateLeagueUsernameFragment
import app.league.form.CreateListener
import app.league.form.LeagueCreatedLogHandler
import app.league.form.LeagueFormViewModel
import app.league.form.LeagueUserHandler
import app.util.Utils
import com.welvenix.welvenix.R
import kotlin.jvm.internal.Ref

class UpdateLeagueUserActivity : AppCompatActivity(), CreateListener {

    lateinit var viewModel: LeagueFormViewModel

    private lateinit var btnApplyUpdate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this).get(LeagueFormViewModel::class.java)
        // The view model calls back into this activity as listener, so it must be set before any
        // load or save can finish.
        viewModel.listener = this

        // The extra is stored as leagueId, which drives the initial load below; if the extra is
        // absent, leagueId is null and no load starts.
        viewModel.leagueId = intent.getStringExtra("leagueUserId")

        btnApplyUpdate = findViewById(R.id.btnApplyUpdate)
        btnApplyUpdate.setOnClickListener {
            // This is read at click time, so the request carries whatever the form has written
            // into the view model by then.
            val leagueUser = viewModel.leagueUser

            // The background task publishes its result into the live data held here
            val result = Ref.ObjectRef<MutableLiveData<d.Result<*>>>()
            result.element = MutableLiveData()

            // Each tap builds a new holder and a new pair of observers, so repeated taps start
            // separate requests, and observeForever keeps them outside this activity's lifecycle.
            Utils.refreshSession().observeForever(PutLeagueUserObserver<Any>(leagueUser, result))
            result.element.observeForever(LeagueCreatedLogHandler(viewModel))
        }

        // The button state mirrors canSave directly: enabled when it is true, with the tint
        // switched to match.
        viewModel.canSave.observe(this) {
            btnApplyUpdate.isEnabled = it
            btnApplyUpdate.backgroundTintList = ColorStateList.valueOf(
                if (btnApplyUpdate.isEnabled)
                    getColor(R.color.colorAccent)
                else getColor(R.color.disabled_state)
            )
        }


        viewModel.leagueId?.let {
            val result = Ref.ObjectRef<MutableLiveData<d.Result<*>>>()
            result.element = MutableLiveData()

            Utils.refreshSession().observeForever(GetLeagueUserObserver<Any>(it, result))
            result.element.observeForever(LeagueUserHandler(viewModel))
        }

        // After recreation the fragment manager has restored the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.updateLeagueContainer,
                CreateLeagueUsernameFragment()
            ).commit()
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreated() {
        // The view model calls this through CreateListener; the starter of this activity receives
        // RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves like back, so the screen closes with the default cancelled
                // result unless onCreated already set RESULT_OK.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
