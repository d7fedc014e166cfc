/*
 * Turns the reply to a user update into a Result posted on the observer's LiveData: a User on
 * success, a failure otherwise.
 */
package app.league.network2;

import app.games.model.User;
import app.repository.ServerException;

import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult;

import d.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserCallback implements Callback<GetUserResult> {
   public final UserUpdateObserver observer;

   @Override
   public void onResponse(Call<GetUserResult> call, Response<GetUserResult> response) {
      // A response without a body, as an error status gives, posts a ServerException.
      if (response != null) {
         // Reached only when response is non-null; a null response posts nothing at all.
         GetUserResult body = response.body();
         if (body != null) {
            MutableLiveData liveData = observer.result;
            User user = body.toUser();
            // postValue may be called from any thread and delivers on the main thread; two quick
            // posts can collapse into the last one.
            liveData.postValue(new Result<>(user));
         } else {
            observer.result.postValue(new Result<>(ResultKt.createFailure(new ServerException())));
         }
      }
   }

   @Override
   public void onFailure(Call<GetUserResult> call, Throwable t) {
      Intrinsics.checkNotNullParameter(t, "t");
      MutableLiveData liveData = observer.result;
      // Network and conversion errors arrive here, and the throwable is wrapped unchanged as a
      // failure Result.
      Object failure = ResultKt.createFailure(t);
      liveData.postValue(new Result<>(failure));
   }

   public UserCallback(UserUpdateObserver observer) {
      super();
      this.observer = observer;
   }
}
