/*
 * Shows a country image in a rounded view and fetches it by URL at most once per successful load.
 * Each loadImage call builds its own logging Retrofit client, requests the image from GameService,
 * and observes the LiveData that BitmapCallback fills. imageLoaded turns true only after a bitmap
 * has been shown, and from then on any further loadImage call does nothing.
 */
package com.welvenix.welvenix.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.bet.network.BitmapCallback
import app.bet.network.GameService
import app.util.Utils
import d.Result
import kotlin.jvm.internal.Ref
import com.welvenix.welvenix.R
import androidx.lifecycle.MutableLiveData
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class CountryDarkView : LinearLayout {

    var imageView: RoundedImageView
    var imageLoaded: Boolean = false

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        inflate(context, R.layout.view_dark_country, this)
        imageView = findViewById(R.id.avatarImgView)
    }

    fun loadImage(blazonUrl: String?) {
        // A null URL does nothing. Because the flag is set only when a bitmap arrives, a call made
        // while an earlier request is pending, or after a failed one, starts another request.
        if (!imageLoaded && blazonUrl != null) {
            val liveData = MutableLiveData<Result<Bitmap>>()
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.addInterceptor(logging)
            val retrofit = Retrofit.Builder()
                .baseUrl(Utils.backendUrl("https://api.scoreboard.example"))
                .client(clientBuilder.build())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
            retrofit.create(GameService::class.java).getImage(blazonUrl)
                .enqueue(BitmapCallback(Ref.ObjectRef<Any>().apply { element = liveData }))

            liveData.observeForever(Observer<Result<Bitmap>> {
                it.getOrNull()?.let {
                    setBitmap(it)
                    imageLoaded = true
                }
            })
        }
    }

    /**
     * Neither setter changes imageLoaded, so after a successful load, replacing the image here
     * does not let loadImage fetch again.
     */
    fun setImageResource(res: Int) {
        imageView.setImageDrawable(context.getDrawable(res))
    }

    fun setBitmap(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }
}
