package app.league.network2;

import androidx.lifecycle.MutableLiveData;

import app.prefs.SessionPrefs;
import app.session.SessionPreferences;

import com.welvenix.welvenix.data.network.codable.decodable.PostRefreshTokenResult;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On success only the access token is replaced; the stored refresh token and expiry are left as
 * they are.
 */
public final class RefreshTokenCallback implements Callback<PostRefreshTokenResult> {
    public final MutableLiveData result;

    public RefreshTokenCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onResponse(Call<PostRefreshTokenResult> call, Response<PostRefreshTokenResult> response) {
        // Assumes a non-null response; a non-2xx reply has a null body and emits nothing.
        PostRefreshTokenResult result1 = response.body();
        if (result1 != null) {
            SessionPreferences.Companion companion = SessionPreferences.Companion;
            String accessToken = result1.accessToken;
            new SessionPreferences().putSessionValue("accessToken", accessToken);
            SessionPrefs.updateSession(companion);
            MutableLiveData liveData = result;
            Unit output = Unit.INSTANCE;
            liveData.j(new Result(output));
        }
    }

    @Override
    public void onFailure(Call<PostRefreshTokenResult> call, Throwable t) {
        MutableLiveData liveData = result;
        Object err = ResultKt.createFailure(t);
        liveData.j(new Result(err));
    }
}
