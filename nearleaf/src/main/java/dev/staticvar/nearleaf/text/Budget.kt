/*
 * Counts down a step allowance and throws OverBudget once it goes negative.
 */
package dev.staticvar.nearleaf.text

internal class Budget(private var steps: Int) {
  fun spend() {
    steps--
    if (steps < 0) throw OverBudget()
  }
}
