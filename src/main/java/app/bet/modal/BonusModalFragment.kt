/*
 * Shows a bottom sheet where the user picks a times-two or times-three bonus for a bet, or none.
 * onCreateView reads the user's bonuses and the bet's current bonus from the arguments, builds
 * availableBonus with one entry per type, moves the selection to the current bonus's type and
 * draws the views. Taps on the side cards change currentPosition and redraw. The use and skip
 * buttons send the choice to listener and close the sheet. All views are bound in onCreateView, so
 * the click handlers and refreshBonusViews depend on it having run first.
 */
package app.bet.modal

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.games.model.Bonus
import app.games.model.BonusType
import com.welvenix.welvenix.R

internal class BonusModalFragment : BottomSheetDialogFragment() {

    /**
     * Set from the "usersBonus" argument; addAvailableBonus writes counts into these same objects
     * through their value.
     */
    private var usersBonus = ArrayList<Bonus>()
    private var availableBonus = ArrayList<Bonus>()
    /**
     * The bonus already on the bet, or null; its type picks the starting card, and it tells the
     * one active bonus that may be counted again apart from bonuses active elsewhere.
     */
    private var currentBonus: Bonus? = null
    /**
     * Always 0 or 1, used as an index into availableBonus; it stays 0 when there is no current
     * bonus.
     */
    private var currentPosition = 0
    /**
     * Receives the choice from the two buttons; while it is null those buttons only close the
     * sheet.
     */
    var listener: LeagueSelectListener? = null

    /**
     * Adds the user's first bonus of this type to availableBonus, and sets its value to how many
     * of that type can be chosen now. If the user holds none of the type, a bonus of that type with
     * a count of zero is added, so index 0 is always times two and index 1 times three.
     */
    private fun addAvailableBonus(bonusType: BonusType) {
        val bonus = usersBonus.firstOrNull { it.type == bonusType }
        bonus?.apply {
            // Counts the inactive bonuses of the type, plus an active one only if it is the bet's
            // current bonus. Example: with three times-two bonuses, A active and current, B active
            // on another bet and C inactive, value becomes 2 (A and C).
            val correctBonus = usersBonus.filter {
                it.type == bonusType && if (it.active) {
                    currentBonus?.id == it.id
                } else {
                    true
                }
            }
            value = correctBonus.size
        }
        // The placeholder keeps the two-entry layout when the user holds none of the type, and its
        // count of zero disables the use button.
        availableBonus.add(bonus ?: Bonus("", bonusType, false, 0))
    }

