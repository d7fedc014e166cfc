package app.league.network;

import java.net.HttpURLConnection;

import android.util.Log;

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

import org.json.JSONObject;

/**
 *  Callback for the league logo upload.
 *  Publishes the updated league, or logs the error body of a failed response.
 */
public final class UploadLogoCallback implements Callback<GetLeagueResult> {
    public final ObjectRef liveDataRef;

    @Override
    public void onResponse(Call<GetLeagueResult> call, Response<GetLeagueResult> response) {
        // Only status 200 publishes the league; any other status logs the error body and publishes a
        // ServerException.
        if(response.raw().code()==HttpURLConnection.HTTP_OK) {
            GetLeagueResult leagueResult = response.body();
            if (leagueResult != null) {
                MutableLiveData<Result<League>> liveData = (MutableLiveData<Result<League>>) liveDataRef.element;
                League league = leagueResult.toDomain();
                liveData.postValue(new Result<>(league));
            }
        }
        else{
            // A missing or non-JSON error body is swallowed, so nothing is logged.
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                Log.e("LeagueAPI", jObjError.toString());
            } catch (Exception e) {

            }
            ((MutableLiveData) liveDataRef.element).postValue(new Result<>(ErrorMapper.toError(new ServerException())));
        }
    }

    /**
     * Transport failures, like non-200 responses, reach observers as an error result.
     */
    @Override
    public void onFailure(Call<GetLeagueResult> call, Throwable t) {
        ((MutableLiveData) liveDataRef.element).postValue(new Result<>(ErrorMapper.toError(t)));
    }

    public UploadLogoCallback(ObjectRef liveDataRef) {
        this.liveDataRef = liveDataRef;
    }
}
