/*
 * Shows the splash layout, waits two seconds on a background thread, then opens MainActivity as a
 * fresh task and finishes itself.
 */
package com.welvenix.welvenix

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SplashscreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)


        object : Thread() {

            override fun run() {
                try {
                    // The wait runs on a worker thread so the UI thread stays free to draw the
                    // splash.
                    Thread.sleep(2000)
                    // A splash closed during the wait opens nothing.
                    if (isFinishing) return

                    val intent = Intent(baseContext, MainActivity::class.java)
                    // CLEAR_TASK with NEW_TASK empties the task first, so pressing Back from
                    // MainActivity leaves the app instead of returning here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                    finish()

                } catch (e: Exception) {

                }

            }
        }.start()

    }
}
