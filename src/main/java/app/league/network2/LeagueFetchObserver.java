/*
 * Reacts to each Result value. On success it builds an authenticated HTTP client and asks the user
 * service for the joined leagues, and LeagueListCallback handles the reply. On failure it posts
 * the error to the LiveData stored in the shared holder.
 */
package app.league.network2;

import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

import d.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class LeagueFetchObserver implements Observer {
   /**
    * A reference shared with the code that creates this observer; its element is cast to
    * MutableLiveData when a failure arrives.
    */
   public final Ref.ObjectRef holder;

   @Override
   public void onChanged(Object result) {
      Object value = ((Result) result).value;
      boolean failed = value instanceof Result.Failure;
      if (!failed) {
         // A missing token becomes an empty string, so the auth interceptor is always given a
         // string.
         String token = SessionPrefs.getToken(SessionPreferences.Companion);
         if (token == null) {
            token = "";
         }
         AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
         HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
         // Level BODY makes OkHttp's logging interceptor record full request and response bodies.
         OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BODY, authInterceptor, loggingInterceptor);
         // A new client and Retrofit instance are built on every successful change; nothing is
         // reused between calls.
         Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.backend.example");
         MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
         Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, UserService.class)
               .listJoinedLeagues()
               .enqueue(new LeagueListCallback(this));
      } else if (failed) {
         Throwable error = Result.exceptionOrNull(value);
         // A failure without an exception posts nothing and leaves the LiveData unchanged.
         if (error != null) {
            MutableLiveData liveData = (MutableLiveData) holder.element;
            Utils.postResult(ResultKt.createFailure(error), liveData);
         }
      }
   }

   public LeagueFetchObserver(Ref.ObjectRef holder) {
      super();
      this.holder = holder;
   }
}
