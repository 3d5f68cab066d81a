/*
 * Shows a vertical list of checkboxes, one per password rule, that the user cannot toggle. Each
 * row is drawn in the default or negative color, with the checked or unchecked icon, according to
 * whether its rule is met. The constructor reads both colors and both icons from styled
 * attributes. addData appends rows and keeps the error text of the latest unmet rule for
 * announceAccessibilityEvent, and reset clears both.
 */
package com.caltano.feature.identity.ui.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import contexts.dpToPx
import compat.getColorCompat
import drawables.createDrawable

class SwiftlyIdentityPasswordValidatorLayout : LinearLayout {

	/**
	 * Every row shares the same Drawable instance as its checkbox button. When the attribute is
	 * absent it falls back to context.createDrawable(-1).
	 */
	private var checkedDrawable: Drawable? = null
	private var uncheckedDrawable: Drawable? = null

	/**
	 * Error text of the last unmet rule that was added with one. announceAccessibilityEvent reads
	 * it and reset clears it.
	 */
	private var errorContentDescription: String? = null

	@ColorInt
	private var defaultColor: Int = 0

	@ColorInt
	private var negativeColor: Int = 0

	constructor(context: Context) : this(context = context, attrs = null)

	constructor(context: Context, attrs: AttributeSet?) : this(context = context, attrs = attrs, defStyleAttr = 0)

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		context.theme.obtainStyledAttributes(attrs,
			R.styleable.SwiftlyIdentityPasswordValidator, 0, 0).apply {

			try {
				defaultColor = getColor(
					R.styleable.SwiftlyIdentityPasswordValidator_swiftly_identity_validator_default_color,
					context.getColorCompat(R.color.swiftly_standard_text)
				)

				negativeColor = getColor(
					R.styleable.SwiftlyIdentityPasswordValidator_swiftly_identity_validator_negative_color,
					context.getColorCompat(R.color.swiftly_standard_negative)
				)

				checkedDrawable = getDrawable(
					R.styleable.SwiftlyIdentityPasswordValidator_swiftly_identity_validator_checked_drawable
				) ?: context.createDrawable(-1)

				uncheckedDrawable = getDrawable(
					R.styleable.SwiftlyIdentityPasswordValidator_swiftly_identity_validator_unchecked_drawable
				) ?: context.createDrawable(-1)
			} finally {
				// Recycled in finally so the TypedArray is released even if reading an attribute
				// throws.
				recycle()
			}
		}
		orientation = VERTICAL
	}

	fun addData(description: String, isFulfilled: Boolean, errorContentDescription: String? = null) {
		addView(
			CheckBox(context).apply {
				// Taps do not toggle the row, so its state comes only from isFulfilled.
				isClickable = false
				setText(description)
				layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				val horizontalPadding = context.dpToPx(4)
				setPadding(horizontalPadding, 0, horizontalPadding, 0)
				setTextColor(
					if (isFulfilled) {
						defaultColor
					} else {
						negativeColor
					}
				)

				if (isFulfilled) {
					isChecked = true
					buttonDrawable = checkedDrawable
				} else {
					isChecked = false
					buttonDrawable = uncheckedDrawable
				}

				// Set after the initial isChecked, so it does not fire for that value. It keeps
				// the icon in step if the state is changed later in code.
				setOnCheckedChangeListener { _, checked ->
					buttonDrawable = if (checked) {
						checkedDrawable
					} else {
						uncheckedDrawable
					}
				}

				if (errorContentDescription != null) {
					setContentDescription(errorContentDescription)
				}
			}
		)

		// Only unmet rules record an announcement, and a null argument keeps any earlier one.
		if (!isFulfilled && errorContentDescription != null) {
			this.errorContentDescription = errorContentDescription
		}
	}

	/**
	 * Speaks the recorded text, or nothing when none is set. For example, unmet rows added with
	 * "too short" and then "no digit" announce "no digit".
	 */
	fun announceAccessibilityEvent() {
		errorContentDescription?.also { announceForAccessibility(it) }
	}

	fun reset() {
		removeAllViews()
		errorContentDescription = null
	}

	fun setDefaultColor(@ColorRes colorResId: Int) {
		// Existing rows keep the text color they got in addData, so the new color applies only to
		// rows added afterwards.
		defaultColor = context.getColorCompat(colorResId)
		invalidate()
	}

	fun setNegativeColor(@ColorRes colorResId: Int) {
		negativeColor = context.getColorCompat(colorResId)
		invalidate()
	}
}
