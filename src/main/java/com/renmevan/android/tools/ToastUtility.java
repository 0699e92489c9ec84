/*
 * Each public method resolves its message and duration and passes them to show, which builds the
 * toast from toast_layout.
 */
package com.renmevan.android.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.renmevan.android.databinding.ToastLayoutBinding;

/**
 * Toasts shown in the middle of the screen, in the app's toast layout (toast_layout).
 */
public final class ToastUtility {

    private ToastUtility() {
    }

    public static void showShortCenterToast(Context context, int messageId) {
        show(context, context.getString(messageId), Toast.LENGTH_SHORT);
    }

    public static void showShortCenterToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongCenterToast(Context context, int messageId) {
        show(context, context.getString(messageId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // The layout is inflated with the caller's context, so it takes that context's theme,
        // while the toast itself is built on the application context.
        ToastLayoutBinding binding = ToastLayoutBinding.inflate(LayoutInflater.from(context));
        binding.toastMessage.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        // Gravity CENTER with zero offsets places the view in the middle of the screen; the custom
        // view replaces the standard toast text.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(binding.getRoot());
        toast.show();
    }
}
