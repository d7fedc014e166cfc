/*
 * Builds the home screen from four LiveData streams of LeaguesViewModel (upcoming games, finished
 * results, the user's leagues and top players), each with its own view and a progress bar that is
 * hidden once data arrives. onCreateView finds the views, configures the three horizontal lists
 * and registers observers tied to the view lifecycle. Both onResume and pull-to-refresh request a
 * reload with loadLeagues. Clicks from the adapters come back through the listener interfaces this
 * class implements and are forwarded to MainActivity or LeagueDetailActivity. The refresh spinner
 * is stopped only when the next-games list arrives.
 */
package com.welvenix.welvenix.presentation.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R
import app.games.model.Game
import app.games.model.League
import app.games.model.User
import app.bet.modal.TextListener
import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity
import app.player.PlayerRowView
import app.home2.*

class HomeFragment : Fragment(), OnBetClickListener, ResultCallbacks, TextListener {

    private lateinit var homeViewModel: LeaguesViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var nextGamesRecyclerView: RecyclerView
    private lateinit var nextGameProgressBar: ProgressBar

    private lateinit var resultGameTitle: TextView
    private lateinit var resultGamesRecyclerView: RecyclerView
    private lateinit var resultGameProgressBar: ProgressBar

    private lateinit var leaguesRecyclerView: RecyclerView
    private lateinit var leaguesProgressBar: ProgressBar
    private lateinit var topPlayersContainerView: LinearLayout
    private lateinit var topPlayersProgressBar: ProgressBar

    private lateinit var noLeagueContainer: View

