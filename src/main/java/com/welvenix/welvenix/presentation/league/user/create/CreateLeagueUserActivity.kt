/*
 * Joins the user to a league. The intent's leagueId and password are kept in an
 * EditLeagueViewModel, and a CreateLeagueUsernameFragment is the only page in
 * updateLeagueContainer. The apply button, enabled and tinted by canSave, copies the id and
 * password onto the view model's leagueUser and posts it after a session refresh through
 * PostLeagueUserObserver, while JoinResultHandler observes the shared response. The view model
 * calls back through JoinListener, and the activity finishes with RESULT_OK on success or 400 on
 * failure.
 */
package com.welvenix.welvenix.presentation.league.user.create

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.league.user.network.PostLeagueUserObserver
import app.league.create.CreateLeagueUsernameFragment
import app.league.settings.EditLeagueViewModel
import app.league.settings.JoinListener
import app.league.settings.JoinResultHandler
import app.util.Utils
import com.welvenix.welvenix.R
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

class CreateLeagueUserActivity : AppCompatActivity(), JoinListener {
    lateinit var viewModel: EditLeagueViewModel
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
        viewModel = ViewModelProvider(this).get(EditLeagueViewModel::class.java)
        viewModel.listener = this
        viewModel.leagueId = intent.getStringExtra("leagueId")
        viewModel.password = intent.getStringExtra("password")

        applyButton = findViewById(R.id.btnApplyUpdate)


        // On each click the id and password from the intent are written onto the membership before
        // it is sent.
        applyButton.setOnClickListener {
            val membership = viewModel.leagueUser

            membership.leagueId = viewModel.leagueId
            membership.password = viewModel.password

            // A new response LiveData is made on each click. Both observers are registered
            // forever, so every click adds another pair.
            val response = MutableLiveData<d.Result<*>>()

            Utils.refreshSession().observeForever(
                PostLeagueUserObserver<Any>(membership, response))

            response.observeForever(JoinResultHandler(viewModel))

        }

        // The apply button follows canSave, both for its enabled state and for its tint.
        viewModel.canSave.observe(this) {
            applyButton.isEnabled = it
            when (applyButton.isEnabled) {
                true -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.colorAccent))

                false -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.disabled_state))

            }
        }

        // This page gets no back-stack entry, so back finishes the activity.
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.updateLeagueContainer, CreateLeagueUsernameFragment())
            commit()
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
     * The launcher receives result code 400 instead of RESULT_OK.
     */
    override fun onJoinFailed() {
        setResult(400)
        finish()
    }

    /**
     * The launcher receives RESULT_OK, and the screen closes.
     */
    override fun onJoinSucceeded() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
