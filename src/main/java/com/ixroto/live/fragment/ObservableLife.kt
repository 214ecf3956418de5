/*
 * Ties an Rx stream to a lifecycle owner: a side stream emits once the owner reaches ON_DESTROY,
 * and takeUntil then completes the result and disposes the source.
 */
package com.ixroto.live.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** Delivers on the main thread until owner is destroyed, then stops. */
fun <T> Observable<T>.bindLife(owner: LifecycleOwner): Observable<T> =
    observeOn(AndroidSchedulers.mainThread()).takeUntil(Observable.create<Unit> { emitter ->
        AndroidSchedulers.mainThread().scheduleDirect {
            // Registration is posted to the main thread, because LifecycleRegistry only accepts
            // observers there while subscription may happen on any thread.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
            }
            owner.lifecycle.addObserver(observer)
            // Disposing the side stream, as takeUntil does when the source ends, removes the
            // observer again, also on the main thread.
            emitter.setCancellable {
                AndroidSchedulers.mainThread().scheduleDirect { owner.lifecycle.removeObserver(observer) }
            }
        }
    })
