/*
 * Publishes the full games list: each result is converted to a Game, the list is sorted by
 * ascending match date with GameStartComparator, and the sorted list is posted on the LiveData in
 * the shared holder. Transport errors are posted as failures, while a null throwable is ignored
 * and nothing is posted.
 */
package app.bet.network;

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult;

import d.Result;
import app.repository.ServerException;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class GamesListCallback implements Callback {
    public final Ref.ObjectRef resultHolder;

    @Override
    public void onResponse(Call call, Response response) {
        // A null response publishes nothing; a null body (an error status) a ServerException.
        if (response != null) {
            Iterable iterable = (List) response.body();
            if (iterable != null) {
                MutableLiveData liveData = (MutableLiveData) resultHolder.element;
                // Sized to the body's size, since a List is a Collection; the 10 applies only to
                // iterables of unknown size.
                Collection games = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (GetGamesResult gameResult : (Iterable<GetGamesResult>) iterable) {
                    games.add(gameResult.toGame());
                }
                // sortedWith returns a new list and is stable, so games with equal dates keep the
                // server's order.
                List sorted = CollectionsKt.sortedWith(games, new GameStartComparator<>());
                liveData.postValue(new Result<>(sorted));
            } else {
                ((MutableLiveData) resultHolder.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        if (th != null) {
            MutableLiveData liveData = (MutableLiveData) resultHolder.element;
            Object failure = ResultKt.createFailure(th);
            liveData.postValue(new Result<>(failure));
        }
    }

    public GamesListCallback(Ref.ObjectRef holder) {
        this.resultHolder = holder;
    }
}
