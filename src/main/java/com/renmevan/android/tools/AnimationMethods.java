/*
 * Static helpers for view transitions: paired 200 ms slides that move one view in while another
 * leaves, fades that hide or show a single view, and activity transition overrides built from the
 * same four slide resources. Each slide helper returns one of its two animations so the caller can
 * attach a listener to it.
 */
package com.renmevan.android.tools;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.renmevan.android.R;

public class AnimationMethods {
    /**
     * Returns the outgoing view's animation; both halves last 200 ms, so its end also marks when
     * the incoming view has arrived.
     */
    public static Animation runSlideAnimationRightToLeft(Activity activity, final View replacementView, final View viewToBeRemoved){
        Animation slideOutToLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_off_screen_to_the_left);
        Animation slideInFromRight = AnimationUtils.loadAnimation(activity, R.anim.slide_on_screen_from_right);
        slideInFromRight.setDuration(200L);
        slideOutToLeft.setDuration(200L);
        replacementView.startAnimation(slideInFromRight);
        viewToBeRemoved.startAnimation(slideOutToLeft);
        return slideOutToLeft;
    }

    /**
     * Unlike the right-to-left helper, this one returns the incoming view's animation.
     */
    public static Animation runSlideAnimationLeftToRight(Activity activity, final View incomingView, final View outgoingView){
        Animation slideOutToRight = AnimationUtils.loadAnimation(activity, R.anim.slide_off_screen_to_right);
        slideOutToRight.setDuration(200L);
        Animation slideInFromLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_on_screen_from_left);
        slideInFromLeft.setDuration(200L);
        incomingView.startAnimation(slideInFromLeft);
        outgoingView.startAnimation(slideOutToRight);
        return slideInFromLeft;
    }

    public static void hideAView(final View viewToBeHidden){
        // Fades the view's alpha linearly from 1 to 0 over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                viewToBeHidden.setAlpha(value);
                // Once the value reaches 0 the view is taken out of layout with GONE and its alpha
                // is raised again, so the next change in visibility does not start from a
                // transparent view.
                if(value == 0){
                    viewToBeHidden.setVisibility(View.GONE);
                    viewToBeHidden.setAlpha(255.0F);
                }
            }
        });
        valueAnimator.start();
    }

    public static void showAView(final View viewToBeDisplayed){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(500L);
        // Alpha goes to 0 before the view becomes VISIBLE, so it does not flash opaque before the
        // first frame; it then fades in over 500 ms.
        viewToBeDisplayed.setAlpha(0);
        viewToBeDisplayed.setVisibility(View.VISIBLE);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                viewToBeDisplayed.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

    /**
     * overridePendingTransition applies to the transition that startActivity or finish has just
     * requested: the new screen enters from the right while the current one leaves to the left.
     */
    public static void slideAnimationToTheLeftFromTheRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_on_screen_from_right, R.anim.slide_off_screen_to_the_left);
    }

    /**
     * The reverse pairing: the new screen enters from the left while the current one leaves to the
     * right.
     */
    public static void slideAnimationToTheRightFromTheLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_on_screen_from_left, R.anim.slide_off_screen_to_right);
    }
}
