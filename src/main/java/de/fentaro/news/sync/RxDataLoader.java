/*
 * Runs a sync callback off the main thread and reports back on the main thread. The chain built
 * once in the constructor emits one item and switches to the io scheduler, where OwnerFunction
 * calls syncer.onLoad. It then switches to the main scheduler, where LoadObserver forwards success
 * or error to the listener. Each load subscribes anew, so the callback runs again on every call.
 */
package de.fentaro.news.sync;

import io.reactivex.Observable;
import io.reactivex.Observer;

import de.fentaro.news.services.platform.scheduler.SchedulerProvider;
import io.reactivex.disposables.Disposable;

public class RxDataLoader {

    private Observer observer;
    private Observable<Object> observable;
    private SchedulerProvider schedulers;
    private Disposable disposable;
    private SyncContract.SyncListener listener;
    /**
     * Package-private so OwnerFunction can reach it.
     */
    SyncContract.SyncCallback syncer;

    public RxDataLoader(SyncContract.SyncListener listener, SyncContract.SyncCallback onLoad, SchedulerProvider schedulers) {
        this.observer = new LoadObserver();
        this.listener = listener;
        this.syncer = onLoad;
        this.schedulers = schedulers;
        subscribe();
    }

    private void subscribe() {
        observable = Observable
                .just(new Object())
                .observeOn(schedulers.io())
                .map(OwnerFunction.create(this))
                .observeOn(schedulers.mainThread());
    }

    public void load() {
        observable.subscribe(observer);
    }

    public void onResult(boolean result) {
        if (result) {
            listener.onCacheUpdated();
        }
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private class LoadObserver implements Observer {

        @Override
        public void onSubscribe(Disposable d) {
            // Each load replaces the stored Disposable, so cancel only stops the most recent run.
            disposable = d;
        }

        @Override
        public void onError(Throwable e) {
            listener.onCacheFailed();
        }

        @Override
        public void onNext(Object t) {
            listener.onCacheUpdated();
        }

        @Override
        public void onComplete() {}
    }
}
