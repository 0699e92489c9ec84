/*
 * Shows the splash layout and starts a content sync each time the activity starts. The sync
 * targets the SMALL_UNIDEX database and shows its own progress dialog, with the base task's
 * progress hidden. When the task reports success, the registered callback opens
 * HomeWithMenuActivity with CLEAR_TOP. The failure callback does nothing, so the splash screen
 * stays.
 */
package com.renmevan.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.AndroidProgressListener;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.app.client.SyncContext;
import com.renmevan.web.api.ContentDatabaseType;

public class UpdateActivity extends UtdActivityBase
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash);
    }

    /**
     * Empty result type; exec returns null, so the task's result carries no data.
     */
    private class UpdateSuccessEvent
    {

    }

    private final ContentDatabaseType contentDatabaseType = ContentDatabaseType.SMALL_UNIDEX;

    public class UpdateTask extends AsyncMessageTask2<Void, UpdateSuccessEvent>
    {

        /**
         * Created in onPreExecute; null before that, which onPostExecute checks.
         */
        AndroidProgressListener progressListener = null;

        public UpdateTask(Context context)
        {
            super(context, R.string.loading);
            // Hides the base task's progress, since this task shows its own dialog.
            setHideProgress(true);
        }

        @Override
        protected UpdateSuccessEvent exec(Void... arg0)
        {
            // Returns only after doSync returns; progress is reported through the listener made in
            // onPreExecute.
            this.utdClient.doSync(new SyncContext(contentDatabaseType, this.progressListener));
            return null;
        }

        @Override
        protected void onPostExecute(UpdateActivity.UpdateSuccessEvent result)
        {
            super.onPostExecute(result);
            // Dismisses only while the activity is not finishing. If the dialog is already gone,
            // the IllegalArgumentException is ignored.
            if ((this.progressListener != null) && !UpdateActivity.this.isFinishing())
            {
                try
                {
                    this.progressListener.dismiss();
                }
                catch (IllegalArgumentException e)
                {
                    // it is fine if the progress dialog was already gone
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Created even when it will not be shown, so onPostExecute still has a listener to
            // dismiss.
            this.progressListener = new AndroidProgressListener(this.context, UpdateActivity.this.getResources().getString(R.string.updating_content), true);
            if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing())
            {
                // if activity context is being finished don't try to show the progress dialog  
                return;
            }
            this.progressListener.show();
        }

        @Override
        protected void onSuccess(UpdateSuccessEvent result)
        {
            super.onSuccess(result);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onStart()
    {
        super.onStart();

        // onStart runs on every start, so each return to this activity starts another sync.
        UpdateTask task = new UpdateTask(this);
        task.setMessageProcessor(this.getMessageProcessor());
        task.addCallBack(this.updateTaskCallBack);
        task.execute();
    }

    private AsyncMessageTaskCallBack updateTaskCallBack = new AsyncMessageTaskCallBack() {

        @Override
        public void didShowProgress(AsyncMessageTaskEvent e)
        {

        }

        @Override
        public void didStart(AsyncMessageTaskEvent e)
        {
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent e)
        {
            // CLEAR_TOP removes activities above an existing home screen instead of stacking
            // another one.
            Intent i = new Intent(UpdateActivity.this, HomeWithMenuActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UpdateActivity.this.startActivity(i);
        }

        @Override
        public void didFinishFailure(AsyncMessageTaskEvent e)
        {
        }
    };

}
