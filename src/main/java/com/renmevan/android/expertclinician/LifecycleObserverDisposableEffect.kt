/*
 * Disposal result for a composable effect. When the effect leaves composition or its keys change,
 * it removes the stored observer from the owner's lifecycle.
 */
package com.renmevan.android.expertclinician

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
): DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
