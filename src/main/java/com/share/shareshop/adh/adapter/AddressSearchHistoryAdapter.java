/*
 * Builds the rows of a list of AddressSearchModel entries, each row showing the entry's Name
 * beside an icon. When an entry's IsChangeBackGround flag is set, getView draws it with the hover
 * icon and a different text color, and stores its position in lastPosition. SetAttributeIsShow
 * later clears the flag on that stored entry, so the next redraw shows it plain. The list is used
 * as given, so changes made to it by the caller show once the list view redraws.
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

public class AddressSearchHistoryAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AddressSearchModel> list;
    /**
     * -1 until getView draws a flagged row; after that it is the position of the flagged row drawn
     * most recently, which is not always the only flagged entry.
     */
    private int lastPosition;

    public AddressSearchHistoryAdapter(Context context, ArrayList<AddressSearchModel> list) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.list = list;
        this.lastPosition = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view then asks for no rows.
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
        // Views are recycled: a new row is inflated only when there is none to reuse, and its
        // ViewHolder is kept in the tag so lookups happen once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_address_history_item, null);

            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.address_listhistory_icon_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.address_listlocation_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressSearchModel model = getItem(position);

        holder.tvName.setText(model.Name);

        // Plain icon and color are the defaults on every bind, so a recycled view that showed a
        // highlighted row does not keep its look.
        int background = R.drawable.ai_icon_history;
        int textColor = R.color.ai_add;

        if (model.IsChangeBackGround) {
            lastPosition = position;

            textColor = R.color.ai_num;
            background = R.drawable.ai_icon_history_hover;
        }

        holder.tvName.setTextColor(mContext.getResources().getColor(textColor));
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(background));

        return convertView;
    }

    public void SetAttributeIsShow() {
        // Does nothing until a flagged row has been drawn. It neither resets lastPosition nor
        // notifies the list, so the caller must trigger a redraw to see the change.
        if (lastPosition > -1) {
            list.get(lastPosition).IsChangeBackGround = false;
        }
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
