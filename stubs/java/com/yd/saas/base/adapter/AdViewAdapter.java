// Stands in for the YD ad SDK's adapter base (com.yd.saas, not served here): what every network
// adapter gets from the SDK (context, ad source) and how it reports back to it.
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.bean.AdSource;
import com.yd.saas.config.exception.YdError;

public abstract class AdViewAdapter {

    /** How an adapter's events reach the SDK; each is delivered on the main thread. */
    public interface Callback {
        void onLoaded(Object ads);

        void onFailed(YdError error);

        void onShow();

        void onClick();

        void onClose();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private AdSource adSource;
    private Callback callback;
    private boolean finished;

    /** Called by the SDK before handle(). */
    public void setUp(Context context, AdSource adSource, Callback callback) {
        this.context = context;
        this.adSource = adSource;
        this.callback = callback;
    }

    /** Starts loading; the adapter answers through the protected events. */
    public abstract void handle(Activity activity);

    public void destroy() {
        callback = null;
    }

    public Context getContext() {
        return context;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    /** No ad is kept for later showing. */
    public boolean isCache() {
        return false;
    }

    protected void disposeError(YdError error) {
        onAdFailed(error);
    }

    /** The first result (load or failure) of a request ends it; later ones are dropped. */
    protected void onAdFailed(YdError error) {
        if (finished) {
            return;
        }
        finished = true;
        deliver(c -> c.onFailed(error));
    }

    protected void loaded(Object ads) {
        if (finished) {
            return;
        }
        finished = true;
        deliver(c -> c.onLoaded(ads));
    }

    protected void onShowEvent() {
        deliver(Callback::onShow);
    }

    protected void onClickedEvent() {
        deliver(Callback::onClick);
    }

    protected void onClosedEvent() {
        deliver(Callback::onClose);
    }

    private interface Event {
        void to(Callback callback);
    }

    private void deliver(Event event) {
        mainHandler.post(() -> {
            Callback c = callback;
            if (c != null) {
                event.to(c);
            }
        });
    }
}
