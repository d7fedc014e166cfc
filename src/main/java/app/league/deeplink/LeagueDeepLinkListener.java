/*
 * Handles a resolved Firebase dynamic link. When the link's path starts with "/leagues", the last
 * path segment is taken as the league id and saved in session preferences. If the user is logged
 * in, the league detail screen is also opened with that id. Links with another path, or no link at
 * all, are ignored.
 */
package app.league.deeplink;

import android.content.Intent;
import android.net.Uri;

import app.extensions.SessionPrefs;
import app.session.SessionPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

public final class LeagueDeepLinkListener implements OnSuccessListener<PendingDynamicLinkData> {
    public final AppCompatActivity context;

    @Override
    public void onSuccess(PendingDynamicLinkData linkData) {
        if (linkData != null) {
            Uri deepLink = linkData.getLink();
            if (deepLink != null) {
                String path = deepLink.getPath();
                // The match is case-sensitive and checks only the prefix; for a path of
                // "/leagues/42", the id taken is "42".
                if (path != null && StringsKt.startsWith(path, "/leagues", false)) {
                    String lastPathSegment = deepLink.getLastPathSegment();
                    if (lastPathSegment != null) {
                        SessionPreferences.Companion companion = SessionPreferences.Companion;
                        // Remember the league so it can be shown later
                        new SessionPreferences().putSessionValue("needToShowLeague", lastPathSegment);
                        // The id is saved whether or not the user is logged in; only the screen
                        // launch depends on login.
                        if (SessionPrefs.isLoggedIn(companion)) {
                            Intent intent = new Intent(this.context, LeagueDetailActivity.class);
                            intent.putExtra("leagueId", lastPathSegment);
                            this.context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    public LeagueDeepLinkListener(AppCompatActivity context) {
        this.context = context;
    }
}
