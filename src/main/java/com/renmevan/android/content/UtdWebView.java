package com.renmevan.android.content;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renmevan.android.html.HtmlDocumentBuilder;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.app.client.UtdClient;

import java.lang.reflect.Method;

public class UtdWebView extends WebView {
	private final static String TAG = "UtdWebView";
	/**
	 * A single static client is shared by every UtdWebView. dismissAlert therefore acts on the
	 * most recent alert from any view.
	 */
	private final static UtdWebChromeClient utdWebChromeClient = new UtdWebChromeClient();

    private AppActionInterface appActionInterface;
	/**
	 * When content is render on the webview, it sometimes temporarily disappears as it redraws the contents.
	 * This artifact can be covered with a cover image if necessary.
	 */
	private Bitmap picturePreLoad = null;
	/**
	 * Created lazily in onDraw. The same Paint draws both the white background and the cover
	 * bitmap.
	 */
	private Paint paint = null;
	/**
	 * Cover opacity from 0 to 255. It is reset to 255 whenever the cover bitmap is released.
	 */
	private int alpha = 255;
	private GestureDetector gestureDetector = null;
	private boolean enableCoverOnLoad = false;
    private UtdWebViewListener webListener;

    public UtdWebView(Context context)
    {
        super( context );
        init();
    }

    public void loadHtml( CharSequence htmlSource )
    {
        // The cache directory serves as the base URL, so relative references in the HTML resolve
        // to files there. This relies on setAllowFileAccess.
        super.loadDataWithBaseURL(
                "file://" + UtdClient.getInstance().getCacheDir().getAbsolutePath(),
                htmlSource.toString(),
                "text/html",
                "utf-8",
                null );
    }

    public void loadHtml( HtmlDocumentBuilder htmlSource )
    {
        loadHtml( htmlSource.build() );
    }

