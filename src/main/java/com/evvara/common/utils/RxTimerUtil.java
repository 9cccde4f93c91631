package com.evvara.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * RxJava timers delivering on the main thread; cancel() stops every timer this instance started.
 */
public class RxTimerUtil {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /** Receives the tick number, counting from 0. */
    public interface IRxNext {
        void doNext(long number);
    }

    /** Runs next once after delay ms. */
    public void timer(long delay, IRxNext next) {
        start(Observable.timer(delay, TimeUnit.MILLISECONDS), next);
    }

    /** Runs next every period ms, first after initialDelay ms. */
    public void interval(long initialDelay, long period, IRxNext next) {
        start(Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS), next);
    }

    /** Ticks 0, 1, ... every period ms, starting now, for total ms (4000/1000 gives 0..3). */
    public void intervalRange(long total, long period, IRxNext next) {
        start(Observable.intervalRange(0, total / period, 0, period, TimeUnit.MILLISECONDS), next);
    }

    public void cancel() {
        mDisposables.clear();
    }

    private void start(Observable<Long> source, IRxNext next) {
        mDisposables.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe(next::doNext));
    }
}
