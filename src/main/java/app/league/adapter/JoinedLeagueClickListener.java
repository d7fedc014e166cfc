/*
 * Click handler bound to one row: it captures the adapter and that row's item, and on click passes
 * the league id to the adapter's LeagueIdListener.
 */
package app.league.adapter;

import android.view.View;

import app.home2.LeaguePositionItem;

public final class JoinedLeagueClickListener implements View.OnClickListener {
    public final JoinedLeagueAdapter adapter;
    public final LeaguePositionItem league;

    public JoinedLeagueClickListener(JoinedLeagueAdapter adapter, LeaguePositionItem league) {
        this.adapter = adapter;
        this.league = league;
    }

    @Override
    public final void onClick(View view) {
        adapter.clickListener.onLeagueIdClicked(league.getLeague().getId());
    }
}
