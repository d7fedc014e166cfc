/*
 * Edits one field of an existing league. The launching intent supplies the field index, stored as
 * step, and the league id. The matching form fragment is posted to the view model's navigation
 * LiveData and swapped into updateLeagueContainer, while the stored league is loaded after a
 * session refresh. The apply button, enabled and tinted by canSave, sends the edited league to
 * LeagueRepositoryImpl with a LeagueCreatedHandler. onNavigate, from UpdateListener, closes the
 * screen with RESULT_OK.
 */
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
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import d.Result
import kotlin.jvm.internal.Ref

class UpdateLeagueActivity : AppCompatActivity(), UpdateListener {
    lateinit var viewModel: UpdateLeagueViewModel
    lateinit var applyButton: Button

    override fun onBackPressed() {
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        applyButton = findViewById(R.id.btnApplyUpdate)


        // The listener is attached before viewModel is assigned below. It reads viewModel only
        // when clicked, which happens after onCreate has returned.
        applyButton.setOnClickListener {
            val league = viewModel.league


            // A public league is sent without a password.
            if (!league.isPrivate) {
                league.password = null
            }
            // The update's LiveData is observed forever, and its result goes to a
            // LeagueCreatedHandler built on the view model.
            LeagueRepositoryImpl().updateLeague(league).observeForever(LeagueCreatedHandler(viewModel))

        }

        viewModel = ViewModelProvider(this).get(UpdateLeagueViewModel::class.java)
        viewModel.listener = this

        // The extra is an index into LeagueField's declared order and defaults to 0, the first
        // value. An index out of range throws ArrayIndexOutOfBoundsException.
        viewModel.step = LeagueField.values()[intent.getIntExtra("step", 0)]
        viewModel.leagueId = intent.getStringExtra("leagueId")

        // Show each page the view model navigates to.
        viewModel.navigation.observe(this) {
            // Null pages are skipped. No back-stack entry is added, so back leaves the activity
            // rather than stepping through pages.
            it?.let {
                with(supportFragmentManager.beginTransaction()) {
                    replace(R.id.updateLeagueContainer, it)
                    commit()
                }
            }
        }

        viewModel.canSave.observe(this) {
            applyButton.isEnabled = it
            when (applyButton.isEnabled) {
                true -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.colorAccent))

                false -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.disabled_state))

            }
        }

        // The first page is posted only after the navigation observer is registered. A step other
        // than the three listed posts nothing.
        with(viewModel.navigation) {
            when (viewModel.step) {
                LeagueField.leagueName -> {postValue(CreateLeagueNameFragment())

                }
                LeagueField.password -> {postValue(CreateLeaguePasswordFragment())

                }
                LeagueField.price -> {postValue(LeaguePriceFragment())

                }
            }
        }


        val id = viewModel.leagueId
        // With no league id in the intent, no league is loaded.
        if (id != null) {
            // The id and response go to the LeagueFetchObserver, and LeagueLoadHandler observes
            // the same LiveData with the view model. Both observers are registered forever.
            val response = Ref.ObjectRef<MutableLiveData<Result<*>>>()
            response.element = MutableLiveData()

            Utils.refreshSession().observeForever(LeagueFetchObserver<Any>(id, response))

            response.element.observeForever(LeagueLoadHandler(viewModel))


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

    /**
     * Reports RESULT_OK to the launching activity and closes this screen.
     */
    override fun onNavigate() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
