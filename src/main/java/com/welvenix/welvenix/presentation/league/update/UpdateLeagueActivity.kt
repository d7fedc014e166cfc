package com.welvenix.welvenix.presentation.league.update

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.league.network.LeagueFetchObserver
import app.league.network.LeagueRepositoryImpl
import app.league.create.CreateLeagueNameFragment
import app.league.create.CreateLeaguePasswordFragment
import app.league.create.LeaguePriceFragment
import app.league.update.LeagueCreatedHandler
import app.league.update.LeagueField
import app.league.update.LeagueLoadHandler
import app.league.update.UpdateLeagueViewModel
import app.league.update.UpdateListener
import app.util.Utils
import com.welvenix.welvenix.R
import d.w.c.t
import g.b.c.e
import g.o.q
import g.o.z

class UpdateLeagueActivity : e(), UpdateListener {
    lateinit var viewModel: UpdateLeagueViewModel
    lateinit var applyButton: Button

    override fun onBackPressed() {
        t.a()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        U(mToolbar)
        Q()?.m(true)
        applyButton = findViewById(R.id.btnApplyUpdate)


        applyButton.setOnClickListener {
            val league = viewModel.league


            // A public league is sent without a password.
            if (!league.isPrivate) {
                league.password = null
            }
            LeagueRepositoryImpl().updateLeague(league).f(LeagueCreatedHandler(viewModel))

        }

        // The view model is created after the click listener is set up, but the listener only
        // reads it when the button is pressed.
        viewModel = z(this).a(UpdateLeagueViewModel::class.java)
        viewModel.editor = this

        // The "step" extra indexes LeagueField by position, so reordering the enum changes which
        // page opens; a missing extra means the first value.
        viewModel.focusedField = LeagueField.values()[intent.getIntExtra("step", 0)]
        viewModel.leagueId = intent.getStringExtra("leagueId")

        // Show each page the view model navigates to.
        viewModel.navigation.e(this) {
            it?.let {
                with(g.l.b.a(L())) {
                    c(R.id.updateLeagueContainer, it)
                    j()
                }
            }
        }

        viewModel.canSave.e(this) {
            applyButton.isEnabled = it
            when (applyButton.isEnabled) {
                true -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.colorAccent))

                false -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.disabled_state))

            }
        }

        // Only the page for the focused field is shown, so a single property of the league is
        // edited per visit.
        with(viewModel.navigation) {
            when (viewModel.focusedField) {
                LeagueField.name -> {j(CreateLeagueNameFragment())

                }
                LeagueField.password -> {j(CreateLeaguePasswordFragment())

                }
                LeagueField.price -> {j(LeaguePriceFragment())

                }
            }
        }


        val id = viewModel.leagueId
        // Without a league id nothing is loaded, and the page opens with the view model's existing
        // values.
        if (id != null) {
            // The fetch writes into this holder, and LeagueLoadHandler fills the view model once
            // the league has loaded.
            val response = q<Any>()

            Utils.createLiveData().f(LeagueFetchObserver(id, response))

            response.f(LeagueLoadHandler(viewModel))


        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onNavigate() {
        // Returns success to the caller so the caller can refresh the edited league.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
