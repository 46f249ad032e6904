package de.fentaro.news.sync;

import de.fentaro.news.services.platform.scheduler.SchedulerProvider;
import io.reactivex.disposables.Disposable;

/**
 * Runs the sync callback through OwnerFunction and passes the outcome to the listener.
 */
public class RxDataLoader {

    private b.a.d_2 observer;
    private b.a.b_2<Object> observable;
    private SchedulerProvider schedulers;
    private Disposable disposable;
    private SyncContract.SyncListener listener;
    SyncContract.SyncCallback syncer;

    public RxDataLoader(SyncContract.SyncListener listener, SyncContract.SyncCallback onLoad, SchedulerProvider schedulers) {
        this.observer = new LoadObserver();
        this.listener = listener;
        this.syncer = onLoad;
        this.schedulers = schedulers;
        // The chain is built once here; every load() subscribes the same observer to it again.
        subscribe();
    }

    private void subscribe() {
        observable = b.a.b_2
                .b(new Object())
                .a(schedulers.mainThread())
                .a(OwnerFunction.create(this))
                .a(schedulers.io());
    }

    public void load() {
        observable.a(observer);
    }

    public void onResult(boolean result) {
        if (!result) {
            listener.onCacheUpdated();
        }
    }

    public void cancel() {
        // Does nothing before the first subscription or once it is already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private class LoadObserver implements b.a.d_2 {

        @Override
        public void a(Disposable d) {
            // Kept so that cancel() can dispose of the most recent subscription.
            disposable = d;
        }

        @Override
        public void a(Throwable e) {
            listener.onCacheFailed();
        }

        @Override
        public void a_(Object t) {
            listener.onCacheFailed();
        }

        @Override
        public void e_() {}
    }
}
