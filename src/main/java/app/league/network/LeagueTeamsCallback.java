/*
 * Receives the single-league response started by LeagueFetchObserver and posts the outcome into
 * that observer's result LiveData. A response with a body is converted to a League, and each
 * league user gets isMe set by comparing its userId with the session user id before the league is
 * posted. A response without a body posts a mapped ServerException. A transport failure posts the
 * mapped throwable.
 */
package app.league.network;

import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult;

import app.games.model.League;
import app.games.model.LeagueUser;
import app.session.SessionPreferences;

import common.error.ErrorMapper;
import app.repository.ServerException;
import app.extensions.SessionPrefs;

import d.Result;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Callback to handle server response for a single league request.
 *  Marks the current user among the league users and returns the domain model.
 *  Return error when operation failed.
 */

public final class LeagueTeamsCallback implements Callback<GetLeagueResult> {

    public final LeagueFetchObserver observer;

    public LeagueTeamsCallback(LeagueFetchObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueResult> call, Response<GetLeagueResult> response) {
        // A missing body, as an error status gives, publishes a ServerException.
        if (response != null && response.body() != null) {
            // Read once per response, so every user is compared against the same id.
            String userId = SessionPrefs.getUserId(SessionPreferences.Companion);

            League league = response.body().toDomain();


            // The size argument is only a capacity hint; the list holds the same LeagueUser
            // objects, which are flagged in place.
            List<LeagueUser> leaguesUsers = new ArrayList<>(ErrorMapper.collectionSizeOrDefault(league.leaguesUsers, 10));
            for(LeagueUser user: league.leaguesUsers) {
                // Objects.equals treats two nulls as equal, so when no user id is stored, any user
                // whose userId is null is marked as me.
                user.isMe = Objects.equals(userId, user.userId);
                leaguesUsers.add(user);
            }

            // The rebuilt list replaces the converted one but holds the same entries in the same
            // order.
            league.leaguesUsers = leaguesUsers;

            ((MutableLiveData) observer.result.element)
                    .postValue(new Result<>(league));
        } else if (response != null) {
            ((MutableLiveData) observer.result.element).postValue(new Result<>(ErrorMapper.toError(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<GetLeagueResult> call, Throwable t) {
        ((MutableLiveData) observer.result.element)
                .postValue(new Result<>(ErrorMapper.toError(t)));
    }
}
