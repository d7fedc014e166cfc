package app.league.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.session.SessionPreferences;

import b.e.a.b.i.f_2;
import b.e.b.m.c;

import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity;

import d.b0.g_2;

import g.b.c.e;

/**
 * Handles a successful dynamic-link lookup and, for a path starting with "/leagues", uses the last
 * path segment as the league id.
 */
public final class LeagueDeepLinkListener<TResult> implements f_2 {
    public final e context;

    @Override
    public void c(Object o) {
        // A null payload means no link was pending, so nothing happens.
        c linkData = (c) o;
        if (linkData != null) {
            b.e.b.m.e.a dynamicLinkData = linkData.a;
            Uri deepLink = null;
            if (dynamicLinkData != null) {
                String link = dynamicLinkData.o;
                if (link != null) {
                    deepLink = Uri.parse(link);
                }
            }
            if (deepLink != null) {
                String path = deepLink.getPath();
                if (path != null && g_2.c(path, "/leagues", false, 2)) {
                    String lastPathSegment = deepLink.getLastPathSegment();
                    if (lastPathSegment != null) {
                        SessionPreferences.Companion companion = SessionPreferences.Companion;
                        // Remember the league so it can be shown later
                        new SessionPreferences().putString("needToShowLeague", lastPathSegment);
                        // The screen is opened right away only when this session check passes;
                        // otherwise the stored id is all that remains.
                        if (b.d.a.a.G(companion)) {
                            Context context = this.context;
                            Intent intent = new Intent(context, LeagueDetailActivity.class);
                            intent.putExtra("leagueId", lastPathSegment);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    public LeagueDeepLinkListener(e context) {
        this.context = context;
    }
}
