/*
 * Shows one league, routes each action on it to another screen or request, and reloads it when the
 * user comes back. onCreate wires the view model's id, listener and observer before onResume's
 * load, so each load ends in showLeague. showLeague rebuilds the member rows and shows the buttons
 * that fit the user's role. Joining and logo picking return through onActivityResult, told apart
 * by the request codes. The share link and a finished delete come back through onLinkOpened and
 * onLeagueDeleted, since this activity is the view model's listener.
 */
package com.welvenix.welvenix.presentation.league.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.games.model.League
import app.league.detail.DetailListener
import app.league.detail.IgnoreErrorHandler
import app.league.detail.LeagueDeleteHandler
import app.league.detail.LeagueDetailViewModel
import app.league.detail.LeagueRefreshHandler
import app.league.detail.LeagueUserItem
import app.league.detail.LinkClickHandler
import app.league.network.LeagueRepositoryImpl
import app.league.update.LeagueField
import app.league.user.network.DeleteLeagueUserObserver
import app.player.PlayerRowView
import app.util.Utils
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.ImagePickerMode
import com.esafirm.imagepicker.features.ReturnMode
import com.esafirm.imagepicker.model.Image
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.league.update.UpdateLeagueActivity
import com.welvenix.welvenix.presentation.league.user.create.CreateLeagueUserActivity
import com.welvenix.welvenix.presentation.league.user.update.UpdateLeagueUserActivity
import com.welvenix.welvenix.presentation.view.CountryView
import d.Result
import kotlin.jvm.internal.Ref

/**
 * One league (extra "leagueId"): its members in ranking order, its share link, and the actions of
 * a visitor (join), a member (pseudo, leave) and its creator (name, price, password, logo, delete).
 */
class LeagueDetailActivity : AppCompatActivity(), DetailListener {

    /**
     * Request codes that onActivityResult uses to tell a join answer from a picked logo, so they
     * must stay distinct.
     */
    companion object {
        const val REQUEST_JOIN = 1
        const val REQUEST_LOGO = 2
    }

