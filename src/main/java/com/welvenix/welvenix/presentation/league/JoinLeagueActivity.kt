/*
 * Lets the user search leagues, open one, or start creating a new one. Each edit to the search
 * field stores the text as the view model's query and runs a search, and swipe-to-refresh and
 * every resume run it again. The results observer rebuilds the list and stops the refresh spinner.
 * Row taps return through onLeagueIdClicked, which starts the league detail screen; a league id
 * left in the session preferences is opened the same way during creation.
 */
package com.welvenix.welvenix.presentation.league

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.league.adapter.LeagueAdapter
import app.league.adapter.LeagueIdListener
import app.league.adapter.LeagueSearchViewModel
import app.home2.LeaguePositionItem
import com.welvenix.welvenix.R
import com.welvenix.welvenix.common.WelveNixApp
import com.welvenix.welvenix.presentation.league.create.CreateLeagueActivity
import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity

/**
 * Passed as the listener to each LeagueAdapter, so row taps arrive at onLeagueIdClicked.
 */
class JoinLeagueActivity : AppCompatActivity(), LeagueIdListener {

    lateinit var viewModel: LeagueSearchViewModel

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    lateinit var editSearch: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_league)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Scoped to this activity, so the view model and its query survive configuration changes
        // such as rotation.
        viewModel = ViewModelProvider(this).get(LeagueSearchViewModel::class.java)

        recyclerView = findViewById(R.id.leaguesRecyclerView)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener {
                viewModel.search()
            }
            setColorSchemeResources(R.color.colorPrimary, R.color.colorSecondary)
        }

        findViewById<Button>(R.id.btnCreateNewLeague).setOnClickListener {
            startActivity(Intent(this, CreateLeagueActivity::class.java))
        }

        editSearch = findViewById<EditText>(R.id.editSearch).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every edit, clearing included, sets the query (an empty string when cleared) and
                // searches at once, with no delay between keystrokes.
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.query = editable?.toString()
                    viewModel.search()
                }
            })
        }

        // A new adapter is built for each emitted list. The spinner is cleared here because swipe,
        // text and resume searches all end in this observer.
        viewModel.results.observe(this, Observer { leagues ->
            recyclerView.adapter = LeagueAdapter(
                leagues.map { league -> LeaguePositionItem(league) },
                this
            )
            swipeRefreshLayout.isRefreshing = false
        })

        // Open a league that was stored in the user session to be shown
        val sharedPreferences =
            WelveNixApp.getContext().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
        // When this session key holds a league id, its detail screen opens straight away on
        // creation. The key is removed once read, so the detail opens once.
        sharedPreferences.getString("needToShowLeague", null)
            ?.let { leagueId ->
                sharedPreferences.edit().remove("needToShowLeague").apply()
                // Reuses the row-tap path, so the stored league opens exactly as a tapped one
                // would.
                onLeagueIdClicked(leagueId)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Makes the toolbar's up arrow act like the back button and close this screen.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The detail screen gets the id under the "leagueId" extra, the same key the joined-leagues
     * fragment uses.
     */
    override fun onLeagueIdClicked(leagueId: String) {
        val intent = Intent(this, LeagueDetailActivity::class.java).apply {
            putExtra("leagueId", leagueId)
        }
        startActivity(intent)
    }

    /**
     * Runs after onCreate on first start as well, so the initial search happens here, and each
     * return, for example from league creation, refreshes the list.
     */
    override fun onResume() {
        super.onResume()
        viewModel.search()
    }
}
