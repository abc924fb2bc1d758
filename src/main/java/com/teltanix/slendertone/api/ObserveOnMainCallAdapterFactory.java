package com.teltanix.slendertone.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Scheduler;
import rx.Single;

/**
 * Delivers the results of Single and Observable API calls on the given scheduler (the main thread).
 * It wraps the next call adapter that handles the type, so it must be added before the RxJava call
 * adapter factory.
 */
final class ObserveOnMainCallAdapterFactory extends CallAdapter.Factory {

    private final Scheduler scheduler;

    ObserveOnMainCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        if (rawType != Single.class && rawType != Observable.class) {
            return null;
        }

        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);

        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = delegate.adapt(call);
                if (adapted instanceof Single) {
                    return ((Single<?>) adapted).observeOn(scheduler);
                }
                return ((Observable<?>) adapted).observeOn(scheduler);
            }
        };
    }
}
