package com.teltanix.slendertone.base;

import com.teltanix.slendertone.mvp.Model;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter interface. All presenters in this project should extend this, it provides common functionality for:
 *
 * <ul>
 *     <li>Attaching the view - {@link #attachView(BaseView)}</li>
 *     <li>Detaching the view - {@link #detachView()}</li>
 *     <li>Subscription Handling - {@link #getSubscriptions()} {@link #setSubscriptions(CompositeSubscription)} {@link #addSubscription(Subscription)} {@link #removeSubscription(Subscription)}</li>
 *     <li>Asserting view has and is still attached - {@link #assertViewIsAttached()}</li>
 * </ul>
 *
 */
public interface BasePresenter <V extends BaseView> {

    /* Should be set to the current view instance on this presenter */
    void attachView(V view);

    /* This is called when this presenter is no longer needed, should set current view to null */
    void detachView();

    /* Assert that view has been attached, should throw runtime exception if view has not been attached or has been detached */
    void assertViewIsAttached();

    /* Gets view that was previously set */
    V getView();

    /* Gets model (if any) for current presenter */
    Model getModel();

    /* Get all tracked RX subscriptions */
    CompositeSubscription getSubscriptions();

    /* Set RX subscriptions */
    void setSubscriptions(CompositeSubscription subscriptions);

    /* Adds a RX subscription */
    void addSubscription(Subscription subscription);

    /* Removes a RX subscription if it's not already unsubscribed */
    void removeSubscription(Subscription subscription);

    /* Clears any tracked subscriptions */
    void clearSubscriptions();
}
