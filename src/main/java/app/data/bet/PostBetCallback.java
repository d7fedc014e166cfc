package app.data.bet;

import app.games.model.Bet;

import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult;

import d.k_2;

import g.o.q;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Publishes the result of updating an existing bet into the owner's LiveData.
 */
public final class PostBetCallback implements f_2<GetBetResult> {
    public final PostBetRequestObserver owner;

    @Override
    public void a(d_2<GetBetResult> call, a0<GetBetResult> response) {
        // A null response or body publishes nothing; only network-level failures reach observers.
        if (response != null) {
            GetBetResult getBetResult = response.b;
            if (getBetResult != null) {
                q liveData = (q) owner.resultHolder.n;
                Bet bet = getBetResult.toBet();
                liveData.j(new k_2<>(bet));
            }
        }
    }

    @Override
    public void b(d_2<GetBetResult> call, Throwable th) {
        q liveData = (q) owner.resultHolder.n;
        // Failures are wrapped as error results so observers can tell them apart from bets.
        Object failure = b.e.a.c.a.a0(th);
        liveData.j(new k_2<>(failure));
    }

    public PostBetCallback(PostBetRequestObserver postBetRequestObserver) {
        this.owner = postBetRequestObserver;
    }
}
