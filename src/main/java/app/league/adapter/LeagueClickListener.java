/*
 * Click handler bound to one row: it keeps the adapter and that row's item, and on click sends the
 * league id to the adapter's LeagueIdListener.
 */
package app.league.adapter;

import android.view.View;

import app.home2.LeaguePositionItem;

public final class LeagueClickListener implements View.OnClickListener {
    public final LeagueAdapter adapter;
    public final LeaguePositionItem league;

    public LeagueClickListener(LeagueAdapter adapter, LeaguePositionItem league) {
        this.adapter = adapter;
        this.league = league;
    }

    @Override
    public final void onClick(View view) {
        adapter.clickListener.onLeagueIdClicked(league.getLeague().getId());
    }
}
