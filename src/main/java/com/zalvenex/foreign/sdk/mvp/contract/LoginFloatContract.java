/*
 * Contract with an empty model and presenter; the view only offers a jump to the user-center home
 * screen.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;

public interface LoginFloatContract {

    interface View extends IBaseView,UIBaseView {
        void jumpToUserCenterHome();
    }

    interface Model {
    }

    interface Presenter {
    }
}
