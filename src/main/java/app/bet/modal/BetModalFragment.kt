/*
 * Shows a bottom sheet where the user picks a score for one game, can attach a bonus, and submits
 * the bet. Views are bound in onCreateView. Then onActivityCreated connects each LiveData of the
 * activity-scoped BonusViewModel to a small observer class, which writes into one view chosen by
 * an integer index, and starts loading the game whose id came from the arguments. Taps on bonus,
 * validate and close go through one listener class that dispatches on an index, while the score
 * arrows call the view model directly. onComplete is the Callback method handed to the view model:
 * it tells the listener, shows a confirmation dialog and closes the sheet.
 */
package app.bet.modal

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.data.bet.PostBetObserver
import app.data.bet.PostBetRequestObserver
import app.bet.network.GameRepository
import app.games.model.Bonus
import app.games.model.Game
import app.league.network2.UserApi
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.view.CountryView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BetModalFragment : BottomSheetDialogFragment(), Callback {
    /**
     * Given the game id in onComplete; when null, completion is only shown to the user.
     */
    var listener: TextListener? = null

    /**
     * All view fields are assigned in onCreateView, which runs before onActivityCreated, so the
     * observers registered there can use them without an initialization error.
     */
    lateinit var stepTypeView: TextView
    lateinit var groupNameView: TextView
    lateinit var hourView: TextView
    lateinit var dateView: TextView
    lateinit var teamACountryView: CountryView
    lateinit var teamACountryName: TextView
    lateinit var teamBCountryView: CountryView
    lateinit var teamBCountryName: TextView
    lateinit var oddTeamA: TextView
    lateinit var oddDraw: TextView
    lateinit var oddTeamB: TextView
    lateinit var teamAUpButton: ImageView
    lateinit var scoreTeamA: TextView
    lateinit var teamADownButton: ImageView
    lateinit var teamBUpButton: ImageView
    lateinit var scoreTeamB: TextView
    lateinit var teamBDownButton: ImageView
    lateinit var bonusText: TextView
    lateinit var bonusButton: ImageView
    lateinit var validScoreButton: Button
    lateinit var closeButton: Button

    /**
     * Taken from the activity's ViewModelProvider, so every fragment asking the same activity gets
     * this one instance; it is also passed as the bonus chooser's listener and to the load and
     * finish observers.
     */
    private lateinit var viewModel: BonusViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog{
        val dialog = super.onCreateDialog(savedInstanceState)
        // The show listener expands the sheet fully each time the dialog appears.
        dialog.setOnShowListener(BetSheetShowListener(dialog))
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(BonusViewModel::class.java)
        // The game id argument is kept as gameId. It is returned to listener on
        // completion and used below to load the game.
        viewModel.gameId = arguments?.getString("ARG_GAME_ID")
        // These observers use viewLifecycleOwner, so they stop with the fragment's view and are
        // added again when a new view is created.
        viewModel.stepType.observe(viewLifecycleOwner,
            StepTextObserver(0, this@BetModalFragment)
        )
        viewModel.groupName.observe(viewLifecycleOwner,
            StepTextObserver(1, this@BetModalFragment)
        )
        viewModel.date.observe(viewLifecycleOwner,
            BetFieldObserver(5, this@BetModalFragment)
        )
        viewModel.hour.observe(viewLifecycleOwner,
            BetFieldObserver(6, this@BetModalFragment)
        )
        viewModel.teamAFlag.observe(viewLifecycleOwner,
            BetFieldObserver(7, this@BetModalFragment)
        )
        viewModel.teamAName.observe(viewLifecycleOwner,
            BetFieldObserver(8, this@BetModalFragment)
        )
        viewModel.teamBFlag.observe(viewLifecycleOwner,
            BetFieldObserver(9, this@BetModalFragment)
        )
        viewModel.teamBName.observe(viewLifecycleOwner,
            BetFieldObserver(10, this@BetModalFragment)
        )
        viewModel.oddTeamA.observe(viewLifecycleOwner,
            BetFieldObserver(11, this@BetModalFragment)
        )
        // Index 0 here is BetFieldObserver's oddDraw branch, unrelated to index 0 of
        // StepTextObserver or BetUpButtonObserver; each class has its own numbering.
        viewModel.oddDraw.observe(viewLifecycleOwner,
            BetFieldObserver(0, this@BetModalFragment)
        )
        viewModel.oddTeamB.observe(viewLifecycleOwner,
            BetFieldObserver(1, this@BetModalFragment)
        )
        viewModel.scoreTeamAText.observe(viewLifecycleOwner,
            BetFieldObserver(2, this@BetModalFragment)
        )
        viewModel.canIncreaseTeamA.observe(viewLifecycleOwner,
            BetUpButtonObserver(0, this@BetModalFragment)
        )
        viewModel.canDecreaseTeamA.observe(viewLifecycleOwner,
            BetUpButtonObserver(1, this@BetModalFragment)
        )
        viewModel.scoreTeamBText.observe(viewLifecycleOwner,
            BetFieldObserver(3, this@BetModalFragment)
        )
        viewModel.canIncreaseTeamB.observe(viewLifecycleOwner,
            BetUpButtonObserver(2, this@BetModalFragment)
        )
        viewModel.canDecreaseTeamB.observe(viewLifecycleOwner,
            BetUpButtonObserver(3, this@BetModalFragment)
        )
        viewModel.selectedBonusText.observe(viewLifecycleOwner,
            BetFieldObserver(4, this@BetModalFragment)
        )
        // Hands this fragment to the view model as its Callback; onComplete below is the method it
        // can call.
        viewModel.callback = this@BetModalFragment
        // With no ARG_GAME_ID argument no game is requested, and the fields show whatever the
        // shared view model already holds.
        viewModel.gameId?.let {
            // Unlike the observers above, this one is registered with observeForever and so is not
            // removed when the view is destroyed.
            GameRepository().getGameById(it).observeForever(StepObserver<Any>(viewModel))
        }
    }

    override fun onComplete() {
        // The listener is told first, with the id that came from the arguments, before anything is
        // shown.
        listener?.onValue(viewModel.gameId)
        // Built on the activity rather than on this sheet, so the confirmation stays on screen
        // after dismiss below closes the sheet; the two current score texts, such as 2 and 1, are
        // its format arguments.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.bet_success)
            .setMessage(
                requireActivity().getString(
                    R.string.bet_success_message,
                    viewModel.scoreTeamAText.value,
                    viewModel.scoreTeamBText.value
                )
            )
            .show()
        dismiss()
    }

    /**
     * When enabled, the button gets full opacity and a listener that maps its id to a score
     * change, so btnTeamBDown calls changeScoreTeamB(SortOrder.DOWN). When disabled, alpha drops
     * to 0.1 and the listener is removed, so a tap changes nothing. An ImageView whose id matches
     * none of the four does nothing when tapped.
     */
    fun setButtonEnabled(enable: Boolean, button: ImageView){
        val listener: View.OnClickListener? = if (enable) {
            button.alpha = 1f
            View.OnClickListener {
                when (button.id){
                    R.id.btnTeamADown -> viewModel.changeScoreTeamA(SortOrder.DOWN)
                    R.id.btnTeamAUp -> viewModel.changeScoreTeamA(SortOrder.UP)
                    R.id.btnTeamBDown -> viewModel.changeScoreTeamB(SortOrder.DOWN)
                    R.id.btnTeamBUp -> viewModel.changeScoreTeamB(SortOrder.UP)
                }
            }
        } else {
            button.alpha = 0.1f
            null
        }
        button.setOnClickListener(listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false because the dialog fragment attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_bet_modal, container, false).apply {
            stepTypeView = findViewById(R.id.tvStepType)
            groupNameView = findViewById(R.id.tvGroupName)
            hourView = findViewById(R.id.tvHour)
            dateView = findViewById(R.id.tvDate)
            teamACountryView = findViewById(R.id.countryViewTeamA)
            teamACountryName = findViewById(R.id.tvCountryNameTeamA)
            teamBCountryView = findViewById(R.id.countryViewTeamB)
            teamBCountryName = findViewById(R.id.tvCountryNameTeamB)
            oddTeamA = findViewById(R.id.tvOddTeamA)
            oddDraw = findViewById(R.id.tvOddEqual)
            oddTeamB = findViewById(R.id.tvOddTeamB)
            teamAUpButton = findViewById(R.id.btnTeamAUp)
            scoreTeamA = findViewById(R.id.tvScoreTeamA)
            teamADownButton = findViewById(R.id.btnTeamADown)
            teamBUpButton = findViewById(R.id.btnTeamBUp)
            scoreTeamB = findViewById(R.id.tvScoreTeamB)
            teamBDownButton = findViewById(R.id.btnTeamBDown)
            bonusText = findViewById(R.id.tvBonus)
            bonusButton = findViewById(R.id.btnBonus)
            // Index 0 opens the bonus chooser, 1 submits the bet and 2 closes the sheet; see
            // BetClickListener.
            bonusButton.setOnClickListener(
                BetClickListener(
                    0,
                    this@BetModalFragment
                )
            )
            validScoreButton = findViewById(R.id.btnValidScore)
            validScoreButton.setOnClickListener(
                BetClickListener(
                    1,
                    this@BetModalFragment
                )
            )
            closeButton = findViewById(R.id.btnClose)
            closeButton.setOnClickListener(
                BetClickListener(
                    2,
                    this@BetModalFragment
                )
            )
        }
    }

    /**
     * The index chooses the action, and the fragment reference gives access to its private view
     * model.
     */
    private class BetClickListener(
        private val index: Int
        , private val fragment: BetModalFragment
    ) : View.OnClickListener  {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    // With no bonuses the tap is ignored and no chooser opens.
                    if (fragment.viewModel.user.bonuses.isNotEmpty()) {
                        // putParcelableArrayList takes an ArrayList, which is why the user's bonus
                        // list is cast.
                        val usersBonus = fragment.viewModel.user.bonuses as ArrayList<Bonus>
                        // The bonus already on this game's bet; it is null when there is no game,
                        // no bet or no bonus.
                        val currentBonus = fragment.viewModel.game?.bet?.bonus
                        BonusModalFragment().apply {
                            arguments = Bundle().apply {
                                putParcelableArrayList("usersBonus", usersBonus)
                                putParcelable("currentBonus", currentBonus)
                            }
                            // The choice is reported straight to the shared view model, not to
                            // this fragment.
                            listener = fragment.viewModel
                            show(
                                fragment.requireActivity().supportFragmentManager,
                                "bonus_dialog_fragment"
                            )
                        }
                    }
                }
                // Inside run the receiver is the view model, so this below hands the view model to
                // FinishObserver.
                1 -> fragment.viewModel.run {
                    // Nothing is sent while there is no game or bet.
                    game?.bet?.let {
                        val liveData = MutableLiveData<Game>()
                        // A bet without an id goes through PostBetObserver and one with an id
                        // through PostBetRequestObserver; both wait on a session refresh and
                        // receive the same liveData.
                        if (it.id == null) {
                            UserApi().refreshSession().observeForever(
                                PostBetObserver(
                                    it,
                                    liveData
                                )
                            )
                        } else {
                            UserApi().refreshSession().observeForever(
                                PostBetRequestObserver(
                                    it,
                                    liveData
                                )
                            )
                        }
                        // FinishObserver is attached to liveData whichever branch ran, so it sees
                        // the result of either request.
                        liveData.observeForever(
                            FinishObserver<Any>(
                                this
                            )
                        )
                    }
                }
                // Closes without submitting, so no listener call and no confirmation dialog.
                2 -> fragment.dismiss()
            }
        }
    }

    private class BetSheetShowListener(
        private val dialog: Dialog
    ) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            // The cast holds because BottomSheetDialogFragment's onCreateDialog builds a
            // BottomSheetDialog; design_bottom_sheet is the Material container that holds this
            // fragment's view.
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
            // With the sheet opened expanded and skipCollapsed set, dragging down hides the sheet
            // instead of stopping at the collapsed height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
        }
    }

    private class BetUpButtonObserver(
        private val index: Int
        , private val fragment: BetModalFragment
    ) : Observer<Any?>  {
        /**
         * Indexes 0 and 2 are the up buttons and 1 and 3 the down buttons of team A and team B;
         * each value is cast to Boolean.
         */
        override fun onChanged(it: Any?) {
            when (index) {
                0 -> fragment.setButtonEnabled(it as Boolean, fragment.teamAUpButton)
                1 -> fragment.setButtonEnabled(it as Boolean, fragment.teamADownButton)
                2 -> fragment.setButtonEnabled(it as Boolean, fragment.teamBUpButton)
                3 -> fragment.setButtonEnabled(it as Boolean, fragment.teamBDownButton)
            }
        }
    }

    private class StepTextObserver(
        private val index: Int
        , private val fragment: BetModalFragment
    ) : Observer<Any?>  {
        /**
         * Values are string resource ids, so setText(Int) looks the text up in resources.
         */
        override fun onChanged(it: Any?) {
            when (index) {
                0 -> fragment.stepTypeView.setText(it as Int)
                1 -> fragment.groupNameView.setText(it as Int)
            }
        }
    }

    /**
     * Each index selects one target view, and onActivityCreated decides which value feeds which
     * index. For example, index 5 writes date into dateView and index 0 writes
     * oddDraw into oddDraw. Renumbering a branch here means updating the matching observe
     * call as well.
     */
    private class BetFieldObserver(
        private val index: Int
        , private val fragment: BetModalFragment
    ) : Observer<Any?>  {
        override fun onChanged(it: Any?) {
            when (index) {
                0 -> fragment.oddDraw.text = it as String?
                1 -> fragment.oddTeamB.text = it as String?
                2 -> fragment.scoreTeamA.text = it as String?
                3 -> fragment.scoreTeamB.text = it as String?
                4 -> {
                    // The cast smart-casts it to String? for the branch below.
                    it as String?
                    if (it != null) {
                        fragment.bonusText.text = it
                        fragment.bonusButton.setImageDrawable(null)
                    } else {
                        fragment.bonusText.text = null
                        fragment.bonusButton.setImageDrawable(
                            fragment.requireContext().getDrawable(
                                R.drawable.ic_not_interested
                            )
                        )
                    }
                }
                5 -> fragment.dateView.text = it as String?
                6 -> fragment.hourView.text = it as String?
                7 -> fragment.teamACountryView.loadImage(it as String)
                8 -> fragment.teamACountryName.text = it as String?
                9 -> fragment.teamBCountryView.loadImage(it as String)
                10 -> fragment.teamBCountryName.text = it as String?
                11 -> fragment.oddTeamA.text = it as String?
            }
        }
    }
}