    public UtdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UtdWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private Paint getWhitePaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		return paint;
	}

	/**
	 * Installs the shared chrome client and configures the web settings.
	 */
	private void init()
	{
        // Installed even in the layout editor. The settings and the JavaScript bridge below need a
        // running device.
        super.setWebChromeClient(utdWebChromeClient);
        if ( isInEditMode() )
		{
			return;
		}

		WebSettings webSettings = super.getSettings();
		webSettings.setJavaScriptEnabled( true );
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
		webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        Context context = getContext();
        // The bridge is added only when the context is an Activity; otherwise appActionInterface
        // stays null.
        if (context instanceof Activity) {
            appActionInterface = new AppActionInterface((Activity) getContext());
            super.addJavascriptInterface(appActionInterface, appActionInterface.getJavaScriptFunctionName());
        }

		// Called through reflection, so any failure is caught and logged instead of failing init.
		try{
            // dynamic method call to hide the zoom controls
            Method m = Class
                    .forName("android.webkit.WebSettings")
                    .getMethod("setDisplayZoomControls",
                            new Class[] { Boolean.TYPE });
            m.invoke(getSettings(), new Object[] { false });
		} catch (Exception e) {
			// Fail-safe is to leave zoom controls as they are
			Log.e(TAG, "Error disabling zoom controls on newer devices", e);
		}

        // True only when both brand and manufacturer equal "chromium".
        boolean isChromium = Build.BRAND.equals("chromium") && Build.MANUFACTURER.equals("chromium");
        try {
            if (! isChromium) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else { // Render unaccelerated on chromium builds
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
			// Fail-safe is to leave default layer type
			Log.e(TAG, "Error disabling hardware acceleration on webview", e);
		}
	}

	public void cleanupJSAlerts() {
		utdWebChromeClient.dismissAlert();
	}

	public void cleanupOnDestroy() {
		if (picturePreLoad != null) {
			picturePreLoad.recycle();
			picturePreLoad = null;
			alpha = 255;
		}
	}

	/**
	 * Disable zoom at runtime.
	 */
	public void disableZoom() {
		super.getSettings().setSupportZoom(false);
	}

	/**
	 * Enable the "cover" feature. While the web view redraws, a bitmap copy of
	 * the web view is drawn over it to hide areas that are not yet painted.
	 *
	 * @param enable
	 *            - True indicates that a cover is created before scrolling the
	 *            content. Creating the cover can run out of memory, in which
	 *            case the feature is disabled again.
	 */
	public void enableCover( boolean enable) {
		enableCoverOnLoad = enable;
	}

	/**
	 * Will delegate directly to webView.
	 * @param script javascript encoded as a String
	 * @param delay Number of milliseconds to delay execution of the script; 0 to execute immediately
	 */
	public void executeScript(String script, int delay) {
		if (delay <= 0)
			loadUrl( "javascript:" + script );
		else {
			// Example: alert("x") with delay 100 becomes setTimeout("alert(\"x\")", 100);
			String delayedScript = "setTimeout(\"" + script.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\", " + delay + ");";
			loadUrl( "javascript:" + delayedScript);
		}
    }

    /**
   	 * 
   	 * @return This method will calculate the percentage the content has been
   	 *         scrolled. The result will be a float between 0 and 1 (< 0
   	 *         indicates the layout is not ready).
   	 */
   	public float getScrollPercentage() {
   		// Example: scrollY 500 over a range of 2000 gives 0.25. A range of 0 returns -1.
   		float percentage = -1;
   		// computeVerticalScrollRange() is a total score tied to the entire doc
   		float documentHeight = computeVerticalScrollRange();
   		if (documentHeight == 0) {
   			return percentage; 
   		}
   		else {
   		   percentage = getScrollY() / documentHeight;
   		   Log.d(TAG, "Get Percentage Scrolled:" + percentage + " of " + documentHeight);
   		}
   		return percentage;
   	}

    private void clearCover()
	{
		alpha = 255;
		// Fades the cover from 255 to 0 over 350 ms, accelerating. At 0 the bitmap is recycled and
		// alpha goes back to 255 for the next cover.
		ValueAnimator clearCover = ValueAnimator.ofInt(255, 0)
                .setDuration(350);
		clearCover.setInterpolator(new AccelerateInterpolator(2.0f));
		clearCover.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				alpha = (Integer) valueAnimator.getAnimatedValue();
				if (alpha == 0 && null != picturePreLoad ) {
					picturePreLoad.recycle();
					picturePreLoad = null;
					alpha = 255;
				}
				invalidate();
			}
		});
		clearCover.start();
	}

	private void createCover()
	{
        // Only one cover exists at a time. Each side must be 1 to 5000 px. RGB_565 uses 2 bytes
        // per pixel, for example 1080x1920 is about 4.1 MB.
        if ( enableCoverOnLoad && null == picturePreLoad)
		{
			final int w = getWidth(), h = getHeight();
			if ( w <= 5000 && h <= 5000 && w >= 1 && h >= 1)
			{
				try
				{
					picturePreLoad = Bitmap.createBitmap( w, h, Bitmap.Config.RGB_565 );
					final Canvas canvas = new Canvas( picturePreLoad );
                    draw(canvas);
                    invalidate();
				}
				catch ( final OutOfMemoryError oom )
				{
					// enableCover(false) runs only when the bitmap was allocated and a later step
					// ran out of memory.
					if ( null != picturePreLoad )
					{
						picturePreLoad.recycle();
						picturePreLoad = null;
						enableCover( false );
					}
				}
			}
		}
	}

	@Override
    public void onDraw(Canvas canvas)
	{
		if ( null == paint )
		{
			paint = getWhitePaint();
		}
		// Fills the view with white before the content draws. The cover is drawn last, on top of
		// the content.
		canvas.drawRect( 0, 0, canvas.getWidth(), canvas.getHeight(), paint );
        super.onDraw( canvas );

        if ( null != picturePreLoad && !picturePreLoad.isRecycled() )
		{
			paint.setAlpha( alpha );
			canvas.drawBitmap( picturePreLoad, 0, 0, paint );
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (webListener != null)
			webListener.scrollChanged(l, t, oldl, oldt);
	}

    @Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Always returns true, so every event counts as consumed. The gesture detector sees each
		// event after the WebView has handled it.
		super.onTouchEvent( event );
		if ( null != gestureDetector )
		{
			gestureDetector.onTouchEvent( event );
		}
		return true;
	}
	
	public void scrollToAnchorName( final String anchorName)
	{
		createCover();
		if ( null != anchorName )
		{
			String s;

            // escape the name for use inside a single-quoted script string
            String escapedName = anchorName.replace("\\", "\\\\").replace("'", "\\'");
            // Example: O'Neil becomes scrollToAnchor('O\'Neil');. The loaded page must define
            // scrollToAnchor.
            s = "scrollToAnchor(\'" + escapedName + "\');";

            loadUrl("javascript:" + s);
		}
		clearCover();
	}

    public void scrollToBottomPreKitKat()
    {
        forceLayout();
        pageDown( true );
    }


    /**
     * Set a gesture detector that receives all touch events on the web view.
     *
     * @param gestureDetector
     */
    public void setOnGestureDetector(GestureDetector gestureDetector)
    {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Scrolls to a percentage of the scrollable document range.
     *
     * @param percentage
     */
    public void setScrollYByPercentage(float percentage) {
   		// A negative value is the "layout not ready" result of getScrollPercentage.
   		if (percentage < 0) // Hasn't been set yet 
   			return;
   		// computeVerticalScrollRange() is a total score tied to the entire doc
   		float documentHeight = computeVerticalScrollRange();
   		// Example: 0.25 of a 2000 range gives 500. Minus the 20 px margin, that is 480. The result
   		// is clamped at 0.
   		int offset = (int) (documentHeight * percentage);
   		final int minusOffset = 20;
   		int scrollOffset = Math.max(0, offset - minusOffset);
   		Log.d(TAG, "Set Percentage Scrolled Y Value:"
                + scrollOffset + " for " + percentage
   				+ " of " + documentHeight);
   		createCover();
   		scrollTo(0, scrollOffset);
   		clearCover();
   	}

	public void setWebListener(UtdWebViewListener listener) {
		webListener = listener;
	}

	public interface UtdWebViewListener {
		public void scrollChanged(int l, int t, int oldl, int oldt);
	}

	public static class UtdWebChromeClient extends WebChromeClient
	{
		Dialog dialogAlert = null;
		JsResult resultJS = null;

		public void dismissAlert()
		{
			// Confirming the pending result lets the page script continue. The dialog reference is
			// always cleared.
			if ( null != resultJS )
			{
				resultJS.confirm();
				resultJS = null;
			}
			if ( null != dialogAlert && dialogAlert.isShowing() )
			{
				dialogAlert.dismiss();
			}
			dialogAlert = null;
		}

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            // No dialog is shown on a finishing activity.
            if ( view.getContext() instanceof Activity
                    && ((Activity) view.getContext()).isFinishing() )
            {
                result.cancel();
                return true;
            }
            dismissAlert(); // dismiss any previous alert before tracking the new one
            this.resultJS = result;
            final DialogInterface.OnClickListener confirm = new Dialog.OnClickListener()
            {
                public void onClick( DialogInterface arg0, int arg1 )
                {
                    result.confirm();
                    if ( resultJS == result )
                    {
                        resultJS = null;
                        dialogAlert = null;
                    }
                }
            };
            dialogAlert = DialogFactory.createOkDialog( view.getContext(), message, confirm );
			DialogFactory.showDialog( view.getContext(), dialogAlert );
            return true;
        }
    }
}
