/*
 * Shows a user avatar as either a rounded image or text initials, and each setter hides whichever
 * of the two it does not use. loadImage builds a Retrofit client with a body-logging OkHttp
 * interceptor on every call and asks GameService.getImage for the URL. BitmapCallback gets the
 * LiveData wrapped in a Ref, and a forever observer on that LiveData shows the bitmap when a value
 * arrives. setShortName derives at most two initials from a name.
 */
package com.welvenix.welvenix.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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

class AvatarView : LinearLayout {

    var imageView: RoundedImageView
    var tvShortName: TextView

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        inflate(context, R.layout.view_avatar, this)
        imageView = findViewById(R.id.avatarImgView)
        tvShortName = findViewById(R.id.tvShortName)
    }

    /**
     * Every call creates its own client, LiveData and observer. When getOrNull yields null, the
     * view is left as it was.
     */
    fun loadImage(imageUrl: String) {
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
        retrofit.create(GameService::class.java).getImage(imageUrl).enqueue(BitmapCallback(Ref.ObjectRef<Any>().apply { element = liveData }))
        liveData.observeForever(Observer<Result<Bitmap>> {
            it.getOrNull()?.let { setBitmap(it) }
        })
    }

    fun setImageResource(res: Int) {
        imageView.setImageDrawable(context.getDrawable(res))
        imageView.visibility = View.VISIBLE
        tvShortName.visibility = View.GONE
    }

    /**
     * For example, "ada  lovelace smith" splits into [ada, lovelace, smith] and gives "AL", and
     * "cher" gives "C". A null or empty input, or one made only of spaces, gives null.
     */
    fun setShortName(plainText: String?) {
        val text = if (plainText.isNullOrEmpty()) { null } else {
            // Empty parts, from a leading or double space, are dropped.
            val parts = plainText.split(" ").filter { it.isNotEmpty() }
            when {
                parts.size >= 2 -> {
                    "${parts[0].first()}${parts[1].first()}".uppercase()
                }
                parts.size == 1 -> {
                    parts[0].first().toString().uppercase()
                }
                else -> null
            }
        }
        // The label is shown and the image hidden even when the text is null, which leaves the
        // avatar blank.
        tvShortName.text = text
        imageView.visibility = View.GONE
        tvShortName.visibility = View.VISIBLE
    }

    /**
     * This and setImageResource show the image and hide the initials, the opposite of
     * setShortName.
     */
    fun setBitmap(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
        imageView.visibility = View.VISIBLE
        tvShortName.visibility = View.GONE
    }
}
