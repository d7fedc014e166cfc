/*
 * Entry point for game data: each method creates a MutableLiveData inside a Kotlin holder, starts
 * an asynchronous Retrofit call, and returns that LiveData at once, still without a value until a
 * callback posts to it. Single-game and bet lookups first wait for the session refresh from Utils
 * and then send authenticated requests through observer and callback classes. List and flag
 * requests go out directly, without the auth interceptor. Every call builds its own OkHttp client
 * and Retrofit instance.
 */
package app.bet.network;

import androidx.lifecycle.LiveData;

import app.games.model.Bet;
import app.games.model.Game;
import app.util.Utils;

import d.Result;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class GameRepository {
    public LiveData<Result<Game>> getGameById(String id) {
        // The holder is shared by reference with the observer, which later reads element to post
        // the result.
        Ref.ObjectRef holder = Utils.checkedHolder(id, "id");
        holder.element = new MutableLiveData<>();
        // The chain runs GameByIdObserver, then GameDetailCallback, then GameDetailObserver, so
        // the game is posted only after its bet lookup has answered.
        Utils.refreshSession().observeForever(new GameByIdObserver<>(this, id, holder));
        return (MutableLiveData) holder.element;
    }

    public LiveData<Result<Bet>> getUserBet(String id) {
        Ref.ObjectRef holder = Utils.checkedHolder(id, "id");
        holder.element = new MutableLiveData<>();
        // GameSummaryObserver sends the authenticated bet request once the session LiveData
        // reports success.
        Utils.refreshSession().observeForever(new GameSummaryObserver<>(id, holder));
        return (MutableLiveData) holder.element;
    }

    /** Downloads a flag from its full URL; the row keeps it once it arrives. */
    public static LiveData<Result<android.graphics.Bitmap>> getFlag(String url) {
        Ref.ObjectRef holder = new Ref.ObjectRef<>();
        holder.element = new MutableLiveData<>();
        // Uses a plain client with no interceptors, so the image request carries no Authorization
        // header and is not logged.
        Utils.createRetrofitBuilder(new OkHttpClient(), "https://api.sports-app.example").addConverterFactory(MoshiConverterFactory.create())
                .build().create(GameService.class).getImage(url).enqueue(new BitmapCallback(holder));
        return (MutableLiveData) holder.element;
    }

    public LiveData<Result<List<Game>>> getUpcomingGames() {
        // Upcoming games are posted with the oldest match date first.
        return getGamesByType("upcoming", false);
    }

    public LiveData<Result<List<Game>>> getAllGames() {
        Ref.ObjectRef holder = new Ref.ObjectRef<>();
        holder.element = new MutableLiveData<>();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The BODY level logs the headers and full bodies of each request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.sports-app.example");
        MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
        // GamesListCallback sorts with GameStartComparator and posts the games in ascending
        // match-date order.
        Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, GameService.class)
                .getGames().enqueue(new GamesListCallback(holder));
        return (MutableLiveData) holder.element;
    }

    public final LiveData<Result<List<Game>>> getGamesByType(String type, boolean reverse) {
        Ref.ObjectRef holder = Utils.checkedHolder(type, "type");
        holder.element = new MutableLiveData<>();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.sports-app.example");
        MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
        // reverse is passed on to FilteredGamesCallback, which flips the date-sorted list when it
        // is true.
        Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, GameService.class)
                .getGamesByType(type)
                .enqueue(new FilteredGamesCallback(reverse, holder));
        return (MutableLiveData) holder.element;
    }

    public LiveData<Result<List<Game>>> getResultGames() {
        // Results are reversed, so the most recent match date comes first.
        return getGamesByType("result", true);
    }
}
