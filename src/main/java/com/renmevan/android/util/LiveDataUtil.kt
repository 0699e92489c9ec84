/*
 * Provides LiveData extensions that block until a value is emitted, with a timeout, and that
 * re-send the current value to observers.
 */
package com.renmevan.android.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object LiveDataUtil {
    /**
     * observeForever delivers an already-set value at once, so the latch can count down before
     * await. The call throws TimeoutException after 2000 ms by default.
     */
    fun <T> LiveData<T>.getOrAwaitValue(
        time: Long = 2000,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS
    ): T {
        var data: T? = null
        val latch = CountDownLatch(1)
        val observer = object : Observer<T> {
            override fun onChanged(o: T) {
                data = o
                latch.countDown()
                // Removes itself after the first value, so only one emission is captured.
                this@getOrAwaitValue.removeObserver(this)
            }
        }
        this.observeForever(observer)

        // Don't wait indefinitely if the LiveData is not set.
        if (!latch.await(time, timeUnit)) {
            this.removeObserver(observer)
            throw TimeoutException("LiveData value was never set.")
        }

        // The cast is unchecked because the captured value itself may be null.
        @Suppress("UNCHECKED_CAST")
        return data as T
    }

    fun <T> MutableLiveData<T>.pingLiveDataObserver(){
        // Setting the same value notifies active observers again; setValue must run on the main
        // thread.
        this.value=this.value
    }
}
