/*
 * Bottom sheet that offers login or sign-up. Each button gets a ButtonClickListener carrying an
 * index and this dialog. On a click, the listener starts the matching activity from the host
 * activity and then dismisses the sheet.
 */
package app.user.connect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.user.login.LoginActivity
import com.welvenix.welvenix.presentation.user.signup.SignUpActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ConnectModalFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_connect_modal, container, false)

        // Index 0 is bound to the login button and 1 to sign-up; these values select the branch in
        // onClick.
        rootView.findViewById<Button>(R.id.btnLogin)
            .setOnClickListener(ButtonClickListener(0, this))
        rootView.findViewById<Button>(R.id.btnSignUp)
            .setOnClickListener(ButtonClickListener(1, this))

        return rootView
    }

    /**
     * Index 0 opens LoginActivity and 1 opens SignUpActivity; any other index throws
     * IllegalStateException on click, so only these two may be passed.
     */
    class ButtonClickListener(private val index: Int, private val dialog: ConnectModalFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    dialog.requireActivity().startActivity(Intent(dialog.requireActivity(), LoginActivity::class.java))
                    dialog.dismiss()
                }
                1 -> {
                    dialog.requireActivity().startActivity(Intent(dialog.requireActivity(), SignUpActivity::class.java))
                    dialog.dismiss()
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
