package app.bet.modal

import app.games.model.Bonus
import app.games.model.Game
import app.games.model.User
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BonusViewModel : ViewModel(), LeagueSelectListener {

    /**
     * Moves the active flag from the bonus on the current bet to the new one. A null bonus clears
     * the bet and frees the old one.
     */
    override fun onLeagueSelected(bonus: Bonus?) {
        bonusRepository.bonuses.forEach {
            it.id.apply {
                // Checked before the bet's bonus is replaced; after line 217 this id would already
                // be the new one.
                if (this == selection?.bet?.bonus?.id) {
                    it.active = false
                }
            }
        }
        selection?.bet?.apply { this.bonus = bonus }
        bonusRepository.bonuses.forEach {
            it.id.apply {
                if (this == bonus?.id) {
                    it.active = true
                }
            }
        }
        selectedBonusText.postValue(bonus?.symbol())
    }

    @JvmField
    var userBonusKey: String? = null

    @JvmField
    var selection: Game? = null

    @JvmField var bonusSource: Callback? = null
    @JvmField var timesTwoCount = MutableLiveData<Int>()
    @JvmField var timesThreeCount = MutableLiveData<Int>()
    @JvmField var timesTwoLabel = MutableLiveData<String>()
    @JvmField var timesThreeLabel = MutableLiveData<String>()
    @JvmField var timesTwoHint = MutableLiveData<String>()
    @JvmField var timesThreeHint = MutableLiveData<String>()
    @JvmField var bonusNote = MutableLiveData<String>()
    @JvmField var bonusHint = MutableLiveData<String>()
    @JvmField var bonusName = MutableLiveData<String>()
    @JvmField var bonusDescription = MutableLiveData<String>()
    @JvmField var bonusFootnote = MutableLiveData<String>()

    fun changeTimesTwo(sort: SortOrder) {
        val bet = selection?.bet
        bet?.apply {
            when (sort) {
                // Despite the name, this changes the bet's team A score. timesThree below changes
                // team B in the same way.
                SortOrder.UP -> selection?.bet?.scoreTeamA = this.scoreTeamA + 1
                SortOrder.DOWN -> selection?.bet?.scoreTeamA = this.scoreTeamA - 1
            }
            // The button states are updated after every change. The UI keeps the score between 0
            // and 30, but this method itself does not check the range.
            timesTwoCountText.postValue(this.scoreTeamA.toString())
            updateTimesTwoButtons()
        }
    }

    fun changeTimesThree(sort: SortOrder) {
        val bet = selection?.bet
        bet?.apply {
            when (sort) {
                SortOrder.UP -> selection?.bet?.scoreTeamB = this.scoreTeamB + 1
                SortOrder.DOWN -> selection?.bet?.scoreTeamB = this.scoreTeamB - 1
            }
            timesThreeCountText.postValue(this.scoreTeamB.toString())
            updateTimesThreeButtons()
        }
    }

    fun updateTimesTwoButtons() {
        val bet = selection?.bet
        bet?.apply {
            canDecreaseTimesTwo.postValue(this.scoreTeamA > 0)
            // 30 is the upper limit the increase button allows; 0 is the lower one.
            canIncreaseTimesTwo.postValue(this.scoreTeamA < 30)
        }
    }

    fun updateTimesThreeButtons() {
        val bet = selection?.bet
        bet?.apply {
            canDecreaseTimesThree.postValue(this.scoreTeamB > 0)
            canIncreaseTimesThree.postValue(this.scoreTeamB < 30)
        }
    }

    /**
     * These start as "0" with decrease off, matching a score of zero before update*Buttons runs.
     */
    @JvmField var timesTwoCountText = MutableLiveData<String>("0")
    @JvmField var canDecreaseTimesTwo = MutableLiveData<Boolean>(false)
    @JvmField var canIncreaseTimesTwo = MutableLiveData<Boolean>(true)
    @JvmField var timesThreeCountText = MutableLiveData<String>("0")
    @JvmField var canDecreaseTimesThree = MutableLiveData<Boolean>(false)
    @JvmField var canIncreaseTimesThree = MutableLiveData<Boolean>(true)

    @JvmField var selectedBonusText = MutableLiveData<String>(null)

    @JvmField
    var bonusRepository = User()
}
