/*
 * Loads pages of the user's trade history: obainBillList asks the model for one page using the
 * model's own access token. The bridge callbacks set a loading flag, drive the view's progress
 * indicator under the "/deal/list/" tag, and pass either the result or the error to the view.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.mvp.model.BillListModelImpl;

public class BillListPresenterImpl extends BasePresenter<BillListModelImpl, BillListContract.View> implements BillListContract.Presenter {
    /**
     * Set to true in onStart and back to false in onComplete; isLoading() exposes it so callers
     * can tell whether a page request is still running.
     */
    private boolean isLoading = false;

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void obainBillList(int page, int row) {
        // page and row are passed through unchanged; nothing here checks their range.
        getModel().obianTradeHistory(getModel().getAccessToken(), page, row, new PModelBridge<TradeHistoryInfo>() {
            @Override
            public void onStart() {
                isLoading = true;
                getView().showProgress("/deal/list/");
            }

            @Override
            public void onSuccess(TradeHistoryInfo tradeHistoryInfo, int resultCode) {
                getView().onUpdateData(tradeHistoryInfo);
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                getView().loadDataError(e, "/deal/list/", resultCode);
            }

            @Override
            public void onComplete() {
                isLoading = false;
                getView().cancelProgress("/deal/list/");
            }
        });
    }
}
