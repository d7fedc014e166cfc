/*
 * Third step of loading one game: it turns the game response into a Game and, before publishing
 * it, asks the repository for the user's bet on that game. The final post is left to
 * GameDetailObserver. Transport errors go straight to the caller's LiveData as a failure, and a
 * null response publishes nothing.
 */
package app.bet.network;

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult;

import app.repository.ServerException;

import d.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class GameDetailCallback implements Callback<GetGamesResult> {
    /**
     * Supplies the repository, game id and result holder of the request that started this chain.
     */
    public final GameByIdObserver observer;

    @Override
    public void onResponse(Call<GetGamesResult> call, Response<GetGamesResult> response) {
        if (response != null) {
            GetGamesResult getGamesResult = response.body();
            if (getGamesResult != null) {
                // The Game is kept in a holder so GameDetailObserver can attach the bet to it
                // before posting.
                Ref.ObjectRef gameHolder = new Ref.ObjectRef<>();
                gameHolder.element = getGamesResult.toGame();
                // Attach the user's bet to the game before publishing it
                observer.repository.getUserBet(observer.id).observeForever(new GameDetailObserver<>(gameHolder, this));
            } else {
                // An error status has no body; it is published as a failure, like onFailure.
                ((MutableLiveData) observer.resultHolder.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
            }
        }
    }

    @Override
    public void onFailure(Call<GetGamesResult> call, Throwable th) {
        MutableLiveData liveData = (MutableLiveData) observer.resultHolder.element;
        Object failure = ResultKt.createFailure(th);
        liveData.postValue(new Result<>(failure));
    }

    public GameDetailCallback(GameByIdObserver observer) {
        this.observer = observer;
    }
}
