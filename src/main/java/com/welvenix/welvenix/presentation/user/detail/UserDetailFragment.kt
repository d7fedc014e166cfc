/*
 * Shows the user's profile: name, avatar, score, league count and a horizontally paged list of
 * leagues, all taken from the live data of a fragment-scoped HomeViewModel. Data reloads through
 * loadHome on every resume and when UpdateUserActivity returns RESULT_OK. Picking an avatar
 * launches the image picker under request 553, and the first chosen image is uploaded through
 * UserApi with GamesRefreshHandler observing the upload. The options menu appears only while
 * logged in and either opens UpdateUserActivity or logs out by clearing the "UserSession"
 * preferences and restarting the host. Several handlers cast the host to MainActivity, so it must
 * be one.
 */
package com.welvenix.welvenix.presentation.user.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.league.network2.UserApi
import app.games.model.League
import app.home2.LeagueItemBase
import app.home2.EmptyLeagueItem
import app.home2.LeagueAdapter
import app.home2.LeaguePositionItem
import app.home2.ResultCallbacks
import app.home.GamesRefreshHandler
import app.home.HomeViewModel
import app.extensions.SessionPrefs
import app.session.SessionPreferences
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.ImagePickerMode
import com.esafirm.imagepicker.features.ReturnMode
import com.esafirm.imagepicker.model.Image
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R
import com.welvenix.welvenix.common.WelveNixApp
import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity
import com.welvenix.welvenix.presentation.user.rules.GameRulesActivity
import com.welvenix.welvenix.presentation.user.update.UpdateUserActivity
import com.welvenix.welvenix.presentation.view.AvatarView
import androidx.recyclerview.widget.PagerSnapHelper

/**
 * ResultCallbacks is passed to LeagueAdapter, which reports league taps and add taps back here.
 */
class UserDetailFragment : Fragment(), ResultCallbacks {


    lateinit var userDetailViewModel: HomeViewModel

    lateinit var userAvatarView: AvatarView
    lateinit var btnUpdateAvatar: Button
    lateinit var tvUserName: TextView
    lateinit var tvPoints: TextView
    lateinit var tvNbLeagues: TextView
    lateinit var leaguesRecyclerView: RecyclerView
    lateinit var leaguesProgressBar: ProgressBar
    lateinit var noLeagueContainer: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The provider is scoped to this fragment, so the view model outlives rotation but is not
        // shared with the activity.
        userDetailViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        val rootView = inflater.inflate(R.layout.fragment_user_detail, container, false)

