package com.teltanix.slendertone.base;

import android.content.Context;

import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * All presenters in this project should extend this, it provides common functionality for:
 *
 * <ul>
 *     <li>Attaching the view - {@link #attachView(BaseView)}</li>
 *     <li>Detaching the view - {@link #detachView()}</li>
 *     <li>Subscription Handling - {@link #getSubscriptions()} {@link #setSubscriptions(CompositeSubscription)} {@link #addSubscription(Subscription)} {@link #removeSubscription(Subscription)}</li>
 *     <li>Asserting view has and is still attached - {@link #assertViewIsAttached()}</li>
 * </ul>
 *
 */
abstract public class BasePresenterImp<T extends BaseView> implements BasePresenter<T> {

    // Associated view
    private T view;

    // Model object, utilise 'getModel()' if you need to interact with this
    private Model model;

    // Context to be used by subclasses
    protected Context context;

    // Composite subscription, this is used to bind all subscriptions to a single block
    // so they can all be cleared at once in 'detachView'
    private CompositeSubscription subscriptions;

    /**
     * Attaches the view immediately via {@link #attachView(BaseView)}, otherwise 'getView()' calls
     * would throw in implementing classes.
     */
    public BasePresenterImp(T view) {
        // attachView runs before subclass field initialisers. An override must not depend on
        // subclass fields.
        attachView(view);
    }

    /**
     * Attaches view to the view that is tied to the presenter
     */
    @Override
    public void attachView(T view) {

        this.view = view;

        // Set context from the activity, or from the fragment's activity if the view is a fragment
        try {
            // Activities return here. Fragments throw UnsupportedOperationException and fall back
            // to their host activity. Either reference can yield null, which leaves context null.
            context = view.getWeakActivityContext().get();
        } catch (UnsupportedOperationException e) {
            context = view.getWeakFragmentContext().get();
        }
    }

    /**
     * Detaches view from this presenter
     */
    @Override
    public void detachView() {

        // Clear view reference
        view = null;

        // Destroy model data
        if (model != null) {
            // The model is owned by this presenter. Detaching destroys it, and a later getModel()
            // builds a fresh ModelImp.
            model.onDestroy();
            model = null;
        }

        // Close off any active subscriptions
        clearSubscriptions();

        // Clear context
        context = null;
    }

    /**
     * Return the associated view to this presenter
     * @return The view that has been previously set to this presenter
     */
    @Override
    public T getView() {
        // Throws NullPointerException once detachView has run, including for asynchronous
        // callbacks that arrive late.
        assertViewIsAttached();
        return view;
    }

    /**
     * Asserts that the view is attached, if not then will throw a {@link NullPointerException}
     */
    @Override
    public void assertViewIsAttached() {
        if (view == null)
            throw new NullPointerException("View cannot be null");
    }

    /**
     * Returns a model instance of this presenter, note if there is no such model instance it will be created and returned
     * @return Current instance of model (ORM) data for this object
     */
    @Override
    public Model getModel() {

        // Initialise if required
        if (model == null)
            model = new ModelImp();

        return model;
    }

    /**
     * Returns current {@link CompositeSubscription} tracked by this presenter
     * @return Current composite subscriptions
     */
    @Override
    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    /**
     * Sets current {@link CompositeSubscription} to track using this presenter, replacing the previous composite.
     * @param subscriptions A composite subscription, this should track all subscriptions tied to this presenter
     */
    @Override
    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Adds an RX subscription to the presenters composite subs, recreating the composite if it has been unsubscribed
     * @param subscription Subscription to be added
     */
    @Override
    public void addSubscription(Subscription subscription) {
        // An unsubscribed composite immediately unsubscribes anything added to it, so it is
        // replaced before adding.
        if (getSubscriptions().isUnsubscribed())
            subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    /**
     * Attempts to unsubscribe and remove sub from composite subscription/ if already unsubscribed will not remove.
     * @param subscription Subscription to be removed
     */
    @Override
    public void removeSubscription(Subscription subscription) {
        // Removing from the composite also unsubscribes the subscription. Ones already
        // unsubscribed are left in the composite.
        if (!subscription.isUnsubscribed()) {
            getSubscriptions().remove(subscription);
        }
    }

    /**
     * Manually clear subscriptions
     */
    @Override
    public void clearSubscriptions() {
        if (subscriptions != null) {
            // clear() unsubscribes and removes everything but keeps the composite usable, so a
            // presenter can add subscriptions again after detaching.
            subscriptions.clear();
        }
    }
}
