/*
 * Turns single-finger flings into leftToRight or rightToLeft callbacks. A fling counts only when
 * its horizontal travel is over 200 px, its horizontal travel exceeds its vertical travel, and its
 * horizontal velocity exceeds 2000 px/s.
 */
package com.renmevan.android.content;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class GestureDetectorLeftRight extends GestureDetector.SimpleOnGestureListener {

  public abstract void rightToLeft();
  public abstract void leftToRight();

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (e1 != null && e2 != null) {
      try {
        // Flings with more than one pointer in either event are ignored.
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
          return false;

        // right to left swipe
        float xdif = Math.abs(e1.getY() - e2.getY());
        // Example: moving from (500,100) to (250,150) gives a vertical distance of 50 and a
        // leftward distance of 250. At a horizontal speed over 2000 px/s, that fires rightToLeft.
        float negxdif = e1.getX() - e2.getX();
        float posxdif = e2.getX() - e1.getX();

        if(xdif < negxdif && negxdif > 200&& Math.abs(velocityX) > 2000){
            rightToLeft();
            return true;
        }

        // left to right swipe
        if(xdif < posxdif && posxdif > 200 && Math.abs(velocityX) > 2000){
            leftToRight();
            return true;
        }

      } catch (Exception e) {
      }
    }
    // Reached for null events, for flings that are too short, too slow or mostly vertical, and
    // when an exception was swallowed.
    return false;
  }

}
