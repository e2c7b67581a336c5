/*
 * Lists the user's spending records page by page under pinned month headers in a
 * PinnedSectionListView. initialize asks the presenter for the first page, and stopping a scroll
 * at the bottom asks for the next; each result reaches onUpdateData, which flattens the records
 * into the data list and adds a header row whenever the month changes. The adapter holds that same
 * list, so notifyDataSetChanged alone shows appended rows. Tapping a record's icon slides in a
 * prompt with that icon and a name, and a delayed message on mHandler fades it out seven seconds
 * later. A failed request lowers the page number again.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BillListPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.view.PinnedSectionListView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的消费账单
 */

public class MybillFragment extends MVPBaseFragment<BillListPresenterImpl> implements BillListContract.View {

    /**
     * Page number. It starts at 1, is raised just before each next-page request and lowered again
     * when a request fails, so the next scroll asks for the same page.
     */
    private int _index = 1;
    /**
     * Records per page, sent with _index to obainBillList.
     */
    private int _row = 10;
    private Button back;
    private RelativeLayout mybillprompt;
    private PinnedAdapter adapter;
    /**
     * Flattened rows, headers and records alike, shared with the adapter; created on the first
     * processOriginData call and only appended to after that.
     */
    private List<Item> data;
    private PinnedSectionListView list;
    private ImageView promptIcon;
    private TextView promptText;
    private RelativeLayout promptLayout;
    /**
     * Milliseconds the prompt stays up before mHandler fades it out.
     */
    private static final int TIME_ONE = 7000;
    /**
     * Shown by the list while it has no rows, once the adapter has been set.
     */
    private TextView empty;
    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_my_bill"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mybillprompt = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt"));
        promptIcon = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt_icon"));
        promptText = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt_text"));
        empty = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_empty_view"));
        // Same id as mybillprompt, so both fields hold one view; the tap handler and mHandler use
        // this one.
        promptLayout = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt"));
        list = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_list"));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both counters are updated in onScroll so onScrollStateChanged can tell whether the
            // last row is on screen.
            private int lastVisibleIndex = 0;
            private int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Loads more only when scrolling stops with the last row visible: with 12 rows,
                // first visible 8 and 4 visible, 8 + 4 = 12 >= 12 triggers a request. isLoading
                // blocks a second request while one runs, so no page is skipped.
                if (lastVisibleIndex >= totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!getPresenter().isLoading()) {
                        // The page number is raised before the call, and loadDataError lowers it
                        // if the request fails.
                        _index++;
                        getPresenter().obainBillList(_index, _row);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int itemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                totalItemCount = itemCount;
            }
        });
        setBackListener(fragmentView);
        setCloseListener(fragmentView);
    }

    @Override
    public void initialize() {
        // First page, with _index still 1.
        getPresenter().obainBillList(_index, _row);
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void onUpdateData(TradeHistoryInfo data) {
        // Rows are appended before the adapter is touched, so the first call builds the adapter on
        // an already filled list.
        processOriginData(data);
        if (adapter == null) {
            adapter = new PinnedAdapter(this.data);
            list.setAdapter(adapter);
            // The empty view is attached together with the adapter, after the first response.
            list.setEmptyView(empty);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        loading(getContext());
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }


    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable t, String requestTag, int resultCode) {
        _index--;
        Toast.makeText(getContext(),ErroConvert.readErro(t,resultCode), Toast.LENGTH_SHORT).show();
    }

    /**
     * 预处理数据
     */
    private void processOriginData(TradeHistoryInfo data) {
        // Created lazily and kept across pages, so every page appends to the same list.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // getData() is used without a check, so only the detail list itself may be null here.
        List<TradeHistoryInfo.DataBean.FundTradeDetailBean> fundTradeDetail = data.getData().getFundTradeDetail();
        if (fundTradeDetail != null) {
            for (TradeHistoryInfo.DataBean.FundTradeDetailBean fundTradeDetailBean : fundTradeDetail) {
                Item item = new Item();
                item.setItem_name(fundTradeDetailBean.getOrderTypeName());
                item.setItem_createtime(fundTradeDetailBean.getCreateTime());
                // orderType 0 gets a plus sign and every other type a minus, so an allconsumer of
                // 30 becomes "+30" or "-30".
                String value = fundTradeDetailBean.getOrderType() == 0 ? "+" + fundTradeDetailBean.getAllconsumer() :
                        "-" + fundTradeDetailBean.getAllconsumer();
                item.setItem_value(value);
                item.setItem_icon(fundTradeDetailBean.getIcon_url());
                item.setPrompt_name(fundTradeDetailBean.getC_name());

                //section item
                boolean isNeedInsert = false;
                // The very first record always gets a header.
                if (this.data.size() == 0){
                    isNeedInsert = true;
                }
                // After the first record the list holds at least a header and a record, so size 1
                // never occurs and the last element is always a record. Example: records in months
                // A, A, B give header A, record, record, header B, record.
                if (this.data.size() >= 2){
                    Item lastItem = this.data.get(this.data.size() - 1);
                    // Only the previous record is compared, so a month that reappears after a
                    // different one gets a second header.
                    if (!lastItem.getSectionTimeTag().equals(item.getSectionTimeTag())){
                        isNeedInsert = true;
                    }
                }
                if (isNeedInsert){
                    //插入一条 month 数据
                    Item section = new Item();
                    section.setType(Item.SECTION);
                    // The header borrows the record's timestamp and derives its month label from
                    // it.
                    section.setItem_createtime(item.getItem_createtime());
                    this.data.add(section);
                }
                this.data.add(item);
            }
            // An empty page after earlier data means the end of the history; an empty first page
            // shows the empty view instead of this toast.
            if (fundTradeDetail.size() == 0 && this.data.size() > 0){
                toast("已无更多数据", "/deal/list/");
            }
        }
    }

    /**
     * Reads the fragment's list by reference, so rows appended in processOriginData show after
     * notifyDataSetChanged.
     */
    class PinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private List<Item> data;

        public PinnedAdapter(List<Item> data) {
            this.data = data;
        }

        /**
         * Month headers stay pinned at the top.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only month headers stay pinned at the top.
            return viewType == Item.SECTION;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Item getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Row type is Item.type, 0 or 1, inside the two types getViewTypeCount declares, as
            // ListView requires.
            return getItem(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        private final int[] COLORS = new int[]{
                R.color.colorAccent,
                R.color.colorPrimary,
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Item item = getItem(position);
            View view = null;
            // Record rows show the name, day and time, signed amount, and an icon Picasso loads
            // from its URL.
            if (item.type == Item.ITEM) {
                view = View.inflate(getContext(), R.layout.robust_foreign_my_bill_info_item, null);
                ImageView icon = view.findViewById(R.id.robust_foreign_my_bill_info_icon);
                TextView name = view.findViewById(R.id.robust_foreign_my_bill_something_name);
                TextView detailTime = view.findViewById(R.id.robust_foreign_my_bill_something_time_day);
                TextView value = view.findViewById(R.id.robust_foreign_my_bill_something_price);
                name.setText(item.getItem_name());
                detailTime.setText(item.getFormatDetailTime());
                value.setText(item.getItem_value());
                Picasso.with(getContext())
                        .load(item.getItem_icon())
                        .into(icon);
                // The click handler captures this row's item, so the prompt shows the tapped
                // record's name and icon.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation promptAnim = AnimationUtils.loadAnimation(getActivity(), IdentifierUtil.getAnimId("robust_foreign_user_center_prompt_in"));
                        //显示的过程时间
                        promptAnim.setDuration(1000);
                        promptLayout.setVisibility(View.VISIBLE);
                        promptLayout.setAnimation(promptAnim);
                        // Dropping any pending hide first makes each tap restart the seven-second
                        // window, so an earlier tap's message cannot hide the new prompt early.
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1,TIME_ONE);
                        promptText.setText(item.getPrompt_name());
                        Picasso.with(getContext())
                                .load(item.getItem_icon())
                                .into(promptIcon);
                    }
                });
            }
            // Header rows show only the month tag of their timestamp.
            if (item.type == Item.SECTION) {
                view = View.inflate(getContext(), R.layout.robust_foreign_my_bill_mouth_item, null);
                TextView mouth_section = view.findViewById(R.id.robust_foreign_my_bill_mouth);
                mouth_section.setText(item.getAdapterLanguageSectionTimeTag());
            }
            return view;
        }
    }

    /**
     * Row model with type ITEM for a record or SECTION for a month header; header rows set only
     * type and createtime.
     */
    public static class Item {

        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public int type = ITEM;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the same yyyy-MM tag as getSectionTimeTag and is used as the header text.
         */
        public String getAdapterLanguageSectionTimeTag() {
            return computeSectionTimeTag(getItem_createtime());
        }

        public String getSectionTimeTag() {
            return computeSectionTimeTag(getItem_createtime());
        }

        public String getItem_icon() {
            return item_icon;
        }

        public void setItem_icon(String item_icon) {
            this.item_icon = item_icon;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getPrompt_name() {
            return prompt_name;
        }

        public void setPrompt_name(String prompt_name) {
            this.prompt_name = prompt_name;
        }



        public String getFormatDetailTime() {
            return formatDetailTime(getItem_createtime());
        }

        private String item_icon;
        private String item_name;
        private String prompt_name;
        private long item_createtime;

        public long getItem_createtime() {
            return item_createtime;
        }

        public void setItem_createtime(long item_createtime) {
            this.item_createtime = item_createtime;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }

        private String item_value;

        private String computeSectionTimeTag(long millisTime) {
            // A new formatter on each call, in the device locale and default time zone, so
            // grouping follows the device's calendar month.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            return TimeUtils.millis2String(millisTime, format);
        }

        private String formatDetailTime(long millisTime) {
            // Day of month and 24-hour time, so the 5th at 14:03 reads 05日 14:03.
            SimpleDateFormat format = new SimpleDateFormat("dd日 HH:mm", Locale.getDefault());
            return TimeUtils.millis2String(millisTime, format);
        }
    }

    /**
     * Bound to the main looper so the delayed hide touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, posted by the icon tap, is handled.
            switch (msg.what) {
                case 1:
                    //定义动画
                    final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                    fadeOut.setDuration(1500);
                    // setFillAfter keeps the faded state, and visibility is set to GONE right
                    // after the animation is attached.
                    fadeOut.setFillAfter(true);
                    promptLayout.setAnimation(fadeOut);
                    promptLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
