package com.evvara.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * RxJava timers delivering on the main thread; cancel() stops the timer this instance started last.
 */
public class RxTimerUtil {
    private Disposable mDisposable;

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
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void start(Observable<Long> source, IRxNext next) {
        mDisposable = source.observeOn(AndroidSchedulers.mainThread()).subscribe(next::doNext);
    }
}
