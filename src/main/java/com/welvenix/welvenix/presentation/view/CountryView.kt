package com.welvenix.welvenix.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.bet.network.BitmapCallback
import app.main.core.data.remote.api.game.GameService
import com.welvenix.welvenix.R
import g.o.q
import l.g0.a.a
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class CountryView : LinearLayout {

    var imageView: RoundedImageView

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        inflate(context, R.layout.country_view, this)
        imageView = findViewById(R.id.avatarImgView)
    }

    fun loadImage(blazonUrl: String?) {
        // A null URL leaves the current image unchanged. This view has no load flag, so every call
        // makes a new request.
        blazonUrl ?: return
        val liveData = q<Result<Bitmap>>()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.a(logging)
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.scoreboard.example")
            .client(clientBuilder.build())
            .addConverterFactory(a.c())
            .build()
        retrofit.create(GameService::class.java).getGameByUrl(blazonUrl).O(BitmapCallback(liveData))

        // A failed result is dropped, so the previous image stays.
        liveData.f(Observer<Result<Bitmap>> {
            it.getOrNull()?.let {
                setBitmap(it)
            }
        })
    }

    fun setImageResource(res: Int) {
        imageView.setImageDrawable(context.getDrawable(res))
    }

    fun setBitmap(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }
}
