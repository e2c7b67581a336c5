/*
 * Contract for the bill list: the presenter asks for a page by number and size, and the model
 * fetches that page of trade history with an auth token, answering with TradeHistoryInfo through
 * the bridge.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface BillListContract {

    interface View extends IBaseView,UIBaseView{
        void  onUpdateData(TradeHistoryInfo tradeHistoryInfo);
    }

    interface Model {
        void obianTradeHistory(String authToken, int currentPage, int pageSize, PModelBridge<TradeHistoryInfo> helper);
        /**
         * The presenter's obainBillList takes no token, so this is where the one for
         * obianTradeHistory can come from.
         */
        String getAccessToken();
    }

    interface Presenter {
        void obainBillList(int currentPage, int pageSize);
    }
}
