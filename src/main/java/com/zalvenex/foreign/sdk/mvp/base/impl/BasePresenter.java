/*
 * Ties a presenter to its view and model: attach stores the view and creates and initializes the
 * model, and detach destroys it. So attach must run before getModel returns a model or detach is
 * called.
 */
package com.zalvenex.foreign.sdk.mvp.base.impl;

import android.app.Activity;

import java.lang.reflect.ParameterizedType;

/**
 * A presenter builds the model named by its first type argument and holds its view.
 */
public abstract class BasePresenter<M extends BaseModel, V> {
    private M model;
    private V view;

    @SuppressWarnings("unchecked")
    public void attach(V view) {
        this.view = view;
        try {
            // Only the direct superclass's type arguments are read, so a presenter that does not
            // extend BasePresenter directly ends in the IllegalStateException below; the model
            // class needs an accessible no-argument constructor.
            Class<M> modelClass = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            model = modelClass.newInstance();
            model.initialize();
        } catch (Exception e) {
            throw new IllegalStateException("cannot build the model of " + getClass().getName(), e);
        }
    }

    public void detach() {
        model.destroy();
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public abstract void init();

    public abstract void toPrePage(Activity activity);
}
