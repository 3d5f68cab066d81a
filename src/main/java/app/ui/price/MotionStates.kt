package app.ui.price

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Jumps a price layout to one of its scene's states: R is the decompiled price views' name for
 * MotionLayout.transitionToState (ProductCompactView calls it by its own name); the callers then
 * set progress 1 to finish the transition at once.
 */
fun MotionLayout.R(stateId: Int) = transitionToState(stateId)
