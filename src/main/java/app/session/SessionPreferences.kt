/*
 * Reads and writes the private UserSession shared preferences, opened through the current activity
 * when one is registered and through the application object otherwise.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import com.welvenix.welvenix.common.WelveNixApp

class SessionPreferences {
    val accountPreferences: SharedPreferences
        get() {
            val context = WelveNixApp.instance
            val activity = context.currentActivity

            return (activity ?: context).getSharedPreferences("UserSession", Context.MODE_PRIVATE)
        }

    val accountEditor: SharedPreferences.Editor
        get() = accountPreferences.edit()

    /**
     * Each call opens a new editor and saves asynchronously with apply(), and a null value removes
     * the key.
     */
    fun putSessionValue(key: String, value: String?) = accountEditor.run { putString(key, value); apply() }

    companion object
}
