/*
 * Builds the rows of a list of AddressSearchModel entries, each showing Name and Detail beside a
 * location icon. getView draws entries with IsChangeBackGround set using the hover icon and two
 * highlight colors, and records that position in lastPosition. SetAttributeIsShow clears the flag
 * on the recorded entry, so the next redraw shows it plain. The adapter keeps the caller's list as
 * given and holds no other state.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.AddressSearchModel;

import java.util.ArrayList;

public class AddressSearchLocationAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AddressSearchModel> list;
    /**
     * -1 until a flagged row is drawn; afterwards it is the position of the flagged row getView
     * drew last, which depends on which rows were actually on screen.
     */
    private int lastPosition;

    public AddressSearchLocationAdapter(Context context, ArrayList<AddressSearchModel> list) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.list = list;
        this.lastPosition = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public AddressSearchModel getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; the ViewHolder in the tag keeps
        // the three child views found once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_address_location_item, null);

            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.address_listlocation_icon_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.address_listlocation_name_tv);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.address_listlocation_detail_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressSearchModel model = getItem(position);
        holder.tvName.setText(model.Name);
        holder.tvDetail.setText(model.Detail);

        // Icon and both colors start at their plain values on every bind, because a recycled view
        // may still show the highlight of the row it held before.
        int background = R.drawable.ai_icon_location;

        int textColor = R.color.ai_add;
        int detailColor = R.color.ai_good;

        if (model.IsChangeBackGround) {
            lastPosition = position;

            textColor = R.color.ai_num;
            detailColor = R.color.ai_address_detail;
            background = R.drawable.ai_icon_location_hover;
        }

        holder.tvName.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvDetail.setTextColor(mContext.getResources().getColor(detailColor));
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(background));

        return convertView;
    }

    public void SetAttributeIsShow() {
        // A no-op until a flagged row has been drawn. It does not reset lastPosition or call
        // notifyDataSetChanged, so the caller has to redraw the list itself.
        if (lastPosition > -1) {
            list.get(lastPosition).IsChangeBackGround = false;
        }
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDetail;
    }
}
