package com.teltanix.slendertone.utility;

import android.widget.TextView;

import androidx.core.util.Pair;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class FormUtils {
    private FormUtils() {}

    /**
     * Creates a shared validation observable for a text view and subscribes the given action to it.
     */
    public static Pair<Subscription, Observable<Boolean>> createTextValidatorObservable(TextView view, Func1<CharSequence, Boolean> charSequenceBooleanFunc1, Action1<Boolean> action1) {
        // textChanges emits the current text on subscribe. skip(1) after distinctUntilChanged
        // drops that first validity result, so only later changes reach action1. share runs the
        // validator once for all subscribers.
        Observable<Boolean> textWatcherObservable = RxTextView.textChanges(view).map(charSequenceBooleanFunc1).distinctUntilChanged().skip(1).share(); // skips first don't care event
        Subscription subscription = textWatcherObservable.subscribe(action1);
        // The caller owns the subscription and must unsubscribe it to release the view listener.
        return new Pair<>(subscription, textWatcherObservable);
    }

    /**
     * This exposes the raw text data as character sequences.
     */
    public static Observable<CharSequence> createTextChangeObservable(TextView view) {
        // Shared, so only the first subscriber receives the initial current text; later
        // subscribers see only further changes.
        return RxTextView.textChanges(view).share();
    }
}
