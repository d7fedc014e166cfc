/*
 * Handles the reply listing the user's leagues. It first stores in shared preferences whether the
 * list is non-empty. It then maps each decoded league to its domain form, sets isMe on each member
 * by comparing with the stored user id, and posts the list as a Result to the observer's LiveData.
 * Transport errors are posted as failures carrying the throwable.
 */
package app.league.network2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.games.model.League;
import app.games.model.LeagueUser;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.repository.ServerException;

import com.welvenix.welvenix.common.WelveNixApp;
import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import d.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LeagueListCallback implements Callback {
    /**
     * Its holder element is the MutableLiveData that every outcome of this callback is posted to.
     */
    public final LeagueFetchObserver observer;

    public LeagueListCallback(LeagueFetchObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body (an error status) emits a ServerException and leaves the joined-leagues flag
        // unchanged.
        if (response != null) {
            List<GetLeagueResult> leagueResults = (List) response.body();
            if (leagueResults != null) {
                SessionPreferences.Companion companion = SessionPreferences.Companion;
                // Read once before the loop so every member is compared with the same id. areEqual
                // treats two nulls as equal, so with no stored id, members whose id is also null
                // are marked.
                String userId = SessionPrefs.getUserId(companion);
                // The flag follows the latest reply; for example, an empty list stores false even
                // if an earlier reply stored true.
                boolean hasJoinedLeagues = !leagueResults.isEmpty();

                WelveNixApp app = WelveNixApp.instance;
                Activity activity = app.currentActivity;
                // Uses the current activity as the Context when there is one and the application
                // otherwise; both open the same "UserSession" file.
                SharedPreferences sharedPreferences = (activity != null ? activity : app).getSharedPreferences("UserSession", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("hasJoinedLeagues", hasJoinedLeagues);
                // apply writes asynchronously, so the flag can reach disk after the result below
                // is posted.
                editor.apply();
                MutableLiveData mutableLiveData = (MutableLiveData) this.observer.holder.element;
                // Sized to the league count, with 10 used when the size is unknown, only to avoid
                // resizing.
                ArrayList leagues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(leagueResults, 10));
                for (GetLeagueResult getLeagueResult : leagueResults) {
                    League league = getLeagueResult.toDomain();
                    Iterable<LeagueUser> users = league.leaguesUsers;
                    ArrayList<LeagueUser> markedUsers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(users, 10));
                    for (LeagueUser leagueUser : users) {
                        // Assigned for every member, true or false, so a value left from an
                        // earlier mapping is always overwritten.
                        leagueUser.isMe = Intrinsics.areEqual(userId, leagueUser.userId);
                        markedUsers.add(leagueUser);
                    }
                    // Swaps in the rebuilt list, which holds the same member objects in the same
                    // order.
                    league.leaguesUsers = markedUsers;

                    leagues.add(league);
                }
                mutableLiveData.postValue(new Result<>(leagues));
            } else {
                ((MutableLiveData) this.observer.holder.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        MutableLiveData mutableLiveData = (MutableLiveData) this.observer.holder.element;
        Object failure = ResultKt.createFailure(t);
        mutableLiveData.postValue(new Result<>(failure));
    }
}
