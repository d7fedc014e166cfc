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
 * Handles the update call; the status code is not checked, so any response with a body posts the
 * user.
 */
public final class PutLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final PutLeagueUserObserver observer;

    public PutLeagueUserCallback(final PutLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        if (response != null) {
            GetLeagueUserResult result = response.body();
            // A null body posts nothing, so a failed update leaves observers without a result.
            if (result != null) {
                // The returned user is compared with the session user id to set the me flag.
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
