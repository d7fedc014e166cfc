/*
 * Reacts to each Result value. On success it sends the stored user to the update endpoint with a
 * newly built authenticated client, and UserCallback later posts the server's answer into the same
 * result LiveData. On failure it posts the error there itself, so the result field is the one
 * channel that both paths share.
 */
package app.league.network2;

import app.games.model.User;

import com.welvenix.welvenix.data.network.codable.encodable.user.PutUserRequest;

import d.Result;
import kotlin.ResultKt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

/**
 * Like the joined-leagues observer, but on success it sends this user as an update request and
 * passes the reply to a user callback.
 */
public final class UserUpdateObserver implements Observer {
   /**
    * Wrapped in a new PutUserRequest each time a successful Result arrives.
    */
   public final User user;
   /**
    * Receives the failure posted here and every outcome UserCallback posts, so its observers see
    * one stream for the whole update.
    */
   public final MutableLiveData result;

   @Override
   public void onChanged(Object changed) {
      Object value = ((Result) changed).value;
      boolean failed = value instanceof Result.Failure;
      if (!failed) {
         String token = SessionPrefs.getToken(SessionPreferences.Companion);
         // A null token becomes empty, so the interceptor is always given a string.
         if (token == null) {
            token = "";
         }
         AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
         HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
         OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BODY, authInterceptor, loggingInterceptor);
         Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.backend.example");
         MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
         // Each call builds and enqueues a new request, so two successful changes send two
         // updates.
         Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, UserService.class)
               .updateUser(new PutUserRequest(this.user)).enqueue(new UserCallback(this));
      } else if (failed) {
         Throwable error = Result.exceptionOrNull(value);
         // A failure carrying no exception is dropped without posting.
         if (error != null) {
            MutableLiveData liveData = result;
            Utils.postResult(ResultKt.createFailure(error), liveData);
         }
      }
   }

   public UserUpdateObserver(User user, MutableLiveData result) {
      super();
      this.user = user;
      this.result = result;
   }
}
