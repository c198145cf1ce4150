package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * The values driving the search animation: a [transition] towards the open state plus the animated
 * [stretch], [rest] and [field] values.
 */
class SearchMotion(
    private val transition: Transition<Boolean>,
    stretching: State<Float>,
    resting: State<Float>,
    fielding: State<Float>,
) {
  /** Whether the transition is heading to the open state. */
  val open: Boolean get() = transition.targetState

  /** Whether the transition is open at either end: currently open or heading there. */
  val shown: Boolean get() = transition.currentState || transition.targetState

  /**
   * Delegated to the State, so each read returns the current animated value and subscribes the
   * reader to its changes.
   */
  val stretch: Float by stretching

  val rest: Float by resting

  val field: Float by fielding
}
