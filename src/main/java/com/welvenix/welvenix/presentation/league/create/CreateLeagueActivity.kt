/*
 * Runs a four-page wizard that builds a league. The view model's step moves from leagueName to
 * price, then password, then username, and each advance posts the matching fragment to
 * currentPage, which the activity swaps into createLeagueContainer. The floating next button moves
 * the wizard forward, or submits the league through the repository on the username page. The view
 * model's canProceed sets the button's enabled state and tint. onLeagueCreated, from
 * ErrorMessageListener, replaces the task with the main screen and the league detail.
 */
package com.welvenix.welvenix.presentation.league.create

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.league.create.CreateLeagueViewModel
import app.league.create.ErrorMessageListener
import app.league.create.FormField
import app.league.create.SubmitObserver
import app.league.create.CreateLeagueNameFragment
import app.league.create.CreateLeaguePasswordFragment
import app.league.create.CreateLeagueUsernameFragment
import app.league.create.LeaguePriceFragment
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class CreateLeagueActivity : AppCompatActivity(), ErrorMessageListener {
    lateinit var viewModel: CreateLeagueViewModel
    lateinit var fabNext: FloatingActionButton

    /**
     * The super call pops the fragment back stack, or finishes the activity when the stack is
     * empty, before the step is rolled back. The step then names the page left showing. For
     * example, back on the username page restores the password fragment and sets step to password.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Step back to the previous form page; the first page stays as it is.
        when (viewModel.step) {
            FormField.price -> viewModel.step = FormField.leagueName
            FormField.password -> viewModel.step = FormField.price
            FormField.username -> viewModel.step = FormField.password
            else -> return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_league)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // ViewModelProvider keeps the view model and its step across a configuration change,
            // and the listener is set again to the current activity on each creation.
            viewModel = ViewModelProvider(this).get(CreateLeagueViewModel::class.java)
            viewModel.listener = this
        fabNext = findViewById(R.id.fabNext)

        // Each click moves one step forward. The step changes at once, and postValue hands the new
        // fragment to the currentPage observer later, on the main thread.
        fabNext.setOnClickListener {
            when (viewModel.step) {
                FormField.leagueName -> {
                    viewModel.step =
                        FormField.price
                        viewModel.currentPage.postValue(LeaguePriceFragment())
                }
                FormField.price -> {
                    viewModel.step =
                        FormField.password
                        viewModel.currentPage.postValue( CreateLeaguePasswordFragment())
                }
                FormField.password -> {
                    viewModel.step =
                    FormField.username
                    viewModel.currentPage.postValue( CreateLeagueUsernameFragment())
                }
                FormField.username -> {
                    val league = viewModel.league
                    // A public league is sent without a password.
                    if (!league.isPrivate) {
                        league.password = null
                    }
                    // The submission's LiveData is observed forever, so the result reaches the
                    // SubmitObserver built on the view model whatever this activity's lifecycle
                    // state.
                    viewModel.repository.repository.createLeague(league).observeForever(SubmitObserver<Any>(viewModel))
                }
                else -> return@setOnClickListener
            }


            }

            // A CreateLeagueNameFragment is shown without a back-stack entry, and every other page
            // gets one. Each press of back therefore undoes one forward step, and back from the
            // name page leaves the activity.
            viewModel.currentPage.observe(this, {
                with(supportFragmentManager.beginTransaction()) {
                    replace(R.id.createLeagueContainer, it)
                    when (it)
                    {
                        is CreateLeagueNameFragment ->
                        {}
                        else ->
                            this.addToBackStack(null)
                    }
                    commit()
                }
            })

            // The next button follows canProceed: it is enabled with the accent tint, or disabled
            // with the disabled_state tint.
            viewModel.canProceed.observe(this) {
                fabNext.isEnabled = it
                when (fabNext.isEnabled) {
                    true -> fabNext.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.colorAccent))

                    false -> fabNext.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.disabled_state))

                }


        }

    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it also pops the page and rolls the
     * step back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onLeagueCreated(leagueId: String) {
        // Open the league detail on top of a fresh main screen.
        val goToMain = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the existing task, this wizard included.
        // startActivities then leaves main at the bottom and the detail on top, so back from the
        // detail lands on main.
        goToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        goToMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        goToMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val goToDetail = Intent(this, LeagueDetailActivity::class.java)
        goToDetail.putExtra("leagueId", leagueId)
        startActivities(arrayOf(goToMain, goToDetail))
    }
}
