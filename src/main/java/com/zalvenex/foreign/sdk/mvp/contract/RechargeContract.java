/*
 * Contract for the recharge screen: the presenter asks for the face-value list, which the model
 * fetches with a token as SkuListInfo and the view receives through onObainFacevalueList.
 * Recharging takes one chosen SkuListInfo.DataBean, and the model offers bursyPay and
 * notifyGooglepay, each answering through a typed bridge.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface RechargeContract {

    interface View extends IBaseView,UIBaseView {
        Activity getActivity();
        void onObainFacevalueList(SkuListInfo skuListInfo);
    }

    interface Model {
        void bursyPay(String email, String token, String productName, String productId, String amount, String currency, String billingNotes, String billingCountry, String billingPhone, String billingAddress, String billingCity, PModelBridge<BursePayInfo> helper);
        void notifyGooglepay(String orderId,String productId, String purchaseToken, String packageName, String signature, String token, PModelBridge<NotifyGooglepayInfo> helper);

        void obianFacevalueList(String token, PModelBridge<SkuListInfo> helper);
    }

    interface Presenter {
        void recharge(SkuListInfo.DataBean facevalueListInfo);
        /**
         * Takes four purchase values, while the model's notifyGooglepay also needs a signature and
         * a token.
         */
        void notifyGooglepay(String orderId, String productId, String purchaseToken, String packageName);
        void obianFacevalueList(String token);
    }
}
