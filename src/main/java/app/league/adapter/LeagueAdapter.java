/*
 * RecyclerView adapter for league position items inflated from row_league. Each row shows the
 * league name, a pluralized member count taken from the size of its users list, the blazon image,
 * and a lock icon that is visible only for private leagues. Clicks go through a
 * LeagueClickListener to the shared LeagueIdListener with the league id. The list is kept by
 * reference and sized on demand.
 */
package app.league.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.LeaguePositionItem;

import com.welvenix.welvenix.R;
import com.welvenix.welvenix.presentation.view.CountryView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueViewHolder> {

    public final List<LeaguePositionItem> leagues;
    public final LeagueIdListener clickListener;

    public LeagueAdapter(@NotNull List<LeaguePositionItem> leagues, @NotNull LeagueIdListener clickListener) {
        this.leagues = leagues;
        this.clickListener = clickListener;

    }

    @NotNull
    @Override
    public LeagueViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_league, parent, false);
        return new LeagueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull LeagueViewHolder holder, int position) {
        LeaguePositionItem league = this.leagues.get(position);
        holder.nameView.setText(league.getLeague().getName());
        int playerCount = league.getLeague().getLeaguesUsers().size();
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 3 members picks the plural form with 3 filled in.
        holder.playerCountView.setText(holder.itemView.getResources().getQuantityString(R.plurals.members, playerCount, playerCount));
        holder.avatarView.loadImage(league.getLeague().getBlazon());
        // Both visibilities are set on every bind, so a recycled row never keeps the previous
        // league's lock, and GONE frees the icon's space.
        holder.lockView.setVisibility(league.getLeague().isPrivate() ? View.VISIBLE : View.GONE);
        // A fresh listener on every bind keeps recycled holders pointing at their current item.
        holder.itemView.setOnClickListener(new LeagueClickListener(this, league));
    }

    @Override
    public int getItemCount() {
        return leagues.size();
    }

    public static final class LeagueViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView playerCountView;
        public CountryView avatarView;
        public ImageView lockView;

        public LeagueViewHolder(@NotNull View view) {
            super(view);

            // Each lookup is checked non-null and then cast, so the layout must contain all four
            // ids with these view types.
            View viewById = view.findViewById(R.id.tvLeagueName);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tvLeagueName)");
            this.nameView = (TextView) viewById;
            viewById = view.findViewById(R.id.tvNbPlayer);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tvNbPlayer)");
            this.playerCountView = (TextView) viewById;
            viewById = view.findViewById(R.id.leagueAvatarView);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.leagueAvatarView)");
            this.avatarView = (CountryView) viewById;
            viewById = view.findViewById(R.id.imgPrivateLeagueLock);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.imgPrivateLeagueLock)");
            this.lockView = (ImageView) viewById;
        }
    }
}
