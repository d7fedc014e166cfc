/*
 * Shows an update screen that hosts a SignUpUsernameFragment in a container, with a toolbar Up
 * arrow and an apply button. The button's enabled state and tint follow the view model's isValid
 * LiveData. A click takes viewModel.form and observes Utils.refreshSession() with a
 * UserUpdateObserver that writes into a fresh LiveData, which SessionRefreshHandler then observes.
 * The activity registers itself as the view model's SessionListener, and its onSessionRefreshed
 * closes the screen.
 */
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
import app.util.Utils
import app.user.signup.SignUpUsernameFragment
import app.game.detail.SessionListener
import app.game.detail.SessionRefreshHandler
import app.game.detail.GameDetailViewModel
import androidx.lifecycle.MutableLiveData
import com.welvenix.welvenix.R

class UpdateUserActivity : AppCompatActivity(), SessionListener {

    companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var viewModel: GameDetailViewModel
    lateinit var btnApplyUpdate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProvider(this).get(GameDetailViewModel::class.java)
        // The view model keeps this activity as its SessionListener, and onSessionRefreshed below
        // finishes the screen.
        viewModel.callback = this
        btnApplyUpdate = findViewById(R.id.btnApplyUpdate)
        btnApplyUpdate.setOnClickListener {
            val form = viewModel.form
            // Each click builds a new LiveData and two new observers. Both observers use
            // observeForever, so they are not bound to this activity's lifecycle.
            val liveData = MutableLiveData<d.Result<*>>()
            Utils.refreshSession().observeForever(UserUpdateObserver(form, liveData))
            liveData.observeForever(SessionRefreshHandler(viewModel))
        }
        viewModel.isValid.observe(
            this,
            Observer<Boolean> { isValid: Boolean? ->
                btnApplyUpdate.isEnabled = isValid!!
                // The tint follows the enabled state: colorAccent when the button is enabled,
                // disabled_state otherwise.
                val resource = when (btnApplyUpdate.isEnabled) {
                    true -> R.color.colorAccent
                    false -> R.color.disabled_state
                }
                btnApplyUpdate.backgroundTintList = ColorStateList.valueOf(getColor(resource))
            }
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.updateLeagueContainer, SignUpUsernameFragment())
        transaction.commit()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            // The toolbar Up arrow acts as a back press. Returning true marks the item as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSessionRefreshed() {
        finish()
    }
}
