/*
 * RecyclerView adapter for league position items inflated from row_joined_league. Each row shows
 * the league name, the item's formatted position and the blazon image. A JoinedLeagueClickListener
 * on each row passes the league id to the shared LeagueIdListener. The list is held by reference
 * and its size is the item count, so the owner must notify the adapter after changing it.
 */
package app.league.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.LeaguePositionItem;

import com.welvenix.welvenix.R;
import com.welvenix.welvenix.presentation.view.CountryDarkView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class JoinedLeagueAdapter extends RecyclerView.Adapter<JoinedLeagueAdapter.JoinedViewHolder> {

    /**
     * Backing list, read by position on every bind; the constructor stores it without copying.
     */
    public final List<LeaguePositionItem> leagues;
    public final LeagueIdListener clickListener;

    public JoinedLeagueAdapter(@NotNull List<LeaguePositionItem> leagues, @NotNull LeagueIdListener clickListener) {
        this.leagues = leagues;
        this.clickListener = clickListener;

    }

    @NotNull
    @Override
    public JoinedViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_joined_league, parent, false);
        return new JoinedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull JoinedViewHolder holder, int position) {
        LeaguePositionItem league = this.leagues.get(position);
        holder.nameView.setText(league.getLeague().getName());
        // positionView is the tvNbPlayer view but receives the formatted position here.
        holder.positionView.setText(league.formatPosition());
        holder.avatarView.loadImage(league.getLeague().getBlazon());
        // Each bind sets a new listener, which replaces the one from the item a recycled holder
        // showed before.
        holder.itemView.setOnClickListener(new JoinedLeagueClickListener(this, league));
    }

    @Override
    public int getItemCount() {
        return leagues.size();
    }

    public static final class JoinedViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView positionView;
        public CountryDarkView avatarView;

        public JoinedViewHolder(@NotNull View view) {
            super(view);
            // Child views are looked up once per holder; checkNotNullExpressionValue throws if the
            // layout lacks any of these ids.
            View viewById = view.findViewById(R.id.tvLeagueName);

            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tvLeagueName)");
            this.nameView = (TextView) viewById;
            viewById = view.findViewById(R.id.tvNbPlayer);

            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tvNbPlayer)");
            this.positionView = (TextView) viewById;
            viewById = view.findViewById(R.id.leagueAvatarView);

            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.leagueAvatarView)");
            // The cast requires the layout's leagueAvatarView to be a CountryDarkView.
            this.avatarView = (CountryDarkView) viewById;
        }
    }
}
