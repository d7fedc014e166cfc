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
import d.w.c.t
import g.b.c.e
import g.o.q
import g.o.z

class CreateLeagueUserActivity : e(), JoinListener {
    lateinit var viewModel: EditLeagueViewModel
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
        viewModel = z(this).a(EditLeagueViewModel::class.java)
        viewModel.editor = this
        // The id and password come from the launching intent; a missing extra leaves the value
        // null.
        viewModel.name = intent.getStringExtra("leagueId")
        viewModel.code = intent.getStringExtra("password")

        applyButton = findViewById(R.id.btnApplyUpdate)


        applyButton.setOnClickListener {
            val membership = viewModel.league

            // These values are copied in at click time, so the membership always carries the
            // league it was opened for.
            membership.leagueId = viewModel.name
            membership.password = viewModel.code

            // The join request reports into this holder, and JoinResultHandler calls
            // onJoinSucceeded or onJoinFailed.
            val response = q<Any>()

            Utils.createLiveData().f(
                PostLeagueUserObserver(membership, response))

            response.f(JoinResultHandler(viewModel))

        }

        // The apply button follows isSaving, both for its enabled state and for its tint.
        viewModel.isSaving.e(this) {
            applyButton.isEnabled = it
            when (applyButton.isEnabled) {
                true -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.colorAccent))

                false -> applyButton.backgroundTintList = ColorStateList.valueOf(
                        getColor(R.color.disabled_state))

            }
        }

        // This screen has only the username page, and it is not added to the back stack.
        with(g.l.b.a(L())) {
            c(R.id.updateLeagueContainer, CreateLeagueUsernameFragment())
            j()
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

    override fun onJoinFailed() {
        // A failed join returns 400, not RESULT_OK, so the caller can tell it apart from success
        // and from a cancel.
        setResult(400)
        finish()
    }

    override fun onJoinSucceeded() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
