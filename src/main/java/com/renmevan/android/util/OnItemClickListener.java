/*
 * A callback that receives the selected item of type T, which may be null.
 */
package com.renmevan.android.util;

import org.jetbrains.annotations.Nullable;

public interface OnItemClickListener<T> {
    void onSelected(@Nullable T item);
}
