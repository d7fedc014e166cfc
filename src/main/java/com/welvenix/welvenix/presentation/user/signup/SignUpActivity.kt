/*
 * Walks through three pages, one fragment each, and then registers the user. showStep is the one
 * place a page changes: it sets the step, resets the gates, swaps the fragment through the
 * navigation LiveData and relabels the button. Continue's enabled state is recomputed whenever
 * canContinue or canSubmit changes. The result handler reports back through the SignUpListener
 * methods.
 */
package com.welvenix.welvenix.presentation.user.signup

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.league.network2.UserApi
import app.user.signup.SignUpEmailFragment
import app.user.signup.SignUpField
import app.user.signup.SignUpListener
import app.user.signup.SignUpPasswordFragment
import app.user.signup.SignUpResultHandler
import app.user.signup.SignUpUsernameFragment
import app.user.signup.SignUpViewModel
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R

/**
 * Email, username and password pages in that order; Continue follows canContinue, and on the
 * password page it registers the user once canSubmit arms it.
 */
class SignUpActivity : AppCompatActivity(), SignUpListener {

    lateinit var viewModel: SignUpViewModel
    lateinit var btnContinue: Button
    lateinit var tvSignUpError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
        viewModel.listener = this
        tvSignUpError = findViewById(R.id.tvSignUpError)

        btnContinue = findViewById(R.id.btnContinue)
        // The error is hidden on each tap, and the step decides whether the tap moves on or
        // registers.
        btnContinue.setOnClickListener {
            tvSignUpError.visibility = View.GONE
            when (viewModel.step) {
                SignUpField.email -> showStep(SignUpField.username)
                SignUpField.username -> showStep(SignUpField.password)
                // On the password page the tap sends the collected user instead of moving on.
                SignUpField.password ->
                    UserApi().register(viewModel.user).observe(this, SignUpResultHandler<Any>(viewModel))
            }
        }

        // A null fragment is ignored, and replace keeps one page in the container at a time.
        viewModel.navigation.observe(this) {
            it?.let {
                supportFragmentManager.beginTransaction().replace(R.id.signUpContainer, it).commit()
            }
        }
        viewModel.canContinue.observe(this) { updateContinueButton() }
        viewModel.canSubmit.observe(this) { updateContinueButton() }
    }

    /** Moves to a page, whose own rule then gates Continue; reaching the password page arms the submit. */
    private fun showStep(step: SignUpField) {
        viewModel.step = step
        // Resetting canContinue makes each page validate again before Continue turns on.
        viewModel.canContinue.value = false
        viewModel.canSubmit.value = step == SignUpField.password
        viewModel.navigation.value = when (step) {
            SignUpField.email -> SignUpEmailFragment()
            SignUpField.username -> SignUpUsernameFragment()
            SignUpField.password -> SignUpPasswordFragment()
        }
        btnContinue.setText(if (step == SignUpField.password) R.string.action_sign_up else R.string.action_continue)
    }

    private fun updateContinueButton() {
        // On the username page canSubmit is false but unused, so canContinue alone decides. On the
        // password page both must be true.
        btnContinue.isEnabled = viewModel.canContinue.value == true &&
            (viewModel.step != SignUpField.password || viewModel.canSubmit.value == true)
        btnContinue.backgroundTintList = ColorStateList.valueOf(
            getColor(if (btnContinue.isEnabled) R.color.colorAccent else R.color.disabled_state)
        )
    }

    /**
     * On the email page back falls through to the default and closes the screen.
     */
    override fun onBackPressed() {
        // Back steps through the pages before it closes the screen.
        when (viewModel.step) {
            SignUpField.password -> showStep(SignUpField.username)
            SignUpField.username -> showStep(SignUpField.email)
            else -> super.onBackPressed()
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

    /** Registration signed the user in; MainActivity is started anew to show the signed-in layout. */
    override fun onSignUpSucceeded() {
        // Clearing the task leaves only the new MainActivity, so back cannot reach the form.
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** The result handler has set the step back to email. */
    override fun onEmailTaken() {
        // Redisplaying the current step rebuilds the email page and resets its gates before the
        // message shows.
        showStep(viewModel.step)
        tvSignUpError.setText(R.string.email_taken)
        tvSignUpError.visibility = View.VISIBLE
    }

    /**
     * The page does not change, so the user stays on the password page with this message.
     */
    override fun onUserNotFound() {
        tvSignUpError.setText(R.string.username_taken)
        tvSignUpError.visibility = View.VISIBLE
    }

    /**
     * Covers any other failure, such as the backend being out of reach.
     */
    override fun onSignUpFailed() {
        tvSignUpError.setText(R.string.sign_up_failed)
        tvSignUpError.visibility = View.VISIBLE
    }
}
