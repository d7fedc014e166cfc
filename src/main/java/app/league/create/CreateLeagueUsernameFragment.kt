/*
 * Edits a pseudo for one of three hosts: league creation, adding a league user, or updating one.
 * onViewCreated picks the activity-scoped view model from the host activity, pairs its pseudo
 * LiveData with a TextObserver that carries the matching mode, and observes it to prefill the
 * field. Edits flow back through the TextWatcher into the same model, which sets the pseudo on
 * league or leagueUser and posts a three-character minimum check. The keyboard is shown on resume
 * and hidden on pause, and onCreateView must assign editUsername before any of this runs.
 */
package app.league.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.extensions.SessionPrefs.hideKeyboard
import app.extensions.SessionPrefs.moveCursorToEnd
import app.extensions.SessionPrefs.showKeyboard
import app.league.form.LeagueFormViewModel
import app.league.settings.EditLeagueViewModel
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.create.CreateLeagueActivity
import com.welvenix.welvenix.presentation.league.user.create.CreateLeagueUserActivity

class CreateLeagueUsernameFragment : Fragment() {
    private lateinit var createViewModel: CreateLeagueViewModel
    private lateinit var createUserViewModel: EditLeagueViewModel
    private lateinit var updateUserViewModel: LeagueFormViewModel
    private lateinit var editUsername: EditText

    override fun onResume() {
        super.onResume()
        editUsername.showKeyboard()
    }

    override fun onPause() {
        editUsername.hideKeyboard()
        super.onPause()
    }

    /**
     * Holds the fragment so it can reach its private editUsername; every mode runs the same
     * setText and cursor move, so mode only selects a branch.
     */
    private class TextObserver(
            private val mode: Int,
            private val fragment: CreateLeagueUsernameFragment
    ) : Observer<String> {
        override fun onChanged(s: String?) {
            when (mode) {
                CREATE_LEAGUE_MODE -> {
                    // setText fires afterTextChanged, so a prefilled pseudo is also written back
                    // to the model and checked again.
                    fragment.editUsername.setText(s)
                    fragment.editUsername.moveCursorToEnd()
                }
                NEW_USER_MODE -> {
                    fragment.editUsername.setText(s)
                    fragment.editUsername.moveCursorToEnd()
                }
                UPDATE_USER_MODE -> {
                    fragment.editUsername.setText(s)
                    fragment.editUsername.moveCursorToEnd()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every branch below assigns both of these, so one observe call covers all three hosts.
        val liveData: LiveData<String>
        val observer: TextObserver
        if (activity is CreateLeagueActivity) {
            createViewModel = ViewModelProvider(requireActivity()).get<CreateLeagueViewModel>(CreateLeagueViewModel::class.java)
            liveData = createViewModel.pseudo
            observer = TextObserver(CREATE_LEAGUE_MODE, this)
        } else if (activity is CreateLeagueUserActivity) {
            createUserViewModel = ViewModelProvider(requireActivity()).get<EditLeagueViewModel>(EditLeagueViewModel::class.java)
            liveData = createUserViewModel.pseudo
            observer = TextObserver(NEW_USER_MODE, this)
        } else {
            updateUserViewModel = ViewModelProvider(requireActivity()).get<LeagueFormViewModel>(LeagueFormViewModel::class.java)
            // In the fallback case the field mirrors the loaded member's pseudo.
            liveData = updateUserViewModel.pseudo
            observer = TextObserver(UPDATE_USER_MODE, this)
        }

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again when onViewCreated runs for a new view.
        liveData.observe(
                viewLifecycleOwner,
                observer
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val fragmentView = inflater.inflate(R.layout.fragment_create_league_username, container, false)

        editUsername = fragmentView.findViewById(R.id.editUsername)
        editUsername.addTextChangedListener(object : TextWatcher {
            // The activity checks here must match those in onViewCreated, because only the model
            // assigned there is initialized; under CreateLeagueActivity, for example, typing "ab"
            // posts canProceed false and "abc" posts true.
            override fun afterTextChanged(editable: Editable?) {
                if (activity is CreateLeagueActivity) {
                    createViewModel.league.pseudo = editable.toString()
                    createViewModel.canProceed.postValue(editable.toString().length >= 3)
                } else if (activity is CreateLeagueUserActivity) {
                    createUserViewModel.leagueUser.pseudo = editable.toString()
                    // Outside league creation, the minimum-length result goes to canSave, not to
                    // a proceed flag.
                    createUserViewModel.canSave.postValue(editable.toString().length >= 3)
                } else {
                    updateUserViewModel.leagueUser.pseudo = editable.toString()
                    updateUserViewModel.canSave.postValue(editable.toString().length >= 3)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })

        return fragmentView
    }

    companion object {

        /**
         * Mode values passed to TextObserver; onViewCreated maps each host activity to one of
         * them.
         */
        private val CREATE_LEAGUE_MODE = 0
        private val NEW_USER_MODE = 1
        private val UPDATE_USER_MODE = 2
    }
}
