/*
 * Turns a raw Retrofit response body into a Bitmap and publishes it as a Result on the LiveData in
 * the shared holder, or publishes the error instead. Both paths cast the holder's element without
 * checking, so it must already be a MutableLiveData when a callback runs.
 */
package app.bet.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import d.Result;
import app.repository.ServerException;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;

import okhttp3.ResponseBody;

import java.io.BufferedInputStream;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class BitmapCallback implements Callback<ResponseBody> {
    /**
     * Kotlin reference shared with the code that created it; its element is the LiveData handed
     * back to the caller.
     */
    public final Ref.ObjectRef resultHolder;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (body != null) {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(body.byteStream(), 8192);
            MutableLiveData liveData = (MutableLiveData) resultHolder.element;
            // BitmapFactory.decodeStream returns null for data it cannot decode, so a success
            // Result may carry a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            // The body is closed only after decoding has consumed the stream, which releases the
            // connection.
            body.close();
            liveData.postValue(new Result<>(bitmap));
        } else {
            ((MutableLiveData) resultHolder.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // The stack trace is printed before the error is published as a failed Result.
        th.printStackTrace();
        MutableLiveData liveData = (MutableLiveData) resultHolder.element;
        Object failure = ResultKt.createFailure(th);
        liveData.postValue(new Result<>(failure));
    }

    public BitmapCallback(Ref.ObjectRef holder) {
        this.resultHolder = holder;
    }
}
