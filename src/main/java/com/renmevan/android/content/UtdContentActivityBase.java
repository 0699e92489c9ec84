/*
 * Base for content screens that tracks stale-content warnings, bookmarks and text-size changes.
 * onCreate inflates the subclass layout, binds views, restores the one-time warning flag,
 * registers two broadcast receivers and empties the client cache directory; onDestroy unregisters
 * both receivers. injectStaleContentWarning picks the warning case and wires a shared click
 * listener. When the asset is stale, that listener relaunches this activity's own intent flagged
 * with "warnStaleRetry". The relaunched instance sees the flag and, while the asset is still
 * stale, shows a connection-error dialog once.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.UtdExceptionHandler;
import com.renmevan.android.client.StorageServiceAndroid;
import com.renmevan.android.search.SearchActivity;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;

/**
 * A common base class for content activities. Handles stale content warnings,
 * bookmarks and reloading the content when the text size changes.
 */
public abstract class UtdContentActivityBase extends UtdActivityBase {
	/**
	 * Bundle key under which isStaleRefreshFailureWarned survives recreation, so rotating the
	 * screen does not repeat the connection-error dialog.
	 */
	private static final String STATE_ALREADY_WARNED = "StaleRefreshFailureAlreadyWarned";
	/**
	 * Cached bookmark state; toggleBookmark reads it to choose between remove and add, and updates
	 * it only after the client call.
	 */
	boolean isBookmarked;
	protected AssetKey assetKey;
	/**
	 * Captured in onActionModeStarted so that clearActionMode can finish it.
	 */
	private ActionMode modeCurrent;
	private BroadcastReceiver externalStorageStateReceiver;
	private boolean isStaleRefreshFailureWarned;
    /**
     * Set when the refresh click starts the reload intent; onDestroy clears it again.
     */
    boolean isRestartedForStaleWarning;
	private TextChangeReceiver textReceiver;
	protected Resources resources;

	/**
	 * Queries the client directly rather than the cached field, so the result can differ from
	 * isBookmarked().
	 */
	boolean isBookmarked(ItemInfo itemInfo) {
		return utdClient.isBookmarked(itemInfo);
	}

	public boolean isBookmarked() {
		return isBookmarked;
	}

	@Override
	public void clearActionMode() {
		if (modeCurrent != null) {
			modeCurrent.finish();
			// Nulled after finishing, so a second call does nothing.
			modeCurrent = null;
		}
	}