    lateinit var viewModel: LeagueDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league_detail)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The id and listener are set before anything loads, because onResume's loadLeague follows
        // onCreate and reads them.
        viewModel = ViewModelProvider(this).get(LeagueDetailViewModel::class.java)
        viewModel.leagueId = intent.getStringExtra("leagueId")
        viewModel.listener = this
        // A null league is ignored, so the screen keeps what it last showed.
        viewModel.leagueData.observe(this) { league -> league?.let { showLeague(it) } }

        findViewById<Button>(R.id.btnShareLink).setOnClickListener {
            // The league's link goes through the dynamic-link lookup, which hands it to onLinkOpened.
            val link = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.league_link, viewModel.leagueId)))
            FirebaseDynamicLinks.getInstance().getDynamicLink(link)
                .addOnSuccessListener(this, LinkClickHandler<Any>(viewModel))
                .addOnFailureListener(this, IgnoreErrorHandler.INSTANCE)
        }
        findViewById<Button>(R.id.btnJoinLeague).setOnClickListener { joinLeague() }
        // With no member row for the current user, the extra is null.
        findViewById<Button>(R.id.btnUpdatePseudo).setOnClickListener {
            startActivity(Intent(this, UpdateLeagueUserActivity::class.java)
                .putExtra("leagueUserId", myLeagueUser()?.id))
        }
        findViewById<Button>(R.id.btnEditName).setOnClickListener { updateLeague(LeagueField.leagueName) }
        findViewById<Button>(R.id.btnEditPrice).setOnClickListener { updateLeague(LeagueField.price) }
        findViewById<Button>(R.id.btnEditPassword).setOnClickListener { updateLeague(LeagueField.password) }
        // Exactly one image is picked, and its result comes back under REQUEST_LOGO.
        findViewById<Button>(R.id.btnUpdateLogo).setOnClickListener {
            val config = ImagePickerConfig()
            config.mode = ImagePickerMode.SINGLE
            config.theme = R.style.ImagePickerTheme
            config.returnMode = ReturnMode.ALL
            startActivityForResult(ImagePicker.createIntent(this, config), REQUEST_LOGO)
        }
        // Only a member has a row to remove; otherwise the tap does nothing. The session is
        // refreshed first. DeleteLeagueUserObserver then gets the member and the shared holder,
        // and LeagueDeleteHandler watches the holder's LiveData for the outcome.
        findViewById<Button>(R.id.btnLeaveLeague).setOnClickListener {
            myLeagueUser()?.let { me ->
                val result = Ref.ObjectRef<MutableLiveData<Result<*>>>()
                result.element = MutableLiveData()
                Utils.refreshSession().observeForever(DeleteLeagueUserObserver<Any>(me, result))
                // Registering this after the request starts loses nothing, because LiveData hands
                // its latest value to an observer once the observer becomes active.
                result.element.observe(this, LeagueDeleteHandler<Any>(viewModel))
            }
        }
    }

    /**
     * This also runs right after onCreate, so it is the first load too.
     */
    override fun onResume() {
        super.onResume()
        // Reloads on every return, so joins and updates made on the screens opened here show.
        viewModel.loadLeague()
    }

    /**
     * Null when no league is loaded yet or when the user has no row in it.
     */
    private fun myLeagueUser() = viewModel.leagueData.value?.leaguesUsers?.firstOrNull { it.isMe }

    private fun showLeague(league: League) {
        findViewById<TextView>(R.id.tvLeagueName).text = league.name
        findViewById<TextView>(R.id.tvLeaguePrice).text = league.price
        // The count picks the plural form and fills it in: 1 takes the singular, and 3 takes the
        // plural with 3 inserted.
        findViewById<TextView>(R.id.tvNbPlayer).text =
            resources.getQuantityString(R.plurals.members, league.leaguesUsers.size, league.leaguesUsers.size)
        findViewById<CountryView>(R.id.leagueAvatarView).loadImage(league.blazon)

        // The backend lists the members in ranking order, so the index is the position.
        val members = findViewById<LinearLayout>(R.id.membersContainer)
        // Clearing first keeps each reload from appending a second set of rows.
        members.removeAllViews()
        league.leaguesUsers.forEachIndexed { position, leagueUser ->
            members.addView(PlayerRowView(LeagueUserItem(position, leagueUser), this))
        }

        // Visitors see only Join, and members see the pseudo and leave buttons. A creator also
        // sees the four edit buttons, and the leave button reads delete. Leave needs isMember, so
        // isCreator alone does not show it.
        val visibleIf = { shown: Boolean -> if (shown) View.VISIBLE else View.GONE }
        findViewById<View>(R.id.btnJoinLeague).visibility = visibleIf(!league.isMember)
        findViewById<View>(R.id.btnUpdatePseudo).visibility = visibleIf(league.isMember)
        findViewById<Button>(R.id.btnLeaveLeague).apply {
            visibility = visibleIf(league.isMember)
            setText(if (league.isCreator) R.string.delete_league else R.string.leave_league)
        }
        for (id in listOf(R.id.btnEditName, R.id.btnEditPrice, R.id.btnEditPassword, R.id.btnUpdateLogo)) {
            findViewById<View>(id).visibility = visibleIf(league.isCreator)
        }
    }

    /** A private league asks for its password first. */
    private fun joinLeague() {
        // Nothing happens before the league has loaded.
        val league = viewModel.leagueData.value ?: return
        val intent = Intent(this, CreateLeagueUserActivity::class.java).putExtra("leagueId", league.id)
        if (!league.isPrivate) {
            startActivityForResult(intent, REQUEST_JOIN)
            return
        }
        val editPassword = EditText(this)
        // The password variation masks the typed text.
        editPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editPassword.setHint(R.string.league_password_hint)
        // Only the positive button starts the join, carrying the typed password; closing the
        // dialog leaves the screen as it was.
        AlertDialog.Builder(this)
            .setTitle(R.string.join_league)
            .setView(editPassword)
            .setPositiveButton(R.string.join_league) { _, _ ->
                startActivityForResult(intent.putExtra("password", editPassword.text.toString()), REQUEST_JOIN)
            }
            .show()
    }

    /**
     * The step extra is the field's ordinal, so reordering LeagueField changes which step
     * UpdateLeagueActivity receives.
     */
    private fun updateLeague(field: LeagueField) {
        startActivity(Intent(this, UpdateLeagueActivity::class.java)
            .putExtra("leagueId", viewModel.leagueId)
            .putExtra("step", field.ordinal))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any answer other than 400 hides the message, so a later successful join clears an
        // earlier error.
        if (requestCode == REQUEST_JOIN) {
            // CreateLeagueUserActivity answers 400 when the backend refused the join.
            findViewById<View>(R.id.tvJoinError).visibility = if (resultCode == 400) View.VISIBLE else View.GONE
        } else if (requestCode == REQUEST_LOGO && resultCode == Activity.RESULT_OK) {
            // Takes the first picked image. Missing data, an empty list or no loaded league skip
            // the upload.
            val image = data?.getParcelableArrayListExtra<Image>("selectedImages")?.firstOrNull()
            val league = viewModel.leagueData.value
            if (image != null && league != null) {
                // Once the upload answers, LeagueRefreshHandler is handed the view model and the
                // league id.
                LeagueRepositoryImpl().uploadLogo(league, image.path)
                    .observe(this, LeagueRefreshHandler<Any>(viewModel, league.id))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar's up arrow behaves like back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onLinkOpened(link: String) {
        // The link is put into the share text and offered through the system chooser.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_league_text, link))
        startActivity(Intent.createChooser(share, getString(R.string.share_league)))
    }

    override fun onLeagueDeleted() {
        // The league is gone, so the screen closes.
        finish()
    }
}
