package app.bet.modal

import app.games.model.Bonus
import app.games.model.Game
import app.games.model.User
import g.o.q
import g.o.y

class BonusViewModel : y(), LeagueSelectListener {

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
        selectedBonusText.j(bonus?.symbol())
    }

    var userBonusKey: String? = null

    var selection: Game? = null

    var bonusSource: EventData? = null
    var timesTwoCount = q<Int>()
    var timesThreeCount = q<Int>()
    var timesTwoLabel = q<String>()
    var timesThreeLabel = q<String>()
    var timesTwoHint = q<String>()
    var timesThreeHint = q<String>()
    var bonusNote = q<String>()
    var bonusHint = q<String>()
    var bonusName = q<String>()
    var bonusDescription = q<String>()
    var bonusFootnote = q<String>()

    fun changeTimesTwo(sort: SortOrder) {
        val bet = selection?.bet
        bet?.apply {
            when (sort) {
                // Despite the name, this changes the bet's team A score. timesThree below changes
                // team B in the same way.
                SortOrder.ASC -> selection?.bet?.scoreTeamA = this.scoreTeamA + 1
                SortOrder.DESC -> selection?.bet?.scoreTeamA = this.scoreTeamA - 1
            }
            // The button states are updated after every change. The UI keeps the score between 0
            // and 30, but this method itself does not check the range.
            timesTwoCountText.j(this.scoreTeamA.toString())
            updateTimesTwoButtons()
        }
    }

    fun changeTimesThree(sort: SortOrder) {
        val bet = selection?.bet
        bet?.apply {
            when (sort) {
                SortOrder.ASC -> selection?.bet?.scoreTeamB = this.scoreTeamB + 1
                SortOrder.DESC -> selection?.bet?.scoreTeamB = this.scoreTeamB - 1
            }
            timesThreeCountText.j(this.scoreTeamB.toString())
            updateTimesThreeButtons()
        }
    }

    fun updateTimesTwoButtons() {
        val bet = selection?.bet
        bet?.apply {
            canDecreaseTimesTwo.j(this.scoreTeamA > 0)
            // 30 is the upper limit the increase button allows; 0 is the lower one.
            canIncreaseTimesTwo.j(this.scoreTeamA < 30)
        }
    }

    fun updateTimesThreeButtons() {
        val bet = selection?.bet
        bet?.apply {
            canDecreaseTimesThree.j(this.scoreTeamB > 0)
            canIncreaseTimesThree.j(this.scoreTeamB < 30)
        }
    }

    /**
     * These start as "0" with decrease off, matching a score of zero before update*Buttons runs.
     */
    var timesTwoCountText = q<String>("0")
    var canDecreaseTimesTwo = q<Boolean>(false)
    var canIncreaseTimesTwo = q<Boolean>(true)
    var timesThreeCountText = q<String>("0")
    var canDecreaseTimesThree = q<Boolean>(false)
    var canIncreaseTimesThree = q<Boolean>(true)

    var selectedBonusText = q<String>(null)

    var bonusRepository = User()
}
