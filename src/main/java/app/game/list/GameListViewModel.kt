/*
 * Holds the schedule rows shown by the list and a list of bonuses.
 */
package app.game.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.Bonus

class GameListViewModel : ViewModel() {

    @JvmField
    var items = MutableLiveData<List<ScheduleBase>>()
    lateinit var bonus: List<Bonus>

}
