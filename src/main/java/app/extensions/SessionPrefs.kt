/*
 * Reads the signed-in account from the account preferences and stamps when its access token goes
 * stale, beside small view helpers and the text of a game row. Each account getter reads one key
 * and returns null when it is missing, and isLoggedIn rests on "accessToken" alone. updateSession
 * stamps "expiration" from the current time, so it belongs after the new tokens are saved.
 */
package app.extensions

import android.content.Context
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.games.model.Game
import app.games.model.GameStatus
import app.games.model.PoolType
import app.session.SessionPreferences
import com.welvenix.welvenix.R
import com.welvenix.welvenix.common.WelveNixApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The session read from the "UserSession" preferences, and the small UI helpers beside it.
 */
object SessionPrefs {
    /** How long an access token lives on the backend; refreshSession asks for a new one after it. */
    private const val ACCESS_TOKEN_LIFETIME = 5 * 60 * 1000L

    /**
     * A stored id or name without a token still counts as signed out.
     */
    @JvmStatic
    fun isLoggedIn(session: SessionPreferences.Companion = SessionPreferences): Boolean =
        getToken(session) != null

    @JvmStatic
    fun getToken(session: SessionPreferences.Companion = SessionPreferences): String? =
        SessionPreferences().accountPreferences.getString("accessToken", null)

    @JvmStatic
    fun getUserId(session: SessionPreferences.Companion = SessionPreferences): String? =
        SessionPreferences().accountPreferences.getString("id", null)

    @JvmStatic
    fun displayName(session: SessionPreferences.Companion = SessionPreferences): String? =
        SessionPreferences().accountPreferences.getString("username", null)

    /** Called once new tokens are stored: the access token counts as fresh from now on. */
    @JvmStatic
    fun updateSession(session: SessionPreferences.Companion = SessionPreferences) {
        // Called at time T it writes T + 300000 ms, an absolute expiry rather than a duration.
        SessionPreferences().accountEditor.putLong("expiration", Date().time + ACCESS_TOKEN_LIFETIME).apply()
    }

    @JvmStatic
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * For "abc" the selection is set to 3, after the last character.
     */
    @JvmStatic
    fun EditText.moveCursorToEnd() = setSelection(text.length)

    /**
     * Focus comes first because the input method is shown for the focused view.
     */
    @JvmStatic
    fun View.showKeyboard() {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun View.hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Half time counts as live, like playing, extra time and penalties.
     */
    @JvmStatic
    fun isLive(game: Game): Boolean = game.status in listOf(
        GameStatus.playing, GameStatus.extra_time, GameStatus.penaltys, GameStatus.half_time
    )

    /** The string resource of the game's group. */
    @JvmStatic
    fun groupNameRes(game: Game): Int = when (game.pool) {
        // Pools A to F each have a string; any other pool value gets group_none.
        PoolType.poolA -> R.string.group_a
        PoolType.poolB -> R.string.group_b
        PoolType.poolC -> R.string.group_c
        PoolType.poolD -> R.string.group_d
        PoolType.poolE -> R.string.group_e
        PoolType.poolF -> R.string.group_f
        else -> R.string.group_none
    }

    @JvmStatic
    fun formatGroupName(game: Game): String = WelveNixApp.instance.getString(groupNameRes(game))

    /**
     * A new formatter is built on each call, in the default locale and time zone, so no instance
     * is shared. formatHour's "HH:mm" is 24-hour, so 2:05 pm reads "14:05".
     */
    @JvmStatic
    fun formatDate(game: Game): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(game.matchDate)

    @JvmStatic
    fun formatHour(game: Game): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(game.matchDate)
}
