package com.renmevan.android.tools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renmevan.android.databinding.CoachmarkUpArrowRightBinding;

/**
 * Coachmarks: a bubble of text pointing at a view (layout coachmark_up_arrow_right), shown over
 * the screen until tapped or until its timeout ends. Set the anchor and text, then
 * create(direction).show().
 */
public class CoachmarkFactory {

    /** Where the bubble sits, as seen from the anchor: Up = the arrow points up at the anchor above it. */
    public enum Direction {
        Up
    }

    private final Context context;
    private View anchorView;
    private CharSequence text;
    private int timeoutInSeconds;

    private CoachmarkFactory(Context context) {
        this.context = context;
    }

    public static CoachmarkFactory getInstance(Context context) {
        return new CoachmarkFactory(context);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setText(int textId) {
        this.text = context.getString(textId);
    }

    /**
     * @param timeoutInSeconds after how long the coachmark goes away by itself; 0 keeps it until tapped
     */
    public void setTimeoutInSeconds(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }

    public Coachmark create(Direction direction) {
        CoachmarkUpArrowRightBinding binding = CoachmarkUpArrowRightBinding.inflate(LayoutInflater.from(context));
        binding.coachmarkText.setText(text);
        return new Coachmark(binding.getRoot(), anchorView, timeoutInSeconds);
    }

    /**
     * One coachmark bubble.
     */
    public static class Coachmark {
        private final PopupWindow popupWindow;
        private final View anchorView;
        private final int timeoutInSeconds;
        private final Handler handler = new Handler(Looper.getMainLooper());

        Coachmark(View content, View anchorView, int timeoutInSeconds) {
            this.anchorView = anchorView;
            this.timeoutInSeconds = timeoutInSeconds;
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            content.setOnClickListener(v -> dismiss());
        }

        /**
         * Shows the bubble under the anchor; without an attached anchor nothing is shown.
         */
        public void show() {
            if (anchorView == null || anchorView.getWindowToken() == null) {
                return;
            }
            popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.END);
            if (timeoutInSeconds > 0) {
                handler.postDelayed(this::dismiss, timeoutInSeconds * 1000L);
            }
        }

        public void dismiss() {
            handler.removeCallbacksAndMessages(null);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
