package app.league.network;

import app.games.model.League;

import common.error.ErrorMapper;
import app.repository.ServerException;

import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult;

import d.Result;
import kotlin.jvm.internal.Ref.ObjectRef;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Callback to handle server response for league update operation
 *  Transform response to return domain model in response.
 *  Return error when operation failed.
 */
public final class UpdateLeagueCallback implements Callback<GetLeagueResult> {
    public final ObjectRef liveDataRef;

    /**
     * As with create, any response with a body is published regardless of status, and a null body
     * publishes a ServerException.
     */
    @Override
    public void onResponse(Call<GetLeagueResult> call, Response<GetLeagueResult> response) {
        GetLeagueResult leagueResult = response.body();
        if (leagueResult != null) {
            MutableLiveData<Result<League>> liveData = (MutableLiveData<Result<League>>) liveDataRef.element;
            League league = leagueResult.toDomain();
            liveData.postValue(new Result<>(league));
        } else {
            ((MutableLiveData) liveDataRef.element).postValue(new Result<>(ErrorMapper.toError(new ServerException())));
        }
    }

    /**
     * Transport failures are mapped to an error result on the same LiveData.
     */
    @Override
    public void onFailure(Call<GetLeagueResult> call, Throwable t) {
        ((MutableLiveData) liveDataRef.element).postValue(new Result<>(ErrorMapper.toError(t)));
    }

    public UpdateLeagueCallback(ObjectRef liveDataRef) {
        this.liveDataRef = liveDataRef;
    }
}
