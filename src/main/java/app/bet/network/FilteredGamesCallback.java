/*
 * Converts a Retrofit list of game results into Game objects, sorts them by match date, and
 * publishes them on the LiveData in the shared holder, oldest first or, when reverse is set,
 * newest first. A response without a body is published as a ServerException and a transport error
 * as a failure. A null response or a null throwable publishes nothing, so the LiveData gets no new
 * value.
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
import java.util.Collections;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class FilteredGamesCallback implements Callback {
    /**
     * When true, the date-sorted list is reversed; GameRepository sets it for the "result"
     * listing.
     */
    public final boolean reverse;
    public final Ref.ObjectRef resultHolder;

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null) {
            Iterable iterable = (List) response.body();
            if (iterable != null) {
                // Pre-sizes the list to the body's size, since a List is a Collection; the 10 is
                // used only for iterables of unknown size.
                Collection games = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (GetGamesResult gameResult : (Iterable<GetGamesResult>) iterable) {
                    games.add(gameResult.toGame());
                }
                // GameDateComparator uses Kotlin compareValues, so games with a null match date
                // come first, and sortedWith is stable, so equal dates keep the server's order.
                Collection sorted = CollectionsKt.sortedWith(games, new GameDateComparator<>());
                MutableLiveData liveData;
                Result posted;
                if (!this.reverse) {
                    liveData = (MutableLiveData) resultHolder.element;
                    posted = new Result<>(sorted);
                } else {
                    liveData = (MutableLiveData) resultHolder.element;
                    List list;
                    // A list of zero or one game needs no reversing and is only copied; otherwise,
                    // for example, dates sorted as 1, 2, 3 are posted as 3, 2, 1.
                    if (sorted.size() <= 1) {
                        list = CollectionsKt.toList(sorted);
                    } else {
                        list = CollectionsKt.toMutableList(sorted);
                        Collections.reverse(list);
                    }
                    posted = new Result<>(list);
                }
                liveData.postValue(posted);
            } else {
                // An error status has no body; it is published as a failure, like onFailure.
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

    public FilteredGamesCallback(boolean reverseOrder, Ref.ObjectRef holder) {
        this.reverse = reverseOrder;
        this.resultHolder = holder;
    }
}
