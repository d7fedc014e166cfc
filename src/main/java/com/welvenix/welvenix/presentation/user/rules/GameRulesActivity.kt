/*
 * Shows the rules layout under its own title, with the toolbar's up arrow acting like back.
 */
package com.welvenix.welvenix.presentation.user.rules

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.welvenix.welvenix.R

/** Shows the game rules (R.string.game_rules). */
class GameRulesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rules)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is set after setSupportActionBar, which must run first for supportActionBar to
        // be non-null.
        supportActionBar?.setTitle(R.string.game_rules_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
