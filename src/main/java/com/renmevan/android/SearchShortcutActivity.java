/*
 * Acts as a launcher shortcut target. When started with ACTION_CREATE_SHORTCUT, it returns a
 * result describing a home-screen shortcut named after the search string, which opens
 * LaunchActivity with shortcut_type "search". For any other start, it opens LaunchActivity
 * directly with the same extra. It finishes in both cases.
 */
package com.renmevan.android;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

public class SearchShortcutActivity extends UtdActivityBase
{
    private static final String TAG = SearchShortcutActivity.class.getSimpleName();

    /**
     * Always returns true, so a shortcut request always ends in finish without also starting
     * LaunchActivity.
     */
    private boolean buildAShortCutIntentAndReturnIt(Intent intent)
    {
        Intent shortcutIntent = new Intent(this.getApplication(), LaunchActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("shortcut_type", "search");
        // NEW_TASK and CLEAR_TOP make the shortcut start LaunchActivity in its task and clear
        // activities above it.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent resultIntent = new Intent();
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getResources().getString(R.string.search));
        // Supplies the icon both as a decoded bitmap and as a resource reference.
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_app_shortcut));
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_app_shortcut));
        // The "duplicate" extra is set to false in the shortcut result.
        resultIntent.putExtra("duplicate", false);
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        this.setResult(RESULT_OK, resultIntent);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreate() begin ...");
        super.onCreate(savedInstanceState);

        boolean bailFlag = false;
        Intent intent = this.getIntent();
        if(intent != null)
        {
            String action = intent.getAction();
            // Calling equalsIgnoreCase on the constant keeps a null action from throwing; it
            // simply does not match.
            if(Intent.ACTION_CREATE_SHORTCUT.equalsIgnoreCase(action))
            {
                if(buildAShortCutIntentAndReturnIt(intent))
                {
                    this.finish();
                    bailFlag = true;
                }
            }
        }

        // Runs for every start that is not a shortcut request, including a null intent.
        if(!bailFlag)
        {
            Intent launchIntent = new Intent(this, LaunchActivity.class);
            launchIntent.putExtra("shortcut_type", "search");
            this.startActivity(launchIntent);
            this.finish();
        }
    }
}