    // index: 0 selects the left bonus, 1 the right one, 2 uses the selected bonus, 3 uses none
    class BonusClickListener(
        private val index: Int,
        private val fragment: BonusModalFragment,
    ) : View.OnClickListener {
        /**
         * The when is the method's value, so each branch has to end in Unit.
         */
        override fun onClick(view: View) = when (index) {
            0 -> {
                fragment.run {
                    // The left card shows times two only while times three is selected, so a tap
                    // on it switches back to index 0.
                    currentPosition = 0
                    refreshBonusViews()
                }
            }
            1 -> {
                fragment.run {
                    currentPosition = 1
                    refreshBonusViews()
                }
            }
            2 -> {
                fragment.apply {
                    // availableBonus holds both types, so currentPosition 0 or 1 is always there.
                    val bonusSelected = availableBonus[currentPosition]
                    // A zero count does nothing here, and the button is disabled in that case
                    // anyway.
                    if (bonusSelected.value > 0) {
                        // Choosing the type already on the bet keeps the current bonus and only
                        // closes the sheet.
                        if (currentBonus?.type != bonusSelected.type) {
                            // Because the type differs from the current bonus, every counted bonus
                            // is inactive, so with a count above zero this search finds one.
                            listener?.onBonusSelected(usersBonus.firstOrNull { it.type == bonusSelected.type && !it.active })
                        }
                        dismiss()
                    }
                }
                // apply returns the fragment, so Unit is given as this branch's value.
                Unit
            }
            3 -> {
                fragment.run {
                    // Null asks the listener to clear the bonus from the bet.
                    listener?.onBonusSelected(null)
                    dismiss()
                }
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * Uses fixed indexes 0 and 1 of availableBonus, which addAvailableBonus always fills.
     */
    private fun refreshBonusViews() {
        // Position 0 puts times two in the centre card and times three on the right; position 1
        // mirrors this, with times two on the left.
        when (currentPosition) {
            0 -> {
                unselectedLeftBonus.visibility = View.GONE
                tvUnselectedLeftAvailableBonus.visibility = View.GONE

                unselectedRightBonus.visibility = View.VISIBLE
                tvUnselectedRightAvailableBonus.visibility = View.VISIBLE

                tvSelectedAvailableBonus.text = availableBonus[0].value.toString()
                tvSelectedBonus.text = availableBonus[0].symbol()

                tvUnselectedRightAvailableBonus.text = availableBonus[1].value.toString()
                tvUnselectedRightBonus.text = availableBonus[1].symbol()

                tvBonusTitle.setText(R.string.bonus_times_two_title)
                tvBonusDetail.setText(R.string.bonus_times_two_detail)
            }
            1 -> {
                unselectedLeftBonus.visibility = View.VISIBLE
                tvUnselectedLeftAvailableBonus.visibility = View.VISIBLE

                unselectedRightBonus.visibility = View.GONE
                tvUnselectedRightAvailableBonus.visibility = View.GONE

                tvSelectedAvailableBonus.text = availableBonus[1].value.toString()
                tvSelectedBonus.text = availableBonus[1].symbol()

                tvUnselectedLeftAvailableBonus.text = availableBonus[0].value.toString()
                tvUnselectedLeftBonus.text = availableBonus[0].symbol()

                tvBonusTitle.setText(R.string.bonus_times_three_title)
                tvBonusDetail.setText(R.string.bonus_times_three_detail)
            }
        }

        btnUseThisBonus.apply {
            // This is set before the tint because the tint reads isEnabled; requireContext throws
            // if the fragment is not attached.
            isEnabled = availableBonus[currentPosition].value > 0
            backgroundTintList = if (isEnabled) {
                ColorStateList.valueOf(requireContext().getColor(R.color.colorAccent))
            } else {
                ColorStateList.valueOf(requireContext().getColor(R.color.disabled_state))
            }
        }
    }

    /**
     * These are bound in onCreateView; using them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var unselectedLeftBonus: CardView
    private lateinit var tvUnselectedLeftBonus: TextView
    private lateinit var tvUnselectedLeftAvailableBonus: TextView
    private lateinit var tvSelectedBonus: TextView
    private lateinit var tvSelectedAvailableBonus: TextView
    private lateinit var unselectedRightBonus: CardView
    private lateinit var tvUnselectedRightBonus: TextView
    private lateinit var tvUnselectedRightAvailableBonus: TextView
    private lateinit var tvBonusTitle: TextView
    private lateinit var tvBonusDetail: TextView
    private lateinit var btnUseThisBonus: Button
    private lateinit var btnNotUseBonus: Button

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        val view = inflater
                .inflate(R.layout.fragment_bonus_modal, container, false)

        // With no arguments, usersBonus stays empty and both entries become zero-count
        // placeholders; with arguments, a missing "usersBonus" list throws at !!.
        arguments?.apply {
            usersBonus = getParcelableArrayList("usersBonus")!!
            currentBonus = getParcelable("currentBonus")
        }

        unselectedLeftBonus = view.findViewById(R.id.unselectedLeftBonus)
        tvUnselectedLeftBonus = view.findViewById(R.id.tvUnselectedLeftBonus)
        tvUnselectedLeftAvailableBonus = view.findViewById(R.id.tvUnselectedLeftAvailableBonus)
        unselectedLeftBonus.setOnClickListener(BonusClickListener(0, this))

        val selectedBonus: CardView = view.findViewById(R.id.selectedBonus)
        tvSelectedBonus = view.findViewById(R.id.tvSelectedBonus)
        tvSelectedAvailableBonus = view.findViewById(R.id.tvSelectedAvailableBonus)

        unselectedRightBonus = view.findViewById(R.id.unselectedRightBonus)
        tvUnselectedRightBonus = view.findViewById(R.id.tvUnselectedRightBonus)
        tvUnselectedRightAvailableBonus = view.findViewById(R.id.tvUnselectedRightAvailableBonus)
        unselectedRightBonus.setOnClickListener(BonusClickListener(1, this))

        tvBonusTitle = view.findViewById(R.id.tvBonusTitle)
        tvBonusDetail = view.findViewById(R.id.tvBonusDetail)

        btnUseThisBonus = view.findViewById(R.id.btnUseThisBonus)
        btnUseThisBonus.setOnClickListener(BonusClickListener(2, this))
        btnNotUseBonus = view.findViewById(R.id.btnNotUseBonus)
        btnNotUseBonus.setOnClickListener(BonusClickListener(3, this))

        // It is rebuilt for each new view so that the two calls below fill indexes 0 and 1 instead
        // of appending after old entries.
        availableBonus = ArrayList<Bonus>()
        addAvailableBonus(BonusType.timesTwo)
        addAvailableBonus(BonusType.timesThree)

        // This finds the index of the entry that shares the current bonus's type, so a times-three
        // current bonus gives 1; it is null when there is no current bonus.
        var selected = availableBonus.withIndex().find {
            currentBonus?.type == it.value.type
        }?.index
        selected = if (selected == null) {
            -1
        } else {
            selected
        }
        // With no match the earlier currentPosition stays, which is 0 on first show.
        if (selected > -1) {
            currentPosition = selected
        }
        // This runs last because it needs both the bound views and the filled availableBonus.
        refreshBonusViews()
        return view
    }

}
