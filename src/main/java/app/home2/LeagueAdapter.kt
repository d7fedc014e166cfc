/*
 * Binds league items to two row layouts: an add-league row for each EmptyLeagueItem and a league
 * row with name, rank and optional blazon for every other item. The layout resource id doubles as
 * the view type, so getItemViewType picks the layout and onCreateViewHolder both inflates it and
 * chooses the holder class from it. Clicks reach the ResultCallbacks listener, either with the
 * league id or as an add request. Blazon images are fetched on each bind and reach the row through
 * LiveData watched by an observer tied to the holder.
 */
package app.home2

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.bet.network.BitmapCallback
import app.bet.network.GameService
import app.util.Utils
import com.welvenix.welvenix.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import kotlin.jvm.internal.Ref
import retrofit2.converter.gson.GsonConverterFactory

class LeagueAdapter(
    private val data: List<LeagueItemBase>,
    private val onMyLeagueClickListener: ResultCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class LeagueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.tvLeagueName)
        val rankView: TextView = itemView.findViewById(R.id.tvRank)
        @JvmField
        val blazonView: ImageView = itemView.findViewById(R.id.imgTeamBlazon)
    }

    class AddLeagueViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        /**
         * Each row is 55% of the parent's width, truncated: for example, an 800 px parent gives
         * 800 × 0.55 = 440 px.
         */
        root.layoutParams = ViewGroup.LayoutParams((parent.width * 0.55).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        /**
         * Any view type other than row_my_league gets an AddLeagueViewHolder.
         */
        return if (viewType == R.layout.row_my_league) LeagueViewHolder(root) else AddLeagueViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (holder is LeagueViewHolder) {
            // A LeagueViewHolder is only created for items that are not EmptyLeagueItem, and this
            // cast assumes every such item is a LeaguePositionItem; any other type throws here.
            val league = item as LeaguePositionItem
            holder.nameView.text = league.league.name
            holder.rankView.text = league.formatPosition()
            holder.itemView.setOnClickListener { onMyLeagueClickListener.onLeagueClicked(league.league.id) }
            val blazon = league.league.blazon
            if (blazon != null) {
                // download the blazon image and show it once it arrives
                val image = MutableLiveData<Any?>()
                // A new OkHttp client with full body logging and a new Retrofit instance are built
                // on every bind that has a blazon.
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                val client = OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()
                val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl(Utils.backendUrl("https://api.games.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                // The blazon string goes to the @Url call as given, and the callback receives the
                // LiveData wrapped in a Ref holder.
                retrofit.create(GameService::class.java).getImage(blazon).enqueue(BitmapCallback(Ref.ObjectRef<Any>().apply { element = image }))
                // The observer gets the holder and the blazon string along with each value posted
                // to the LiveData.
                image.observeForever(FlagBitmapObserver<Any>(holder, blazon))
            }
        }

        else if (holder is AddLeagueViewHolder) holder.itemView.setOnClickListener { onMyLeagueClickListener.onAddLeagueClicked() }
    }

    override fun getItemViewType(position: Int): Int {
        if (data[position] is EmptyLeagueItem)
            return R.layout.row_add_league
        return R.layout.row_my_league
    }

    override fun getItemCount(): Int = data.size
}
