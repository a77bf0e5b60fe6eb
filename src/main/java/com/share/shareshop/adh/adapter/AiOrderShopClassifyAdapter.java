/*
 * Drives a list of category rows, where each row shows a name and a count badge when its total is
 * positive. Before a row is bound, getView copies a matching total from the public
 * ClassifyCartNumList into that row's model. The backing list is therefore changed as rows are
 * drawn. The position passed to setSelectItem is painted white and every other row gray, and a
 * change shows only when rows are next bound.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.AiOrderShopClassifyModel;
import com.share.shareshop.adh.model.AiOrderShopClassifyNumberModel;

import java.util.ArrayList;

public class AiOrderShopClassifyAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<AiOrderShopClassifyModel> list;

    private Context mContext;

    /**
     * -1 highlights no row, because list positions start at 0.
     */
    private int selectItem = -1;

    /**
     * Set by outside code. Each entry's Index and ConfigurationId pick the row whose TotalNumber
     * it overwrites. When this is null or empty, the models are left unchanged.
     */
    public ArrayList<AiOrderShopClassifyNumberModel> ClassifyCartNumList;

    public AiOrderShopClassifyAdapter(Context context, ArrayList<AiOrderShopClassifyModel> list) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AiOrderShopClassifyModel getItem(int index) {
        return list == null ? null : list.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans every entry and overwrites list[pos].TotalNumber when an entry's Index equals pos and
     * the row's Id == the entry's ConfigurationId. If several entries match, the last one wins.
     * Example: an entry with Index 2, the ConfigurationId of row 2's Id and TotalNumber 5 sets row
     * 2's total to 5.
     */
    private void SetClassifyCartNum(int pos) {

        if (ClassifyCartNumList != null && ClassifyCartNumList.size() > 0) {
            for (int i = 0; i < ClassifyCartNumList.size(); i++) {

                AiOrderShopClassifyNumberModel model = ClassifyCartNumList.get(i);
                if (model.Index == pos && list.get(pos).Id == ClassifyCartNumList.get(i).ConfigurationId) {
                    list.get(pos).TotalNumber = model.TotalNumber;
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_aiorder_goodlist_classify, null);
            viewHolder = new ViewHolder();

            viewHolder.tvClassifyName = (TextView) convertView.findViewById(R.id.aiorder_goodlist_classify_name_tv);
            viewHolder.tvCartnum = (TextView) convertView.findViewById(R.id.aiorder_goodlist_classify_cartnum_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs before the model is read, so the badge below shows the freshly copied total.
        SetClassifyCartNum(position);
        AiOrderShopClassifyModel model = (AiOrderShopClassifyModel) getItem(position);

        viewHolder.tvClassifyName.setText(model.ShowName);

        // Hidden first because a recycled view may still show another row's badge.
        viewHolder.tvCartnum.setVisibility(View.GONE);
        if (model.TotalNumber > 0) {
            viewHolder.tvCartnum.setVisibility(View.VISIBLE);

            String number = String.valueOf(model.TotalNumber);

            // A total of 150 shows "99+", while 42 shows "42".
            if (model.TotalNumber > 99) {
                number = "99+";
            }

            viewHolder.tvCartnum.setText(number);
        }

        // Both branches set the background so a recycled view never keeps another row's highlight.
        if (position == selectItem) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ai_gray));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvClassifyName;

        TextView tvCartnum;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
