package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.decodable.league.user.GetLeagueUserResult;

import java.net.HttpURLConnection;

import app.repository.ServerException;
import app.games.model.LeagueUser;
import app.session.SessionPreferences;

import d.Result;

import d.w.c.Intrinsics;

import g.o.MutableLiveData;

import l.Call;
import l.Callback;
import l.Response;

/**
 * Handles the create call: only a 201 with a body or a 400 reaches the live data; any other status
 * posts nothing, so observers keep waiting.
 */
public final class PostLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final PostLeagueUserObserver observer;

    public PostLeagueUserCallback(final PostLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        // The status is read from the raw response, so a 201 with an empty body also posts
        // nothing.
        if (response != null && response.raw().code() == HttpURLConnection.HTTP_CREATED) {
            GetLeagueUserResult result = response.body();
            if (result != null) {
                // The session user id is compared with the returned user id to set the me flag.
                String userId = b.d.a.a.C(SessionPreferences.Companion);
                LeagueUser user = result.toLeagueUser();
                // marks the user that matches the stored session user id
                user.setMe(Intrinsics.areEqual(user.getUserId(), userId));
                ((MutableLiveData) observer.target.element).j(new Result<>(user));
            }
        } else if (response != null && response.raw().code() == HttpURLConnection.HTTP_BAD_REQUEST) {
            ((MutableLiveData) observer.target.element).j(new Result<>(b.e.a.c.a.a0(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<GetLeagueUserResult> call, Throwable t) {
        ((MutableLiveData) observer.target.element).j(new Result<>(b.e.a.c.a.a0(t)));
    }
}
