/*
 * Lets the user make a league private and enter its password, in either the create or the update
 * flow. The host activity picks the shared view model: CreateLeagueViewModel under
 * CreateLeagueActivity, otherwise UpdateLeagueViewModel, whose isPrivate drives the switch and
 * attaches a password observer. The switch listener and the password watcher both write into that
 * model's league and post a readiness flag, canProceed or canSave. The switch also swaps the
 * label, shows or hides the lock container and toggles the keyboard. onCreateView assigns every
 * view before the lifecycle callbacks use them.
 */
package app.league.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.extensions.SessionPrefs.hideKeyboard
import app.extensions.SessionPrefs.showKeyboard
import app.league.update.UpdateLeagueViewModel
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.create.CreateLeagueActivity

class CreateLeaguePasswordFragment : Fragment(){
    private lateinit var createViewModel:CreateLeagueViewModel
    private lateinit var updateViewModel:UpdateLeagueViewModel
    private lateinit var switchPrivateLeague:Switch
    private lateinit var tvPrivateLeague:TextView
    private lateinit var lockViewContainer:View
    /**
     * Unlike the other views, this field is not private, so code outside this fragment can reach
     * it.
     */
    lateinit var editPassword:EditText

    override fun onStart() {
        super.onStart()
        // The fragment starts with the keyboard hidden; the switch listener shows it when private
        // is chosen.
        editPassword.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(activity is CreateLeagueActivity) {
            createViewModel = ViewModelProvider(requireActivity())
                    .get<CreateLeagueViewModel>(CreateLeagueViewModel::class.java)
        } else{
            updateViewModel = ViewModelProvider(requireActivity()).get<UpdateLeagueViewModel>(UpdateLeagueViewModel::class.java)
            updateViewModel.isPrivate.observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {
                    // The same password observer serves every emission; observing it again is a no-op.
                    private val passwordObserver = TitleObserver<Any>(this@CreateLeaguePasswordFragment)

                    override fun onChanged(it: Boolean) {
                        // When the value differs from the current state, setting isChecked fires
                        // onCheckedChanged, so the label, the lock container, the keyboard and
                        // canSave follow the stored privacy value.
                        switchPrivateLeague.isChecked = it
                        updateViewModel.password.observe(
                            viewLifecycleOwner,
                            passwordObserver)
                    }
                }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_create_league_password, container, false)

        switchPrivateLeague = fragmentView.findViewById(R.id.switchPrivateLeague)
        tvPrivateLeague = fragmentView.findViewById(R.id.tvPrivateLeague)
        lockViewContainer = fragmentView.findViewById(R.id.lockViewContainer)
        editPassword=fragmentView.findViewById(R.id.editPassword)
        switchPrivateLeague.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                // A public league can always proceed; a private one needs a password
                if (activity is CreateLeagueActivity) {
                    val viewModel: CreateLeagueViewModel = this@CreateLeaguePasswordFragment.createViewModel
                    viewModel.league.isPrivate = isChecked
                    // For example, turning the switch on with password null or "" posts false and
                    // with "abc" posts true; turning it off posts true whatever the password.
                    viewModel.canProceed.postValue(!isChecked || viewModel.league.password?.isNotEmpty() ?: false)
                } else {
                    updateViewModel.league.isPrivate =isChecked
                    updateViewModel.canSave.postValue(!isChecked || updateViewModel.league.password?.isNotEmpty() ?: false)
                }

                if (isChecked) {
                    tvPrivateLeague.setText(R.string.private_league)
                    lockViewContainer.visibility = View.VISIBLE
                    editPassword.showKeyboard()
                }
                else {
                    tvPrivateLeague.setText(R.string.public_league)
                    // GONE takes the lock container out of the layout for a public league, so it
                    // leaves no blank space.
                    lockViewContainer.visibility = View.GONE
                    editPassword.hideKeyboard()
                }
            }
        })

        editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (activity is CreateLeagueActivity) {
                    createViewModel.league.password = editable.toString()
                    // Readiness here checks only for a non-empty password, whatever the switch
                    // state: "a" posts true and "" posts false.
                    createViewModel.canProceed.postValue(editable.toString().isNotEmpty())
                } else {
                    updateViewModel.league.password = editable.toString()
                    updateViewModel.canSave.postValue(editable.toString().isNotEmpty())
                }
            }
        })

        return fragmentView
    }
}
