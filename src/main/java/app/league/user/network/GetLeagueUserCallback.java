package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.decodable.league.user.GetLeagueUserResult;

import app.games.model.LeagueUser;
import app.session.SessionPreferences;

import d.Result;
import d.w.c.Intrinsics;

import g.o.MutableLiveData;

import l.Call;
import l.Callback;
import l.Response;

/**
 * Handles the fetch call; unlike the create callback, the status code is not checked, so any
 * response with a parsable body posts a user.
 */
public final class GetLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final GetLeagueUserObserver observer;

    public GetLeagueUserCallback(final GetLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        if (response != null) {
            GetLeagueUserResult result = response.body();
            // A null body, as on an error status, posts nothing and reports no failure.
            if (result != null) {
                // The session user id sets the me flag on the returned user.
                String userId = b.d.a.a.C(SessionPreferences.Companion);
                LeagueUser user = result.toLeagueUser();
                // marks the user that matches the stored session user id
                user.setMe(Intrinsics.areEqual(user.getUserId(), userId));
                ((MutableLiveData) observer.target.element).j(new Result<>(user));
            }
        }
    }

    @Override
    public void onFailure(Call<GetLeagueUserResult> call, Throwable t) {
        ((MutableLiveData) observer.target.element).j(new Result<>(b.e.a.c.a.a0(t)));
    }
}
