/*
 * Shows the leagues the user has joined, or an empty-state panel when there are none. The view
 * model loads leagues on every resume and on swipe-to-refresh, and the results observer switches
 * between the list and the empty state and rebuilds the adapter. Row taps come back through
 * onLeagueIdClicked and open the league detail screen. The empty panel and the add button both go
 * through ActionClickListener to MainActivity.openJoinLeague.
 */
package com.welvenix.welvenix.presentation.league

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.league.adapter.JoinedLeagueAdapter
import app.league.adapter.LeagueIdListener
import app.league.adapter.LeagueListViewModel
import app.home2.LeaguePositionItem
import com.welvenix.welvenix.MainActivity
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity

class JoinedLeaguesFragment : Fragment(), LeagueIdListener {

    lateinit var viewModel: LeagueListViewModel

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    lateinit var noLeagueContainer: View

    lateinit var btnAddLeague: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_joined_leagues, container, false)
        // Scoped to the fragment, so it outlives view recreation while the fragment itself stays.
        viewModel = ViewModelProvider(this).get(LeagueListViewModel::class.java)

        swipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener {
                viewModel.loadLeagues()
            }
            setColorSchemeResources(R.color.colorPrimary, R.color.colorSecondary)
        }

        recyclerView = root.findViewById(R.id.leaguesRecyclerView)
        // The custom divider drawable replaces the default only when the resource resolves to a
        // non-null drawable.
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            ).apply { requireContext().getDrawable(R.drawable.divider)?.let { setDrawable(it) } }
        )
        // Codes 0 and 1 both lead to the join-league screen.
        noLeagueContainer = root.findViewById<View>(R.id.noLeagueContainer).apply {
            setOnClickListener(ActionClickListener(0, this@JoinedLeaguesFragment))
        }
        btnAddLeague = root.findViewById<View>(R.id.btnAddLeague).apply {
            setOnClickListener(ActionClickListener(1, this@JoinedLeaguesFragment))
        }
        // Bound to viewLifecycleOwner so the observer is removed with the view, and a recreated
        // view does not add a second one.
        viewModel.results.observe(viewLifecycleOwner, Observer { leagueList ->
            if (leagueList.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                noLeagueContainer.visibility = View.GONE
                btnAddLeague.visibility = View.VISIBLE

                recyclerView.adapter =
                    JoinedLeagueAdapter(leagueList.map { LeaguePositionItem(it) }, this@JoinedLeaguesFragment)
            } else {
                recyclerView.visibility = View.GONE
                noLeagueContainer.visibility = View.VISIBLE
                btnAddLeague.visibility = View.GONE
            }
            // Cleared in both branches, so a refresh that returns nothing still stops the spinner.
            swipeRefreshLayout.isRefreshing = false
        })

        return root
    }

    override fun onResume() {
        super.onResume()
        // Also makes the first load, because the observer is set up in onCreateView before this
        // runs.
        viewModel.loadLeagues()
    }

    override fun onLeagueIdClicked(leagueId: String) {
        Intent(requireActivity(), LeagueDetailActivity::class.java).apply {
            putExtra("leagueId", leagueId)
            startActivity(this)
        }
    }

    /**
     * The id picks the action. The cast requires that the fragment be hosted by MainActivity when
     * it is clicked.
     */
    class ActionClickListener(
        private val id: Int,
        private val fragment: JoinedLeaguesFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (id) {
                0 -> (fragment.activity as MainActivity).openJoinLeague()
                1 -> (fragment.activity as MainActivity).openJoinLeague()
            }
        }
    }
}
