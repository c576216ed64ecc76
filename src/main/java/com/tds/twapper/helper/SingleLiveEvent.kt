package com.tds.twapper.helper

import android.os.Looper

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands each value set to its observer once: a value already handled is not delivered again, for
 * example to an activity that is recreated.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer {
            // The flag is checked and cleared in one step, so with several observers only the
            // first one called gets each value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    /**
     * A value set on another thread, such as the WebView's JavaBridge thread, is handed on to the
     * main thread, where this is called again.
     */
    override fun setValue(value: T?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postValue(value)
            return
        }
        // The flag is raised before super.setValue, which calls active observers at once, and they
        // need the flag already set.
        pending.set(true)
        super.setValue(value)
    }
}
