/*
 * Holds the state of a bet screen as LiveData and changes the bet of game when the user edits
 * scores or picks a bonus. Each score change moves the score by one and then posts enable flags
 * that keep it within 0 to 30, as long as the buttons follow them. onBonusSelected swaps which of
 * the user's bonuses is active, so that the one on the bet is the one marked. Values are sent with
 * postValue, so observers see them later on the main thread.
 */
package app.bet.modal

import app.games.model.Bonus
import app.games.model.Game
import app.games.model.User
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BonusViewModel : ViewModel(), LeagueSelectListener {

    /**
     * Marks the user's bonus that is currently on the bet inactive, puts bonus on the bet and
     * marks its match active, then posts its symbol, or null when the bonus is cleared.
     */
    override fun onBonusSelected(bonus: Bonus?) {
        user.bonuses.forEach {
            it.id.apply {
                // Checked before the bet's bonus is replaced; after that this id would already
                // be the new one.
                if (this == game?.bet?.bonus?.id) {
                    it.active = false
                }
            }
        }
        // If game or its bet is null, the bet is not changed.
        game?.bet?.apply { this.bonus = bonus }
        user.bonuses.forEach {
            it.id.apply {
                if (this == bonus?.id) {
                    it.active = true
                }
            }
        }
        selectedBonusText.postValue(bonus?.symbol())
    }

    @JvmField
    var gameId: String? = null

    /**
     * The game whose bet the score and bonus methods change; while it or its bet is null, the
     * score methods do nothing.
     */
    @JvmField
    var game: Game? = null

    @JvmField var callback: Callback? = null
    @JvmField var stepType = MutableLiveData<Int>()
    @JvmField var groupName = MutableLiveData<Int>()
    @JvmField var hour = MutableLiveData<String>()
    @JvmField var teamAFlag = MutableLiveData<String>()
    @JvmField var date = MutableLiveData<String>()
    @JvmField var teamAName = MutableLiveData<String>()
    @JvmField var teamBFlag = MutableLiveData<String>()
    @JvmField var teamBName = MutableLiveData<String>()
    @JvmField var oddTeamA = MutableLiveData<String>()
    @JvmField var oddDraw = MutableLiveData<String>()
    @JvmField var oddTeamB = MutableLiveData<String>()

    fun changeScoreTeamA(direction: SortOrder) {
        val bet = game?.bet
        bet?.apply {
            when (direction) {
                // There is no bound check here; the limits come from the flags posted by
                // updateTeamAButtons. Example: at 29, UP gives 30 and canIncreaseTeamA turns
                // false.
                SortOrder.UP -> game?.bet?.scoreTeamA = this.scoreTeamA + 1
                SortOrder.DOWN -> game?.bet?.scoreTeamA = this.scoreTeamA - 1
            }
            scoreTeamAText.postValue(this.scoreTeamA.toString())
            updateTeamAButtons()
        }
    }

    fun changeScoreTeamB(direction: SortOrder) {
        val bet = game?.bet
        bet?.apply {
            when (direction) {
                SortOrder.UP -> game?.bet?.scoreTeamB = this.scoreTeamB + 1
                // Going down from 1 gives 0, and updateTeamBButtons then turns canDecreaseTeamB
                // off.
                SortOrder.DOWN -> game?.bet?.scoreTeamB = this.scoreTeamB - 1
            }
            scoreTeamBText.postValue(this.scoreTeamB.toString())
            updateTeamBButtons()
        }
    }

    fun updateTeamAButtons() {
        val bet = game?.bet
        bet?.apply {
            canDecreaseTeamA.postValue(this.scoreTeamA > 0)
            // 30 is the upper limit and 0 the lower, so a score at either end can only move back
            // inward.
            canIncreaseTeamA.postValue(this.scoreTeamA < 30)
        }
    }

    fun updateTeamBButtons() {
        val bet = game?.bet
        bet?.apply {
            canDecreaseTeamB.postValue(this.scoreTeamB > 0)
            // This uses the same 0 to 30 range as team A.
            canIncreaseTeamB.postValue(this.scoreTeamB < 30)
        }
    }

    /**
     * The start values fit a score of 0: decreasing is off and increasing is on.
     */
    @JvmField var scoreTeamAText = MutableLiveData<String>("0")
    @JvmField var canDecreaseTeamA = MutableLiveData<Boolean>(false)
    @JvmField var canIncreaseTeamA = MutableLiveData<Boolean>(true)
    @JvmField var scoreTeamBText = MutableLiveData<String>("0")
    @JvmField var canDecreaseTeamB = MutableLiveData<Boolean>(false)
    @JvmField var canIncreaseTeamB = MutableLiveData<Boolean>(true)

    /**
     * Null here means no bonus is shown.
     */
    @JvmField var selectedBonusText = MutableLiveData<String>(null)

    /**
     * This must hold the user's bonuses before onBonusSelected runs, since only these are marked
     * active or inactive.
     */
    @JvmField
    var user = User()
}
