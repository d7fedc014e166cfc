/*
 * Edits a league's name in a fragment that serves both the create and the update flows. The host
 * activity decides which activity-scoped view model is used: CreateLeagueViewModel under
 * CreateLeagueActivity, otherwise UpdateLeagueViewModel, whose nameText is observed to prefill the
 * field. Each edit writes the name into that model's league and posts whether it has at least
 * three characters, as canProceed or canSave. onCreateView has to run before the other callbacks
 * because it assigns editLeagueName.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.extensions.SessionPrefs.moveCursorToEnd
import app.league.update.UpdateLeagueViewModel
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.create.CreateLeagueActivity

class CreateLeagueNameFragment : Fragment() {

    private lateinit var createViewModel: CreateLeagueViewModel
    private lateinit var updateViewModel: UpdateLeagueViewModel
    private lateinit var editLeagueName: EditText

    override fun onResume() {
        super.onResume()
        editLeagueName.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (activity is CreateLeagueActivity)
            // Scoped to requireActivity(), so the activity and its other fragments share this
            // model and the name typed here.
            createViewModel = ViewModelProvider(requireActivity()).get<CreateLeagueViewModel>(CreateLeagueViewModel::class.java)
        else {
            updateViewModel = ViewModelProvider(requireActivity()).get<UpdateLeagueViewModel>(UpdateLeagueViewModel::class.java)
            updateViewModel.nameText.observe(
                viewLifecycleOwner,
                object : Observer<String> {
                    override fun onChanged(s: String?) {
                        // setText fires afterTextChanged below, so a prefilled name also updates
                        // league.name and canSave.
                        editLeagueName.setText(s)
                        editLeagueName.moveCursorToEnd()
                    }
                }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_create_league_name,
            container, false)

        editLeagueName = fragmentView.findViewById(R.id.editLeagueName)
        editLeagueName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (activity is CreateLeagueActivity) {
                    createViewModel.league.name = editable.toString()
                    // Three or more characters marks the step as ready; for example "ab" posts
                    // false and "abc" posts true.
                    createViewModel.canProceed.postValue(editable.toString().length >= 3)
                } else {
                    updateViewModel.league.name = editable.toString()
                    updateViewModel.canSave.postValue(editable.toString().length >= 3)
                }
            }
        })

        return fragmentView
    }
}
