/*
 * Sends the view model's lastQueryText again through sendMessage each time it is invoked.
 */
package com.renmevan.android.expertclinician

private class ResendLastQueryAction(
    private val viewModel: ExpertClinicianViewModel
) : () -> Unit {
    /** @noinspection unused */
    override fun invoke() {
        viewModel.sendMessage(viewModel.lastQueryText)
    }
}