        userAvatarView = rootView.findViewById(R.id.userAvatarView)
        btnUpdateAvatar = rootView.findViewById(R.id.btnUpdateAvatar)
        tvUserName = rootView.findViewById(R.id.tvUserName)
        tvPoints = rootView.findViewById(R.id.tvPoints)
        tvNbLeagues = rootView.findViewById(R.id.tvNbLeagues)
        leaguesRecyclerView = rootView.findViewById(R.id.leaguesRecyclerView)
        leaguesRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val divider = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.blank_divider)?.let {
            divider.setDrawable(it)
        }

        leaguesRecyclerView.addItemDecoration(divider)

        val helper = PagerSnapHelper()
        // The snap helper makes a fling settle on one league card, like a pager.
        helper.attachToRecyclerView(leaguesRecyclerView)

        leaguesRecyclerView.isNestedScrollingEnabled = false
        leaguesProgressBar = rootView.findViewById(R.id.leaguesProgressBar)
        noLeagueContainer = rootView.findViewById(R.id.noLeagueContainer)
        noLeagueContainer.setOnClickListener {
            // If the host is not MainActivity, this cast throws ClassCastException.
            val activity = activity as MainActivity
            activity.openJoinLeague()
        }

        btnUpdateAvatar.setOnClickListener {
            val config = ImagePickerConfig()
            config.mode = ImagePickerMode.SINGLE
            config.theme = R.style.ImagePickerTheme
            config.returnMode = ReturnMode.ALL
            // onActivityResult matches request code 553 to pick up the chosen image.
            startActivityForResult(ImagePicker.createIntent(requireActivity(), config),
                553
            )
        }

        rootView.findViewById<Button>(R.id.seeGameRules).setOnClickListener {
            startActivity(Intent(requireActivity(), GameRulesActivity::class.java))
        }

        // The observers use viewLifecycleOwner, so they are dropped with the view and registered
        // again on each onCreateView.
        userDetailViewModel.name.observe(viewLifecycleOwner) {
            tvUserName.text = it
        }

        userDetailViewModel.avatar.observe(viewLifecycleOwner) {
            if (it != null) {
                userAvatarView.loadImage(it)
            } else {
                // With no avatar image, the view falls back to the name's current value, which is
                // still null if the name has not arrived yet.
                userAvatarView.setShortName(userDetailViewModel.name.value)
            }
        }

        userDetailViewModel.score.observe(viewLifecycleOwner) {
            tvPoints.text = it
        }

        userDetailViewModel.leagueCount.observe(viewLifecycleOwner) {
            tvNbLeagues.text = it
        }

        userDetailViewModel.leagues.observe(viewLifecycleOwner, object : Observer<List<League>> {
            override fun onChanged(leagues: List<League>) {
                // The spinner hides on the first emission, whether or not the list is empty.
                leaguesProgressBar.visibility = View.GONE
                if (leagues.isNotEmpty()) {
                    leaguesRecyclerView.visibility = View.VISIBLE
                    noLeagueContainer.visibility = View.GONE
                    // Each emission builds a new adapter; two leagues become three items, the last
                    // being an EmptyLeagueItem.
                    val items =
                        leagues.map { LeaguePositionItem(it) }
                            .toMutableList<LeagueItemBase>()
                    items.add(EmptyLeagueItem())
                    leaguesRecyclerView.adapter =
                        LeagueAdapter(
                            items,
                            this@UserDetailFragment
                        )
                } else {
                    noLeagueContainer.visibility = View.VISIBLE
                    leaguesRecyclerView.visibility = View.GONE
                }
            }
        })

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Because the reload runs on every resume, returning from the picker or from
        // UpdateUserActivity also reloads.
        userDetailViewModel.loadHome()
    }

    override fun onLeagueClicked(leagueId: String) {
        val activity = activity as MainActivity
        val intent = Intent(activity, LeagueDetailActivity::class.java)
        intent.putExtra("leagueId", leagueId)
        // Starting from the host activity means no result comes back to this fragment.
        activity.startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item returns true, including unlisted ones, so none reach the default handling.
        return when (item.itemId) {
            R.id.updatePseudo -> {
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        UpdateUserActivity::class.java
                    ), 100
                )
                true
            }

            R.id.logout -> {
                // The whole "UserSession" preferences file is cleared; the KTX edit applies it
                // asynchronously.
                WelveNixApp.getContext().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
                    .edit {
                        clear()
                    }
                val activity = requireActivity() as MainActivity
                // The host finishes and restarts with its own intent, so it is rebuilt after the
                // session is cleared; both zero transitions suppress the exit and enter
                // animations.
                activity.finish()
                activity.overridePendingTransition(0, 0)
                activity.startActivity(activity.intent)
                activity.overridePendingTransition(0, 0)
                true
            }

            else -> true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // A logged-out user gets no menu, so updatePseudo and logout cannot be chosen.
        if (SessionPrefs.isLoggedIn(SessionPreferences)) {
            inflater.inflate(R.menu.user_menu, menu)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request 100 comes from the updatePseudo item; with RESULT_OK, this branch and the
            // else-if below both call loadHome.
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    userDetailViewModel.loadHome()
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 553) {
                // The picker returns the selected images; the first one becomes the avatar
                val images = data?.getParcelableArrayListExtra<Image>("selectedImages")
                val image = images?.firstOrNull()
                // A cancelled pick or an empty selection uploads nothing.
                if (image != null) {
                    // The upload takes the image's file path; GamesRefreshHandler observes the
                    // returned live data with the view model.
                    UserApi().uploadAvatar(userDetailViewModel.user, image.path)
                        .observeForever(GamesRefreshHandler(userDetailViewModel))
                }
            } else if (requestCode == 100) {
                userDetailViewModel.loadHome()
            }
        }
    }

    /**
     * This opens league joining in MainActivity, the same as tapping the empty-state container.
     */
    override fun onAddLeagueClicked() {
        (activity as MainActivity).openJoinLeague()
    }

}
