/*
 * Builds one player row from a PlayerViewModel. The constructor inflates row_player into this
 * LinearLayout, looks up its child views and fills in avatar, position, name and score once, with
 * nothing here refreshing them later. The current user's row gets the user rank circle,
 * secondary-colour text and light backgrounds, while other players get the plain rank circle and
 * darker styling.
 */
package app.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.view.CountryView

class PlayerRowView(private val playerViewModel: PlayerViewModel, context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs) {

    var playerAvatarView: CountryView
    var tvPlayerPosition: TextView
    var tvPlayerName: TextView
    var tvPlayerPoints: TextView
    var containerView: View

    init {
        // Inflation must come first, because the findViewById calls below search the children it
        // adds to this layout.
        LinearLayout.inflate(context, R.layout.row_player, this)
        playerAvatarView = findViewById(R.id.playerAvatarView)
        playerAvatarView.loadImage(playerViewModel.avatar())
        tvPlayerPosition = findViewById(R.id.tvPlayerPosition)
        tvPlayerPosition.text = playerViewModel.positionLabel()
        tvPlayerName = findViewById(R.id.tvPlayerName)
        tvPlayerName.text = playerViewModel.pseudo()
        tvPlayerPoints = findViewById(R.id.tvPlayerPoints)
        tvPlayerPoints.text = playerViewModel.scoreLabel()
        containerView = findViewById(R.id.containerView)

        // Both branches set the same five properties, so every row ends with one consistent style
        // whichever branch runs.
        if (playerViewModel.isMe()) {
            tvPlayerPosition.background = context.getDrawable(R.drawable.rank_user_circle)
            tvPlayerName.setTextColor(context.getColor(R.color.colorSecondary))
            tvPlayerPoints.setTextColor(context.getColor(R.color.colorSecondary))
            containerView.setBackgroundColor(context.getColor(R.color.backgroundLight))
            playerAvatarView.background = context.getDrawable(R.drawable.bg_circle_gray)
        } else {
            tvPlayerPosition.background = context.getDrawable(R.drawable.rank_circle)
            tvPlayerName.setTextColor(context.getColor(R.color.textPrimaryLight))
            tvPlayerPoints.setTextColor(context.getColor(R.color.textPrimaryLight))
            containerView.setBackgroundColor(context.getColor(R.color.leagueUserBackground))
            playerAvatarView.background = context.getDrawable(R.drawable.bg_circle_dark_gray)
        }
    }
}
