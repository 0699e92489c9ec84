/*
 * Builds a system diagnostics message and sends it through the client's feedback service in the
 * background, showing the sending-diagnostic-data text meanwhile.
 */
package com.renmevan.android.settings;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.tools.SystemDiagnosticsMessage;

public class AsyncTaskSendDiagnosticData extends AsyncMessageTask2<Void, Void> {

    /**
     * This exec is public, while the other tasks' exec methods are protected.
     */
    @Override
    public Void exec(Void... voids) {
        // Diagnostic data
        SystemDiagnosticsMessage msg = new SystemDiagnosticsMessage();
        utdClient.getFeedbackService().sendLte(msg);
        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        super.onSuccess(result);
    }

    public AsyncTaskSendDiagnosticData(Context context) {
        super(context, R.string.sending_diagnostic_data);
    }
}