    // Makes a list scroll horizontally and snap one item at a time. The blank_divider drawable
    // spaces the items. The scroll listener reads swipeRefreshLayout only when a scroll happens,
    // so it does not matter that the field is assigned later in onCreateView.
    private fun setupRecyclerView(recycler: RecyclerView) {
        recycler.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        requireContext().getDrawable(R.drawable.blank_divider)?.let { dividerItemDecoration.setDrawable(it) }
        recycler.addItemDecoration(dividerItemDecoration)
        PagerSnapHelper().attachToRecyclerView(recycler)
        recycler.isNestedScrollingEnabled = false

        // Pull-to-refresh is disabled while a horizontal list is being dragged
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    swipeRefreshLayout.isEnabled = false
                }
                // Flinging, which is the settling state, changes nothing, so refresh stays
                // disabled until the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    swipeRefreshLayout.isEnabled = true
                }

            }
        })
    }

    // The id may be null and is passed on as is under the "leagueId" extra. The cast assumes the
    // host activity is MainActivity and throws a ClassCastException otherwise.
    override fun onLeagueClicked(leagueId: String?) {
        (activity as MainActivity).apply {
            startActivity(Intent(this, LeagueDetailActivity::class.java).apply {
                putExtra("leagueId", leagueId)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the view model survives configuration changes but is not
        // shared with the activity.
        homeViewModel =
            ViewModelProvider(this).get(LeaguesViewModel::class.java)

        val root = inflater.inflate(R.layout.fragment_home, container, false)

        nextGamesRecyclerView = root.findViewById(R.id.nextGamesRecyclerView)
        setupRecyclerView(nextGamesRecyclerView)
        nextGameProgressBar = root.findViewById(R.id.nextGameProgressBar)

        resultGameTitle = root.findViewById(R.id.tvResultGameTitle)
        resultGamesRecyclerView = root.findViewById(R.id.resultGamesRecyclerView)
        setupRecyclerView(resultGamesRecyclerView)
        resultGameProgressBar = root.findViewById(R.id.resultGameProgressBar)

        leaguesRecyclerView = root.findViewById(R.id.leaguesRecyclerView)
        setupRecyclerView(leaguesRecyclerView)
        leaguesProgressBar = root.findViewById(R.id.leaguesProgressBar)
        noLeagueContainer = root.findViewById(R.id.noLeagueContainer)
        // Tapping the empty-league prompt goes to the same join flow as onAddLeagueClicked.
        noLeagueContainer.setOnClickListener {
            (activity as MainActivity).openJoinLeague()
        }

        topPlayersContainerView = root.findViewById(R.id.topPlayersContainerView)
        topPlayersProgressBar = root.findViewById(R.id.topPlayersProgressBar)

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                homeViewModel.loadLeagues()
            }
        })

        swipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorSecondary
        )

        // The integer picks the branch in GamesObserver: 0 for upcoming games, 1 for results.
        homeViewModel.nextGames.observe(viewLifecycleOwner, GamesObserver<List<Game>>(0, this))
        homeViewModel.resultGames.observe(viewLifecycleOwner, GamesObserver<List<Game>>(1, this))
        homeViewModel.myLeagues.observe(viewLifecycleOwner, object : Observer<List<League>> {
            override fun onChanged(leagues: List<League>) {
                leaguesProgressBar.setVisibility(View.GONE)

                if (leagues.isNotEmpty()) {
                    leaguesRecyclerView.setVisibility(View.VISIBLE)
                    noLeagueContainer.setVisibility(View.GONE)

                    // A new adapter is built on every emission. It holds one LeaguePositionItem
                    // per league plus a trailing EmptyLeagueItem, so 3 leagues give 4 rows.
                    leaguesRecyclerView.adapter = LeagueAdapter(
                        leagues.map {
                            LeaguePositionItem(it)
                        }.toList().plus(EmptyLeagueItem()), this@HomeFragment
                    )
                } else {
                    noLeagueContainer.setVisibility(View.VISIBLE)
                    leaguesRecyclerView.setVisibility(View.GONE)
                }
            }
        })
        homeViewModel.players.observe(viewLifecycleOwner, object : Observer<List<User>> {
            override fun onChanged(players: List<User>) {
                // Clears the old rows first so that repeated emissions do not stack duplicates.
                // Each row gets its zero-based position in the list, so the first player gets
                // index 0.
                topPlayersContainerView.removeAllViews()
                players.forEachIndexed { index, user ->
                    topPlayersContainerView.addView(
                        PlayerRowView(UserRankItem(index, user), requireContext())
                    )
                }
                topPlayersProgressBar.setVisibility(View.GONE)
            }
        })
        return root
    }

    // The fragment is handed over along with the game id. As a TextListener it receives the result
    // in onValue.
    override fun onBetClick(game: Game) {
        (activity as MainActivity).showBetDialog(this, game.id)
    }

    // Redraws only the row whose game matches the id. A null id is ignored, and an id not in the
    // list gives -1, which is skipped. This expects GamesObserver to have set the next-games
    // adapter already.
    override fun onValue(gameId: String?) {
        val adapter = nextGamesRecyclerView.getAdapter() as NextGamesAdapter
        if (gameId != null) {
            adapter.games.indexOfFirst {
                it.game.id == gameId
            }.let {
                if (it >= 0) adapter.notifyItemChanged(it)
            }
        }
    }

    override fun onAddLeagueClicked() {
        (activity as MainActivity).openJoinLeague()
    }

    companion object {
        // Observes a game list: kind 0 fills the next games, kind 1 the results
        class GamesObserver<T>(val kind: Int, val fragment: HomeFragment) : Observer<T> {
            /**
             * The cast of t is unchecked. It holds because both registered observers watch game
             * lists, and an unregistered kind throws.
             */
            override fun onChanged(t: T) {
                when (kind) {
                    0 -> {
                        val games = t as List<Game>
                        // Each game is paired with the view model's bonuses as they stand when
                        // this list arrives.
                        fragment.nextGamesRecyclerView.adapter =
                            NextGamesAdapter(
                                games.map { game ->
                                    BetState(
                                        game,
                                        fragment.homeViewModel.bonuses
                                    )
                                }
                                    .toList(),
                                fragment
                            )
                        fragment.nextGameProgressBar.setVisibility(View.GONE)
                        // Only this branch ends the pull-to-refresh animation. If next games never
                        // emit, the spinner keeps turning.
                        fragment.swipeRefreshLayout.isRefreshing = false
                    }

                    1 -> {
                        val games = t as List<Game>
                        // With no results, both the title and the list are hidden rather than
                        // showing an empty strip.
                        if (games.isNotEmpty()) {
                            fragment.resultGameTitle.setVisibility(View.VISIBLE)
                            fragment.resultGamesRecyclerView.setVisibility(View.VISIBLE)
                            fragment.resultGamesRecyclerView.adapter = ResultsAdapter(
                                games.map { game -> GameResultHolder(game) }.toList()
                            )
                        } else {
                            fragment.resultGameTitle.setVisibility(View.GONE)
                            fragment.resultGamesRecyclerView.setVisibility(View.GONE)
                        }
                        fragment.resultGameProgressBar.setVisibility(View.GONE)
                    }
                    else -> {
                        throw IllegalStateException()
                    }
                }

            }
        }
    }

    // Reloads every time the fragment returns to the foreground, for example after coming back
    // from LeagueDetailActivity, so the lists do not stay stale.
    override fun onResume() {
        super.onResume()
        homeViewModel.loadLeagues()
    }
}
