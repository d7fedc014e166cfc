/*
 * Handles the reply with the user list. Each decoded user is converted and flagged with isMe when
 * its id equals the stored session user id. The list is then posted, in reply order, as a Result
 * to the LiveData in the shared holder. Transport errors post a failure carrying the throwable.
 */
package app.league.network2;

import androidx.lifecycle.MutableLiveData;

import app.games.model.User;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.repository.ServerException;

import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import d.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserListCallback implements Callback {
    /**
     * Kotlin ObjectRef whose element is the MutableLiveData that getTopUsers returned.
     */
    public final Ref.ObjectRef holder;

    public UserListCallback(Ref.ObjectRef holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body, as an error status gives, emits a ServerException.
        if (response != null) {
            Iterable<GetUserResult> results = (List) response.body();
            if (results != null) {
                // Read once so every entry compares with the same id. Because areEqual treats two
                // nulls as equal, with no stored id, entries whose id is null are flagged.
                String userId = SessionPrefs.getUserId(SessionPreferences.Companion);
                MutableLiveData mutableLiveData = (MutableLiveData) holder.element;
                ArrayList users = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(results, 10));
                for (GetUserResult getUserResult : results) {
                    User user = getUserResult.toUser();
                    // The id comes from the decoded entry rather than from the converted User.
                    user.isMe = Intrinsics.areEqual(userId, getUserResult.userId);
                    users.add(user);
                }
                mutableLiveData.postValue(new Result<>(users));
            } else {
                ((MutableLiveData) holder.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A transport error replaces nothing else; it is the only value posted for this call.
        MutableLiveData mutableLiveData = (MutableLiveData) holder.element;
        Object failure = ResultKt.createFailure(t);
        mutableLiveData.postValue(new Result<>(failure));
    }
}
