/*
 * Ties RxJava subscriptions to the lifetime of an activity or of individual fragments. Every bound
 * Observable first waits for the application's appInitEvent, then runs on a chosen scheduler (IO
 * by default) and delivers on the main thread. Nothing runs until SubscribeHelper.subscribe is
 * called, which adds the Subscription to its owner's CompositeSubscription. onActivityDestroyed
 * and onFragmentDestroyed unsubscribe everything collected for that owner.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.util.Logger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

// helps to subscribe to Observables and to unsubscribe them on certain callbacks
// subscriptions are unsubscribed on onDestroy

public class TaskManager
{

    /**
     * Holds one CompositeSubscription per fragment, created on the first binding and removed when
     * the fragment is destroyed.
     */
    private final ArrayMap<Fragment, CompositeSubscription> fragmentSubscription = new ArrayMap<>();
    private final CompositeSubscription activitySubscriptions = new CompositeSubscription();
    private final App application;

    public TaskManager(App application)
    {
        this.application = application;
    }

    void onActivityDestroyed()
    {
        // A CompositeSubscription stays unsubscribed, and RxJava 1 unsubscribes anything added to
        // it afterwards at once, so bindings made after this call are cancelled immediately.
        activitySubscriptions.unsubscribe();
    }

    void onFragmentDestroyed(Fragment fragment)
    {
        CompositeSubscription subscriptions = fragmentSubscription.get(fragment);
        if (subscriptions != null)
        {
            subscriptions.unsubscribe();
            // Removing the entry means a fragment that is bound again after destruction gets a
            // fresh CompositeSubscription instead of the dead one.
            fragmentSubscription.remove(fragment);
        }
    }

    private static <T> SubscribeHelper<T> bindObservable(App application, Observable<T> source, CompositeSubscription subscriptions, Scheduler scheduler)
    {
        // wait until application.appInitEvent() to finish then start observing
        // on the given scheduler
        // and observe the results on UI thread

        Observable<T> newObservable = application.appInitEvent()
                .flatMap(dummy -> source)
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());

        // Because source is flatMapped from appInitEvent, it is subscribed once for each item
        // appInitEvent emits. subscribeOn also moves the appInitEvent subscription onto the
        // scheduler.
        return new SubscribeHelper<>(newObservable, subscriptions);
    }

    public <T> SubscribeHelper<T> bindUntilOnDestroy(Observable<T> source)
    {
        return bindUntilOnDestroy(source, Schedulers.io()); // IO thread by default
    }

    public <T> SubscribeHelper<T> bindUntilOnDestroy(Observable<T> source, Scheduler scheduler)
    {
        return bindObservable(application, source, activitySubscriptions, scheduler);
    }

    <T> SubscribeHelper<T> bindUntilFragmentOnDestroy(Fragment fragment, Observable<T> source)
    {
        return bindUntilFragmentOnDestroy(fragment, source, Schedulers.io());
    }

    <T> SubscribeHelper<T> bindUntilFragmentOnDestroy(Fragment fragment, Observable<T> source, Scheduler scheduler)
    {
        // will remove subscriptions for this fragment later on this event
        CompositeSubscription subscriptions = fragmentSubscription.get(fragment);

        if (subscriptions == null)
        {
            subscriptions = new CompositeSubscription();
            fragmentSubscription.put(fragment, subscriptions);
            Logger.d("creating subscriptions for fragment %s", fragment);
        }
        else
        {
            Logger.d("reusing subscriptions for fragment %s", fragment);
        }

        return bindObservable(application, source, subscriptions, scheduler);
    }

    public static class SubscribeHelper<T>
    {
        private final Observable<T> source;
        private final CompositeSubscription subscription;

        private SubscribeHelper(Observable<T> source, CompositeSubscription subscription)
        {
            this.source = source;
            this.subscription = subscription;
        }

        public Subscription subscribe(Action1<T> onNext)
        {
            // Without an onError action, RxJava 1 rethrows an error from the source as
            // OnErrorNotImplementedException.
            Subscription s = source.subscribe(onNext);
            // The caller can unsubscribe the returned Subscription early; it still stays in the
            // composite until its owner is destroyed.
            subscription.add(s);
            return s;
        }

        public Subscription subscribe(Action1<T> onNext, Action1<Throwable> onError)
        {
            Subscription s = source.subscribe(onNext, onError);
            subscription.add(s);
            return s;
        }

        public Subscription subscribe(Action1<T> onNext, Action1<Throwable> onError, Action0 onComplete)
        {
            Subscription s = source.subscribe(onNext, onError, onComplete);
            subscription.add(s);
            return s;
        }
    }
}
