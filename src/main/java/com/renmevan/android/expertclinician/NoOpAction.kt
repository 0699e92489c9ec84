/*
 * A callback that does nothing when invoked, used as a placeholder action.
 */
package com.renmevan.android.expertclinician

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
