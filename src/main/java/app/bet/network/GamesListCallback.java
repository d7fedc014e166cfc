package app.bet.network;

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult;

import d.k_2;
import d.w.c.t;

import g.o.q;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Turns the raw game results into models and publishes them sorted by match date, earliest first.
 */
public final class GamesListCallback implements f_2 {
    public final t resultHolder;

    @Override
    public void a(d_2 call, a0 response) {
        // A null response or body publishes nothing.
        if (response != null) {
            Iterable iterable = (List) response.b;
            if (iterable != null) {
                q liveData = (q) resultHolder.n;
                // The list is given an initial size equal to the input's size; 10 is used when
                // that size is unknown.
                Collection games = new ArrayList<>(b.e.a.c.a.D(iterable, 10));
                for (GetGamesResult gameResult : (Iterable<GetGamesResult>) iterable) {
                    games.add(gameResult.toGame());
                }
                // The sort builds a new list, so the mapped list is left as it was.
                List sorted = d.s.f_2.R(games, new GameStartComparator<>());
                liveData.j(new k_2<>(sorted));
            }
        }
    }

    @Override
    public void b(d_2 call, Throwable th) {
        // A null throwable publishes nothing.
        if (th != null) {
            q liveData = (q) resultHolder.n;
            Object failure = b.e.a.c.a.a0(th);
            liveData.j(new k_2<>(failure));
        }
    }

    public GamesListCallback(t holder) {
        this.resultHolder = holder;
    }
}
