/*
 * Contract for the payment screen. The model loads a PayInfo, fetches the SKU list and the balance
 * with a token, starts a bursyPay order with billing details and reports a Google purchase with
 * notifyGooglePay, each answering through a typed bridge. The presenter's methods take no token,
 * so it must get one on its own. The view receives the SKU entry or findSkuFail, the balance,
 * whether the balance may be used, and success.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface PayContract {

    interface View extends IBaseView,UIBaseView {
        void onPayCount();
        void onPaySuccess();
        void  onDetermineCanUseBalance(boolean canUseBalance);
        void  onObainBalance(int balance);
        Activity getActivity();
        void onLoadSkuinfo(SkuListInfo.DataBean dataBean) ;
        void findSkuFail();

    }

    interface Model {
        void bursyPay(String email, String token, String productName, String productId, String amount, String currency, String billingNotes, String billingCountry, String billingPhone, String billingAddress, String billingCity, PModelBridge<BursePayInfo> helper);
        /**
         * Adds a token to the five purchase values that the presenter's notifyGooglePay receives.
         */
        void notifyGooglePay(String orderId, String productId, String purchaseToken, String packageName, String signature, String token, PModelBridge<NotifyGooglepayInfo> helper);
        void obainBalance(String token, PModelBridge<UserEntity> helper);
        void obainSkulist(String token, PModelBridge<SkuListInfo> helper);
        PayInfo loadPayInfo();
    }

    interface Presenter {
        void pay();
        void notifyGooglePay(String orderId, String productId, String purchaseToken, String packageName, String signature);
        void  blancePay();
        void  obainBalance();
        void onGooglePaySuccess(String token);
        void loadPayInfo();
    }
}
