/*
 * Price page shared by the league create and update flows, with the host activity choosing the
 * mode. In a CreateLeagueActivity the text goes to CreateLeagueViewModel. Anywhere else it goes to
 * UpdateLeagueViewModel, whose priceText is also pushed back into the field. Fragment ordering
 * runs onCreateView before onViewCreated and onResume, so editPrice exists when they use it. The
 * text watcher reads only the view model that onViewCreated set up for the current mode.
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
import androidx.lifecycle.ViewModelProvider
import app.league.update.UpdateLeagueViewModel
import app.extensions.SessionPrefs.moveCursorToEnd
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.create.CreateLeagueActivity

class LeaguePriceFragment : Fragment() {

    private lateinit var createViewModel: CreateLeagueViewModel
    private lateinit var updateViewModel: UpdateLeagueViewModel
    private lateinit var editPrice: EditText

    override fun onResume() {
        super.onResume()
        editPrice.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (activity is CreateLeagueActivity) {
            createViewModel = ViewModelProvider(requireActivity())[CreateLeagueViewModel::class.java]
        } else {
            updateViewModel = ViewModelProvider(requireActivity())[UpdateLeagueViewModel::class.java]
            // Setting the text fires the watcher, which copies it into league.price and sets
            // canSave; the cursor then moves to the end for further typing.
            updateViewModel.priceText.observe(viewLifecycleOwner) { value ->
                editPrice.setText(value)
                editPrice.moveCursorToEnd()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View =
            inflater.inflate(R.layout.fragment_create_league_price, container, false)
        editPrice = rootView.findViewById(R.id.editPrice)
        editPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The mode is worked out again on each edit with the same activity check as
                // onViewCreated, so the lateinit model read below is the one that was assigned.
                val isCreateMode = activity is CreateLeagueActivity

                if (isCreateMode) {
                    createViewModel.league.price = s.toString()
                    // Only emptiness is checked: "0" and "abc" both allow proceeding, and clearing
                    // the field blocks it.
                    createViewModel.canProceed.value = s.toString().isNotEmpty()
                } else {
                    updateViewModel.league.price = s.toString()
                    updateViewModel.canSave.value = s.toString().isNotEmpty()
                }
            }
        })
        return rootView
    }
}
