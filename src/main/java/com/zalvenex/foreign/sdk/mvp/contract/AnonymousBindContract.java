/*
 * Declares an empty model, view and presenter contract whose view only inherits the two base view
 * interfaces.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;

public interface AnonymousBindContract {

    interface View extends IBaseView,UIBaseView {
    }

    interface Model {
    }

    interface Presenter {
    }
}
