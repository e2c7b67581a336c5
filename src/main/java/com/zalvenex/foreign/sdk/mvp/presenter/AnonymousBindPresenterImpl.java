/*
 * Connects an AnonymousBindModelImpl to its view through BasePresenter; toPrePage and init are
 * empty, so this presenter adds no behaviour of its own.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.contract.AnonymousBindContract;
import com.zalvenex.foreign.sdk.mvp.model.AnonymousBindModelImpl;

public class AnonymousBindPresenterImpl extends BasePresenter<AnonymousBindModelImpl, AnonymousBindContract.View> implements AnonymousBindContract.Presenter {
    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void init() {

    }
}
