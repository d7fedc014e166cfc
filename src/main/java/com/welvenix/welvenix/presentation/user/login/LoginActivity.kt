/*
 * Collects an email and a password, sends them for login, and then either opens a signed-in
 * MainActivity or shows the refusal. Each keystroke copies its field into the view model's form
 * and revalidates. The isValid and isBusy observers both redraw the button, so it is enabled only
 * while the form is valid and no request is running.
 */
package com.welvenix.welvenix.presentation.user.login

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.league.network2.UserApi
import app.user.login.LoginListener
import app.user.login.LoginResultHandler
import app.user.login.LoginViewModel
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R

/**
 * Email and password form; the login button follows the view model's validation and busy flags.
 */
class LoginActivity : AppCompatActivity(), LoginListener {

    lateinit var viewModel: LoginViewModel
    lateinit var btnLogin: Button
    lateinit var tvLoginError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        viewModel.listener = this
        tvLoginError = findViewById(R.id.tvLoginError)

        findViewById<EditText>(R.id.editEmail).doAfterTextChanged {
            viewModel.form.email = it.toString()
            viewModel.validate()
        }
        findViewById<EditText>(R.id.editPassword).doAfterTextChanged {
            viewModel.form.password = it.toString()
            viewModel.validate()
        }

        btnLogin = findViewById(R.id.btnLogin)
        btnLogin.setOnClickListener {
            tvLoginError.visibility = View.GONE
            // Busy is set before the request, so the button turns off at once and a second tap
            // cannot send the form again.
            viewModel.isBusy.value = true
            // LoginResultHandler answers through the listener with onLoginSucceeded or
            // onAuthRequired. On a transport error it calls neither and only clears busy.
            UserApi().login(viewModel.form).observe(this, LoginResultHandler<Any>(viewModel))
        }
        viewModel.isValid.observe(this) { updateLoginButton() }
        viewModel.isBusy.observe(this) { updateLoginButton() }
    }

    private fun updateLoginButton() {
        // A null isValid, before the first validation, counts as invalid, so the button starts
        // disabled.
        btnLogin.isEnabled = viewModel.isValid.value == true && viewModel.isBusy.value != true
        btnLogin.backgroundTintList = ColorStateList.valueOf(
            getColor(if (btnLogin.isEnabled) R.color.colorAccent else R.color.disabled_state)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /** MainActivity picks its layout in onCreate, so it is started anew to show the signed-in one. */
    override fun onLoginSucceeded() {
        // Clearing the task drops this screen and the old MainActivity, so back cannot return to
        // the form.
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /**
     * The message stays until the next tap on the button hides it.
     */
    override fun onAuthRequired() {
        tvLoginError.visibility = View.VISIBLE
    }
}
