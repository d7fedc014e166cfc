/*
 * Turns the reply to the avatar-and-profile upload into one Result posted to the LiveData that
 * uploadAvatar returned, reached through a shared holder. A 200 converts the decoded user. Any
 * other status logs the error body and then fails. A transport error fails with its own throwable.
 */
package app.league.network2;

import java.net.HttpURLConnection;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.games.model.User;
import app.repository.ServerException;

import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult;

import kotlin.ResultKt;
import d.Result;
import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On success emits the updated user; on an error status it logs the error body and emits a
 * ServerException.
 */
public final class AvatarUploadCallback implements Callback<GetUserResult> {
    /**
     * Kotlin ObjectRef whose element is the MutableLiveData that uploadAvatar returned; this
     * callback only reads it.
     */
    public final Ref.ObjectRef holder;

    @Override
    public void onResponse(Call<GetUserResult> call, Response<GetUserResult> response) {
        // Only exactly 200 counts as success, so any other 2xx goes to the error branch. A 200
        // with no body posts nothing.
        if (response.raw().code() == HttpURLConnection.HTTP_OK) {

            GetUserResult user = response.body();
            if (user != null) {
                MutableLiveData mutableLiveData = (MutableLiveData) this.holder.element;
                User updatedUser = user.toUser();
                mutableLiveData.postValue(new Result(updatedUser));
            }
        } else {
            // Logging is best effort: a missing or non-JSON error body throws, the exception is
            // dropped, and the failure below is still posted.
            try {
                ResponseBody errorBody = response.errorBody();
                Log.e("UserAPI", new JSONObject(errorBody.string()).toString());
            } catch (Exception e) {
            }
            ((MutableLiveData) this.holder.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<GetUserResult> call, Throwable t) {
        MutableLiveData mutableLiveData = (MutableLiveData) this.holder.element;
        Object failure = ResultKt.createFailure(t);
        mutableLiveData.postValue(new Result(failure));
    }

    public AvatarUploadCallback(Ref.ObjectRef holder) {
        this.holder = holder;
    }
}
