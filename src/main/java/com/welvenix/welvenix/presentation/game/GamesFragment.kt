/*
 * Shows the game list in a RecyclerView whose rows come from GameListViewModel.items, and it
 * rebuilds the adapter on each emission. A pull-to-refresh starts a fresh query for all games,
 * which is observed by a ScheduleGroupHandler built on the view model. onStart refreshes the
 * session and routes the result through a LeaguesLoadHandler bound to the same view model.
 * Selecting a game opens a bet dialog in MainActivity with this fragment as the TextListener, and
 * onValue later clears the bet on the matching row.
 */
package com.welvenix.welvenix.presentation.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R
import app.bet.network.GameRepository
import app.league.network2.SessionObserver
import app.games.model.Game
import app.bet.modal.TextListener
import app.game.list.*
import app.util.Utils
import d.Result

class GamesFragment : Fragment(), GameSelectListener, TextListener {


    /**
     * Set in onCreateView, which the fragment lifecycle runs before onStart reads viewModel.
     */
    private lateinit var viewModel: GameListViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_games, container, false)
        viewModel = ViewModelProvider(this).get(GameListViewModel::class.java)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            // Each pull adds a new forever observer to a new repository query.
            GameRepository().getAllGames().observeForever(ScheduleGroupHandler(viewModel))
        }
        swipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorSecondary
        )
        recyclerView = root.findViewById(R.id.gamesRecyclerView)
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        requireContext().getDrawable(R.drawable.divider)
            ?.let { dividerItemDecoration.setDrawable(it) }
        recyclerView.addItemDecoration(dividerItemDecoration)

        viewModel.items.observe(viewLifecycleOwner) {
            // Each emission replaces the old GameAdapter with a new one, and the refresh spinner
            // stops once data arrives.
            recyclerView.adapter = GameAdapter(it, this)
            swipeRefreshLayout.isRefreshing = false
        }
        return root
    }

    override fun onGameSelected(game: Game) {
        (requireActivity() as MainActivity).showBetDialog(this, game.id)
    }

    override fun onValue(gameId: String?) {
        // Expects the adapter that the items observer set in onCreateView.
        val adapter = recyclerView.adapter as GameAdapter
        if(gameId != null) {
            // Clear the bet of the matching game and redraw its row
            val index = adapter.games.indexOfFirst { (it as? BonusGame)?.game?.id == gameId }
            if(index >= 0) {
                val row = adapter.games[index]
                (row as? BonusGame)?.game?.bet = null
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val userLiveData = MutableLiveData<Result<Any>>()
        Utils.refreshSession().observeForever(SessionObserver<Any>(userLiveData))
        userLiveData.observeForever(LeaguesLoadHandler(viewModel))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
