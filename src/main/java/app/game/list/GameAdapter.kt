/*
 * Shows a schedule as a list that mixes date-and-stage header rows with game rows, and uses the
 * layout resource of each row as its view type. A game row shows shortened team names, a live
 * label, and either the start time or the final score. Each GameViewHolder owns three observers,
 * which it attaches to the item's two flag streams and its bet display stream. When it is rebound,
 * it first detaches them from the item it showed before. While a bet or a flag is still missing,
 * the bind also starts repository requests for it. Only waiting games are clickable, and a click
 * is reported to the listener.
 */
package app.game.list

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.bet.network.GameRepository
import app.games.model.BetDisplay
import app.games.model.GameStatus
import app.games.model.Stage
import app.extensions.SessionPrefs
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.view.CountryDarkView
import java.text.SimpleDateFormat

class GameAdapter(val games: List<ScheduleBase>,
                  private val listener: GameSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = games.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly. Any
     * item that is not a ScheduleEntry gets the game row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (games[position] is ScheduleEntry) R.layout.row_header_game else R.layout.row_game
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The header layout gets a HeaderViewHolder, and every other view type gets a
        // GameViewHolder.
        if (viewType == R.layout.row_header_game) {
            return HeaderViewHolder(layout)
        } else {
            return GameViewHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = games[position]
        // Both the item and the holder must match a branch, so an item that is neither a
        // ScheduleEntry nor a BonusGame leaves the holder unchanged.
        if (item is ScheduleEntry && holder is HeaderViewHolder) {
            holder.dateView.text = SimpleDateFormat("dd MMM").format(item.date)
            // Only Stage.pool maps to the pool label; every other stage shows the final phase
            // label.
            holder.stepView.setText(when(item.step) {
                Stage.pool -> R.string.step_pool
                else -> R.string.step_finale_phase
            })
        } else if (item is BonusGame && holder is GameViewHolder) {
            // Only the first three characters are kept, so a name such as "France" shows as "Fra".
            holder.nameA.text = item.game.teamA.name.substring(0, 3)
            holder.nameB.text = item.game.teamB.name.substring(0, 3)
            holder.liveLabel.visibility = if (item.game.isLive()) View.VISIBLE else View.GONE

            // A waiting game shows its start time and can be clicked. Every other status hides the
            // time and shows both scores.
            when (item.game.status) {
                GameStatus.waiting -> {
                    holder.time.text = item.game.formatTime()
                    holder.time.visibility = View.VISIBLE
                    holder.scoreContainer.visibility = View.GONE
                    holder.itemView.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view: View) {
                            listener.onGameSelected(item.game)
                        }
                    })
                    holder.itemView.setBackgroundResource(R.drawable.list_selector_dark)
                }
                else -> {
                    holder.time.visibility = View.GONE
                    holder.scoreContainer.visibility = View.VISIBLE
                    holder.scoreA.text = item.game.scoreTeamA.toString()
                    holder.scoreB.text = item.game.scoreTeamB.toString()
                    // The listener and background are reset here because a recycled holder may
                    // still carry the click listener and selector of a waiting game it showed
                    // before.
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.setBackgroundResource(R.color.leagueUserBackground)
                }
            }

            // The holder's own observers leave the row it showed before, so a recycled holder is
            // updated by its current row only.
            holder.bound?.let {
                it.flagA.removeObserver(holder.flagAObserver)
                it.flagB.removeObserver(holder.flagBObserver)
                it.betDisplay.removeObserver(holder.statusObserver)
            }
            // bound records which item the observers are attached to, so the next bind can detach
            // them.
            holder.bound = item
            // observeForever has no lifecycle owner, so these registrations last until the
            // removeObserver calls on a later bind. If the stream already holds a value, LiveData
            // delivers it straight away.
            item.flagA.observeForever(holder.flagAObserver)
            item.flagB.observeForever(holder.flagBObserver)
            item.betDisplay.observeForever(holder.statusObserver)

            // Load the bet and the team flags only when they are not known yet
            if (item.game.bet == null) {
                // This request starts on every bind of this row for as long as the game's bet
                // stays null.
                GameRepository().getUserBet(item.game.id).observeForever(GameSelectHandler(item))
            }

            if (item.flagA.value == null) {
                // The first argument is 0 for team A and 1 for team B, the same convention
                // BitmapObserver uses.
                GameRepository.getFlag(item.game.teamA.logoUrl).observeForever(LogoObserver(0, item))
            }

            if (item.flagB.value == null) {
                GameRepository.getFlag(item.game.teamB.logoUrl).observeForever(LogoObserver(1, item))
            }

        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dateView: TextView = view.findViewById(R.id.tvDate)
        var stepView : TextView = view.findViewById(R.id.tvStepType)
    }

    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var flagA: CountryDarkView = view.findViewById(R.id.countryViewTeamA)
        var nameA: TextView = view.findViewById(R.id.tvCountryNameTeamA)
        var scoreA: TextView = view.findViewById(R.id.tvScoreTeamA)
        var flagB: CountryDarkView = view.findViewById(R.id.countryViewTeamB)
        var nameB: TextView = view.findViewById(R.id.tvCountryNameTeamB)
        var scoreB: TextView = view.findViewById(R.id.tvScoreTeamB)
        var scoreContainer : View = view.findViewById(R.id.scoreContainerView)
        var time: TextView = view.findViewById(R.id.tvTime)
        val arrow: ImageView = view.findViewById(R.id.rightArrow)
        val betContainer: View = view.findViewById(R.id.betContainerView)
        val betScoreContainer: View = view.findViewById(R.id.betScoreContainerView)
        val betScoreSeparator: View = view.findViewById(R.id.betScoreSeparator)
        var betScoreA: TextView = view.findViewById(R.id.tvBetScoreTeamA)
        var betScoreB: TextView = view.findViewById(R.id.tvBetScoreTeamB)
        var points: TextView = view.findViewById(R.id.tvPoints)
        var bonus: TextView = view.findViewById(R.id.tvBonus)
        var betButton: TextView = view.findViewById(R.id.btnBet)
        var liveLabel: TextView = view.findViewById(R.id.tvLive)
        /**
         * This stays null until the holder's first game bind, so there is nothing to detach on
         * that bind.
         */
        var bound: BonusGame? = null
        /**
         * The observers are created once per holder, so the same instances can be removed and
         * added again on every rebind.
         */
        val flagAObserver = BitmapObserver<Bitmap>(0, this)
        val flagBObserver = BitmapObserver<Bitmap>(1, this)
        val statusObserver = StatusObserver<BetDisplay>(this)
    }

    /**
     * Picks one of three layouts for the bet area. A waiting game without a bet id shows the bet
     * button. A finished or live game without a bet id shows an empty bet container plus points.
     * Otherwise the bet scores are shown, with an edit arrow while the game is waiting, or else a
     * separator plus points.
     */
    class StatusObserver<T : BetDisplay>(private val holder: RecyclerView.ViewHolder) : Observer<T> {
        override fun onChanged(display: T) {
            // The cast holds because every GameViewHolder passes itself in as the holder.
            val gameHolder = holder as GameViewHolder
            if (display.game.status == GameStatus.waiting && display.bet.id == null) {
                gameHolder.betButton.visibility = View.VISIBLE
                gameHolder.arrow.visibility = View.GONE
                gameHolder.betContainer.visibility = View.GONE
                gameHolder.bonus.text = null
            } else {
                gameHolder.betButton.visibility = View.GONE
                if (display.game.status != GameStatus.waiting && display.bet.id == null) {
                    gameHolder.arrow.visibility = View.GONE
                    gameHolder.betContainer.visibility = View.VISIBLE
                    gameHolder.betScoreContainer.visibility = View.GONE
                    gameHolder.betScoreSeparator.visibility = View.GONE
                } else {
                    gameHolder.betScoreContainer.visibility = View.VISIBLE
                    gameHolder.betContainer.visibility = View.VISIBLE
                    gameHolder.betScoreA.text = display.bet.scoreA.toString()
                    gameHolder.betScoreB.text = display.bet.scoreB.toString()
                    // A null bonus clears the text, so a recycled row shows no stale symbol.
                    gameHolder.bonus.text = display.bet.bonus?.symbol()
                    val betEditionPossible = display.game.status == GameStatus.waiting && display.bet.id != null
                    if (betEditionPossible) {
                        gameHolder.arrow.visibility = View.VISIBLE
                        gameHolder.betScoreSeparator.visibility = View.GONE
                        gameHolder.points.visibility = View.GONE
                        // The early return skips the points label, which is shown only once a game
                        // is no longer waiting.
                        return
                    } else {
                        gameHolder.arrow.visibility = View.GONE
                        gameHolder.betScoreSeparator.visibility = View.VISIBLE
                    }
                }
                // This is reached only for games that are not waiting, whether or not they have a
                // bet.
                gameHolder.points.visibility = View.VISIBLE
                gameHolder.points.text = display.label()
            }
        }
    }

    /**
     * The index chooses the target view, 0 for flagA and 1 for flagB; any other index does
     * nothing. A null bitmap is ignored, so the flag shown before stays in place.
     */
    class BitmapObserver<T>(private val index: Int, private val holder: RecyclerView.ViewHolder) : Observer<T> {
        override fun onChanged(bitmap: T) {
            when (index) {
                0 -> (bitmap as Bitmap?)?.let {
                    (holder as GameViewHolder).flagA.setBitmap(it)
                }
                1 -> (bitmap as Bitmap?)?.let {
                    (holder as GameViewHolder).flagB.setBitmap(it)
                }
            }
        }

    }

}
