/*
 * Base activity that keeps the application object's currentActivity pointing at this activity: it
 * is set in onCreate and onResume and cleared on pause or destroy.
 */
package app.session

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import com.welvenix.welvenix.common.WelveNixApp

open class SessionActivity: AppCompatActivity() {
    var welveNixApp: WelveNixApp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        welveNixApp = applicationContext as WelveNixApp
        welveNixApp!!.currentActivity = this
    }

    override fun onResume() {
        super.onResume()
        welveNixApp!!.currentActivity = this
    }

    override fun onPause() {
        unregisterFromApp()
        super.onPause()
    }

    override fun onDestroy() {
        unregisterFromApp()
        super.onDestroy()
    }

    fun unregisterFromApp() {
        // It clears only while this activity is still current, so a later onPause or onDestroy
        // leaves alone an activity that has registered since.
        if (this == welveNixApp!!.currentActivity) welveNixApp!!.currentActivity = null
    }
}
