package com.welvenix.welvenix.presentation.user.update

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.league.network2.UserUpdateObserver
import app.main.core.data.remote.api.account.createUserUpdateRequest
import app.user.signup.SignUpUsernameFragment
import app.game.detail.SessionListener
import app.main.core.ui.user.update.UpdateUserResultObserver
import app.main.core.ui.user.update.UpdateUserViewModel
import com.welvenix.welvenix.R
import g.o.q

/**
 * Finishes itself once the session is refreshed, so the update screen never outlives the session
 * it was opened under.
 */
class UpdateUserActivity : AppCompatActivity(), SessionListener {

    companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var viewModel: UpdateUserViewModel
    lateinit var btnApplyUpdate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.m(true)
        // The ViewModel comes from the provider, so it survives rotation; assigning callback again
        // on each create points it at the current activity.
        val viewModel = ViewModelProvider(this).get(UpdateUserViewModel::class.java)
        this.viewModel = viewModel
        viewModel.callback = this
        btnApplyUpdate = findViewById(R.id.btnApplyUpdate)
        btnApplyUpdate.setOnClickListener {
            val form = viewModel.form
            // Each tap builds a fresh result holder, so results from earlier taps reach only their
            // own observers.
            val liveData = q<Result<Any>>()
            createUserUpdateRequest().f(UserUpdateObserver(form, liveData))
            liveData.f(UpdateUserResultObserver(viewModel))
        }
        viewModel.isValid.e(
            this,
            Observer<Boolean> { text: Boolean? ->
                btnApplyUpdate.isEnabled = text!!
                val resource = when (btnApplyUpdate.isEnabled) {
                    true -> R.color.colorAccent
                    false -> R.color.disabled_state
                }
                btnApplyUpdate.backgroundTintList = ColorStateList.valueOf(getColor(resource))
            }
        )
        val transaction = supportFragmentManager.beginTransaction()
        // Adds the username form fragment into the container and commits it in the same step; the
        // form read on tap comes from the ViewModel.
        transaction.c(R.id.updateLeagueContainer, SignUpUsernameFragment())
        transaction.j()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation is handled here and reports the item as consumed, so the default
                // handling does not run.
                d.w.c.t.a()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSessionRefreshed() {
        finish()
    }
}