	/**
	 * Animates only when the requested visibility differs from the current one, so repeated calls
	 * with the same value are no-ops. It also (re)attaches the close button's listener on every
	 * call.
	 */
	void defaultCloseAnimationsForStale(final boolean show) {
		final View staleContentContainer = findViewById(R.id.stale_warning_container);
		boolean currentlyShowing = (staleContentContainer.getVisibility() == View.VISIBLE);
		final Animation closeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_off_screen_to_bottom);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding happens at animation end, not at start, so the slide-off stays visible
				// while it plays.
				staleContentContainer.setVisibility(View.GONE);
			}
		});

		if (show != currentlyShowing) {  // only animate when the visibility actually changes
			if (show) {
				staleContentContainer.setVisibility(View.VISIBLE);
				Animation openAnimation = AnimationUtils.loadAnimation(this,
						R.anim.slide_on_screen_from_bottom);
				staleContentContainer.startAnimation(openAnimation);
			} else {
				staleContentContainer.startAnimation(closeAnimation);
			}
		}
		View close = findViewById(R.id.stale_warning_close);
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dropping the extra from the live intent makes isReloadingStaleAsset return
					// false afterwards, until getStaleReloadIntent sets it again.
					getIntent().removeExtra("warnStaleRetry");
					staleContentContainer.startAnimation(closeAnimation);
				}
			});
		}

	}

	/**
	 * The default CURRENT means the asset-level stale branch in injectStaleContentWarning never
	 * runs unless a subclass overrides this.
	 */
	protected ContentStatus getAssetContentStatus() {
		return ContentStatus.CURRENT;
	}

	public AssetKey getAssetKey() {
		return assetKey;
	}

	/**
	 * Inserted into the stale_warning_text format string, e.g. "asset" by default.
	 */
	protected String getAssetType() {
		return "asset";
	}


	/**
	 * @return The resource ID of the view layout to inflate
	 */
	abstract protected int getContentView();

	/**
	 * Mutates and returns getIntent() itself, so the added extras are also visible on this
	 * activity's current intent. "StaleWarningClosed" records whether the banner was hidden at
	 * click time.
	 */
	protected Intent getStaleReloadIntent() {
		Intent intent = getIntent();
		intent.putExtra("warnStaleRetry", true);
		intent.putExtra("StaleWarningClosed",
				findViewById(R.id.stale_warning_container).getVisibility() == View.GONE);
		return intent;
	}

	/**
	 * Override to init subclass views.
	 */
	abstract protected void initView();

    void injectStaleContentWarning()
    {
        ContentInfo contentInfo = utdClient.getContentService().getClientContentInfo();
        View.OnClickListener listener = null;
        boolean show = true;
        // Client-wide staleness is checked first and wins over asset staleness; only if neither
        // applies is the banner hidden.
        if (ContentStatus.STALE.equals(contentInfo.getContentStatus())) {
            TextView messageView = (TextView) this.findViewById(R.id.stale_warning_text);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FirebaseAnalyticEvents.reportGenericEvent("CONTENT_STALE", "STALE CONTENT RELOADED", "CONTENT STALE - ASSERT CONTENT OK");
                        // A failure here is not rethrown; its message bundle is turned into an
                        // error dialog instead.
                        utdClient.assertContentOk(true);
                    } catch (UtdRuntimeException ure) {
                        UtdExceptionHandler handler = new UtdExceptionHandler(UtdContentActivityBase.this);
                        Dialog dialog = handler.getDialog(ure.getMessageBundle());
                        dialog.show();
                    }
                }
            };

            if (messageView != null) {
                messageView.setText(R.string.stale_content_warning_text);
                messageView.setOnClickListener(listener);
            }
        } else if (ContentStatus.STALE.equals(getAssetContentStatus())) {
            // True only in an instance started by the refresh click (extra present) whose asset is
            // still stale. The flag makes the dialog appear once per activity, including across
            // recreation.
            if (this.isReloadingStaleAsset() && ! isStaleRefreshFailureWarned) {
                isStaleRefreshFailureWarned = true;
                MessageBundle messageBundle = new MessageBundle(LocalAppMessage.CONNECTION_ERROR, "");
                UtdExceptionHandler handler = new UtdExceptionHandler(UtdContentActivityBase.this);
                DialogFactory.showDialog(UtdContentActivityBase.this, handler.getDialog(messageBundle));
            }

            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check for internet
                    if (!GenericUIMethods.hasInternet(UtdContentActivityBase.this)) {
                        MessageBundle messageBundle = new MessageBundle(LocalAppMessage.CONNECTION_ERROR, "");
                        UtdExceptionHandler handler = new UtdExceptionHandler(UtdContentActivityBase.this);
                        Dialog dialog = handler.getDialog(messageBundle);
                        DialogFactory.showDialog(UtdContentActivityBase.this, dialog);
                        return;
                    }
                    FirebaseAnalyticEvents.reportGenericEvent("CONTENT_STALE", "STALE CONTENT RELOADED", "RELOADING ACTIVITY - ASSET STALE");
                    Intent intent = getStaleReloadIntent();
                    // A subclass override may return null, in which case nothing is relaunched.
                    if (intent != null) {
                        isRestartedForStaleWarning = true;
                        startActivity(intent);
                    }
                }
            };

            TextView messageView = (TextView) this.findViewById(R.id.stale_warning_text);
            if (messageView != null) {
                messageView.setText(getString(R.string.stale_warning_text, getAssetType()));
                messageView.setOnClickListener(listener);
            }
        } else
            show = false;
        // The refresh view gets the same listener as the text. In the not-stale case the listener
        // is null, which removes any earlier click handler.
        View messageView = findViewById(R.id.stale_warning_refresh);
        if (null != messageView)
            messageView.setOnClickListener(listener);
        installCloseAnimation(show);
    }

	/**
	 * Subclasses can override to replace the default slide animations.
	 */
	protected void installCloseAnimation(boolean show) {
		defaultCloseAnimationsForStale(show);
	}

    boolean isReloadingStaleAsset() {
        return this.getIntent().getBooleanExtra("warnStaleRetry", false);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        modeCurrent = mode;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// Layout must be set before ButterKnife.bind and initView, which look up views in it.
		setContentView(getContentView());
		ButterKnife.bind(this);
        initView();
		// Restored after initView, so subclass view setup sees the default false.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ALREADY_WARNED))
			isStaleRefreshFailureWarned = savedInstanceState.getBoolean(STATE_ALREADY_WARNED, false);
        textReceiver = new TextChangeReceiver(this);
        // Text-size broadcasts end in reloadHtml on this activity; both registrations here are
        // matched by unregisterReceiver in onDestroy.
        this.registerReceiver(textReceiver, new IntentFilter("com.renmevan.android.actions.textSizeDidChange"), Context.RECEIVER_EXPORTED);
        // Any mount, unmount, scan or eject event makes the storage service recheck available
        // space.
        externalStorageStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((StorageServiceAndroid) UtdContentActivityBase.this.utdClient.getStorageService()).checkAvailableStorage();
            }
        };
        IntentFilter externalStorageChanged = new IntentFilter();
        externalStorageChanged.addAction(Intent.ACTION_MEDIA_MOUNTED);
        externalStorageChanged.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        externalStorageChanged.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        externalStorageChanged.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        externalStorageChanged.addAction(Intent.ACTION_MEDIA_EJECT);
        registerReceiver(externalStorageStateReceiver, externalStorageChanged, Context.RECEIVER_EXPORTED);
		//Clear the files in the cache directory
        File cacheDir = utdClient.getCacheDir();
        // listFiles yields null when the directory is missing or unreadable, hence the check. Only
        // direct children are removed; File.delete fails on non-empty subdirectories.
        File[] cachedFiles = cacheDir.listFiles();
        if (cachedFiles != null) {
            for (File nextFile : cachedFiles) {
                nextFile.delete();
            }
        }
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(textReceiver);
		unregisterReceiver(externalStorageStateReceiver);
        // Reset after the receivers are released.
        isRestartedForStaleWarning = false;
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		// Written before super so the flag is in the bundle whatever the superclass adds.
		savedState.putBoolean(STATE_ALREADY_WARNED, isStaleRefreshFailureWarned);
		super.onSaveInstanceState(savedState);
	}

    @Override
	public boolean onSearchRequested() {
		Intent searchIntent = new Intent(this, SearchActivity.class);
		// CLEAR_TOP reuses an existing SearchActivity in the task and drops activities above it.
		// Returning false tells the framework not to start its own search.
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchIntent);
		return false;
	}

	@Override
	protected void onStop() {
		// Update the widget when leaving each activity
		GenericUIMethods.sendWidgetUpdateRequest(this);
		super.onStop();
	}

    protected void reloadHtml()
    {
        // override in subclasses
    }

	public void setAssetKey(AssetKey _assetKey) {
		assetKey = _assetKey;
	}

	/**
	 * Toggle bookmark state on or off for an item.
	 *
	 * @param item bookmarked item
	 */
	public void toggleBookmark(ItemInfo item) {
		// The item is wrapped into a LocalItemInfo for every client bookmark call.
		LocalItemInfo localItemInfo = new LocalItemInfo(item);
		if (isBookmarked) {
			utdClient.removeBookmark(localItemInfo);
			isBookmarked = false;
		} else {
			// When the client refuses more bookmarks, a "bookmarks full" dialog appears and
			// isBookmarked stays false.
			if (utdClient.canAddBookmark()) {
				utdClient.addBookmark(localItemInfo);
				isBookmarked = true;
			} else {
				DialogFactory.showDialog(this, DialogFactory.createOkDialog(this, R.string.bookmarks_full,
						R.string.bookmarks_full_message));
			}
		}
	}

    public class TextChangeReceiver extends BroadcastReceiver
    {
        final UtdContentActivityBase delegate;

        TextChangeReceiver(UtdContentActivityBase delegate)
        {
            super();
            this.delegate = delegate;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Calls the outer activity's reloadHtml, which does nothing unless a subclass
            // overrides it.
            reloadHtml();
        }
    }
}
