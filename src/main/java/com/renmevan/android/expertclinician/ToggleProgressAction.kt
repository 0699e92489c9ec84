/*
 * Calls viewModel.toggleProgress with the index fixed at construction, once per invocation.
 */
package com.renmevan.android.expertclinician

private class ToggleProgressAction(
    private val viewModel: ExpertClinicianViewModel,
    private val index: Int
) : () -> Unit {
    /** @noinspection unused */
    override fun invoke() {
        viewModel.toggleProgress(index)
    }
}
