/*
 * Feeds the recharge options from SkuListInfo.getData() into an AdapterView, one row per entry,
 * showing each entry's money value formatted through a string resource.
 */
package com.zalvenex.foreign.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

public class RechargeAdapter extends BaseAdapter {
    private Context context;
    private SkuListInfo skuListInfo;
    public RechargeAdapter(Context context, SkuListInfo skuListInfo){
        this.context = context;
        this.skuListInfo = skuListInfo;
    }
    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return skuListInfo.getData().size() == 0 ? 0 : skuListInfo.getData().size();
    }
    @Override
    public Object getItem(int position) {
        return skuListInfo.getData().get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; with a null parent, the
        // layout params of the item layout's root are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(IdentifierUtil.getLayoutId("robust_foreign_recharge_money_list_item"), null);
        }
        LinearLayout rechargeMoneyLayout = convertView.findViewById(IdentifierUtil.getId("robust_foreign_recharge_money_item"));
        // Relies on the first child of the item layout being a TextView; any other view type fails
        // the cast.
        TextView rechargeMoneyTv = (TextView) rechargeMoneyLayout.getChildAt(0);
        // The resource string serves as the format pattern, with the entry's money value as its
        // single argument.
        rechargeMoneyTv.setText(String.format(context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_recharge_price_placeholder")), skuListInfo.getData().get(position).getMoney()));
        return convertView;
    }
}
