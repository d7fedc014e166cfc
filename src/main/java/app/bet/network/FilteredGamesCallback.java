package app.bet.network;

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult;

import d.k_2;
import d.w.c.t;

import g.o.q;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Maps the games of one type, sorts them by date, and reverses the order when asked to.
 */
public final class FilteredGamesCallback implements f_2 {
    public final boolean reverse;
    public final t resultHolder;

    @Override
    public void a(d_2 call, a0 response) {
        if (response != null) {
            Iterable iterable = (List) response.b;
            if (iterable != null) {
                // The list starts with the input's size as its capacity, or 10 when that size is
                // unknown.
                Collection games = new ArrayList<>(b.e.a.c.a.D(iterable, 10));
                for (GetGamesResult gameResult : (Iterable<GetGamesResult>) iterable) {
                    games.add(gameResult.toGame());
                }
                Collection sorted = d.s.f_2.R(games, new GameDateComparator<>());
                q liveData;
                k_2 posted;
                if (!this.reverse) {
                    liveData = (q) resultHolder.n;
                    posted = new k_2<>(sorted);
                } else {
                    liveData = (q) resultHolder.n;
                    List list;
                    // Lists of zero or one item are copied without reversing, since the order
                    // cannot change.
                    if (sorted.size() <= 1) {
                        list = d.s.f_2.V(sorted);
                    } else {
                        // The sorted result is copied into a new list before it is reversed in
                        // place.
                        list = d.s.f_2.Y(sorted);
                        Collections.reverse(list);
                    }
                    posted = new k_2<>(list);
                }
                liveData.j(posted);
            }
        }
    }

    @Override
    public void b(d_2 call, Throwable th) {
        // A null throwable publishes nothing, so observers can wait with no value.
        if (th != null) {
            q liveData = (q) resultHolder.n;
            Object failure = b.e.a.c.a.a0(th);
            liveData.j(new k_2<>(failure));
        }
    }

    public FilteredGamesCallback(boolean reverseOrder, t holder) {
        this.reverse = reverseOrder;
        this.resultHolder = holder;
    }
}
