package app.data.bet;

import app.games.model.Bet;

import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult;

import d.k_2;

import g.o.q;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Publishes the outcome of creating a bet into the owner's LiveData.
 */
public final class BetResponseCallback implements f_2<GetBetResult> {
    public final PostBetObserver owner;

    @Override
    public void a(d_2<GetBetResult> call, a0<GetBetResult> response) {
        // A missing response or an empty body publishes nothing, so observers get no update in
        // that case.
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
        // The throwable is wrapped as a failure result so observers see an error rather than no
        // value.
        Object failure = b.e.a.c.a.a0(th);
        liveData.j(new k_2<>(failure));
    }

    public BetResponseCallback(PostBetObserver postBetObserver) {
        this.owner = postBetObserver;
    }
}
