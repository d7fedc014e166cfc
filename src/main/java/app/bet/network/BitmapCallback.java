package app.bet.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import d.k_2;
import d.w.c.t;

import g.o.q;

import j.l0;

import java.io.BufferedInputStream;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Decodes the response body into a Bitmap and publishes it.
 */
public final class BitmapCallback implements f_2<l0> {
    public final t resultHolder;

    @Override
    public void a(d_2<l0> call, a0<l0> response) {
        // The response is not null-checked, unlike the other callbacks here.
        l0 body = response.b;
        if (body != null) {
            // The stream is buffered in 8192-byte chunks before decoding.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(body.g().V(), 8192);
            q liveData = (q) resultHolder.n;
            // If the bytes cannot be decoded, decodeStream gives null, and that null is published
            // as a success value.
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            liveData.j(new k_2<>(bitmap));
        }
    }

    @Override
    public void b(d_2<l0> call, Throwable th) {
        th.printStackTrace();
        q liveData = (q) resultHolder.n;
        Object failure = b.e.a.c.a.a0(th);
        liveData.j(new k_2<>(failure));
    }

    public BitmapCallback(t holder) {
        this.resultHolder = holder;
    }
}
