package app.league.network2;

import androidx.lifecycle.MutableLiveData;

import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.repository.ServerException;

import com.welvenix.welvenix.data.network.codable.decodable.PostRefreshTokenResult;

import kotlin.ResultKt;
import d.Result;
import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On success only the access token is replaced (and its expiry renewed by updateSession); the
 * stored refresh token is left as it is.
 */
public final class RefreshTokenCallback implements Callback<PostRefreshTokenResult> {
    public final MutableLiveData result;

    public RefreshTokenCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onResponse(Call<PostRefreshTokenResult> call, Response<PostRefreshTokenResult> response) {
        // Assumes a non-null response; a non-2xx reply has a null body and emits a ServerException.
        PostRefreshTokenResult body = response.body();
        if (body != null) {
            SessionPreferences.Companion companion = SessionPreferences.Companion;
            String accessToken = body.accessToken;
            new SessionPreferences().putSessionValue("accessToken", accessToken);
            SessionPrefs.updateSession(companion);
            MutableLiveData liveData = result;
            Unit output = Unit.INSTANCE;
            liveData.postValue(new Result(output));
        } else {
            result.postValue(new Result(ResultKt.createFailure(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<PostRefreshTokenResult> call, Throwable t) {
        MutableLiveData liveData = result;
        Object err = ResultKt.createFailure(t);
        liveData.postValue(new Result(err));
    }
}
