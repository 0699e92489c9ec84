/*
 * Shows the download disclaimer layout in a dialog that a touch outside does not close. Both ways
 * out, the back press and the next button, record through the client that the disclaimer has been
 * viewed before closing. onCreate replaces the client given to the constructor with the provider's
 * instance, so both exits write to that one.
 */
package com.renmevan.android.sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;

public class MobileCompleteDialog extends Dialog {

    private UtdClientAndroid utdClient;

    public MobileCompleteDialog(Context context, UtdClientAndroid utdClient) {
        super(context);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.utdClient = utdClient;

        setCanceledOnTouchOutside(false);
    }

    /**
     * Static accessor that the anonymous click listener below uses to reach the private client
     * field.
     */
    static UtdClientAndroid getUtdClient(MobileCompleteDialog mobileCompleteDialog) {
        return mobileCompleteDialog.utdClient;
    }

    @Override
    public void onBackPressed() {
        utdClient.setHasViewedDownloadDisclaimer(true);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_disclaimer);

        utdClient = UtdClientAndroidProvider.getInstance();

        findViewById(R.id.download_disclaimer_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first keeps a second tap from repeating the flag update and
                // dismiss while the dialog closes.
                v.setEnabled(false);
                getUtdClient(MobileCompleteDialog.this).setHasViewedDownloadDisclaimer(true);
                dismiss();
            }
        });
    }
}
