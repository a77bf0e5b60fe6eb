/*
 * Builds shopping cart rows, each showing the item's name, a quantity capped at "99+" and a price
 * with two decimals. The minus, plus, delete and attribute controls appear only on the row whose
 * isShowAttribute is set. Clicks pass the row's model to the matching listener, with type 0 for
 * minus and 1 for plus. A caller queues one change through the public fields changeCartId,
 * changeNum, attribute and isDelete. When getView next binds the row whose Id matches,
 * SetCartShopGoodsNum removes that item or writes its Number and Attribute. lastPosition together
 * with SetAttributeIsShow(int) collapses the row that was expanded before.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.AiOrderCartGoodModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

public class AiOrderCartAdapter extends BaseAdapter {

    /**
     * A change waiting to be applied: an empty changeCartId means none. Once changeCartId names a
     * cart item, the next bind of that row applies changeNum and attribute, or removes the item
     * when isDelete is set.
     */
    public String changeCartId;
    public int changeNum;
    public Boolean isDelete;
    public String attribute;
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AiOrderCartGoodModel> list;
    /**
     * Position of the expanded row getView drew last, or -1 before any such row has been drawn.
     */
    private int lastPosition;
    private OnChangeCartListener onChangeCartListener;
    private OnChangeCartAttributeListener onChangeCartAttributeListener;
    private OnDeleteCartListener onDeleteCartListener;

    public AiOrderCartAdapter(Context context, ArrayList<AiOrderCartGoodModel> list) {
        this.changeCartId = "";
        this.changeNum = 0;
        this.isDelete = false;
        this.attribute = "";
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.list = list;
        this.lastPosition = -1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AiOrderCartGoodModel getItem(int position) {
        // Returns null for a position past the end, which can happen for a row requested just
        // after a removal; getView then returns the view unbound instead of failing.
        return list == null || list.size() <= position ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Applies the queued change once. It needs both ids to be non-empty and equal, and then
     * empties changeCartId, so rebinding that row does nothing. position must be where the item
     * with id sits; getView passes its own position and model.Id. Example: with changeCartId "42",
     * changeNum 3 and isDelete false, binding the row with Id "42" sets Number to 3, copies
     * attribute, and clears changeCartId.
     */
    public void SetCartShopGoodsNum(int position, String id) {
        if (StringUtil.isNullOrEmpty(changeCartId) || StringUtil.isNullOrEmpty(id) || !changeCartId.equals(id)) {
            return;
        }
        changeCartId = "";
        if (isDelete) {
            // Removing changes getCount and shifts later positions, so the list view is notified.
            // This runs while the list view lays out its rows, when it drops the relayout, so the
            // notice is given again once that layout is over.
            list.remove(position);
            notifyDataSetChanged();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            // The row's text was set before this call, so the new Number and Attribute show only
            // the next time the row is bound.
            list.get(position).Number = changeNum;
            list.get(position).Attribute = attribute;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String num;

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_aiorder_cartlist, null);

            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_name_tv);
            holder.ivReducenum = (ImageView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_reducenum_iv);
            holder.tvNum = (TextView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_num_tv);
            holder.ivAddnum = (ImageView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_addnum_iv);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_price_tv);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_delete_tv);

            holder.tvAttribute = (TextView) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_attribute_tv);
            holder.rlAttributeList = (RelativeLayout) convertView.findViewById(R.id.aiorder_cartlist_goodinfo_attributelist_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AiOrderCartGoodModel model = getItem(position);
        if (model == null) return convertView;

        holder.tvName.setText(model.Name);

        // Example: Number 120 shows "99+", while 99 shows "99".
        num = String.valueOf(model.Number);
        if (model.Number > 99)
            num = "99+";
        holder.tvNum.setText(num);
        holder.tvPrice.setText(String.format("￥%.2f", model.Price));

        // All controls are hidden on every bind and shown again further down only for the expanded
        // row, because a recycled view may carry the visibility of another row.
        holder.ivReducenum.setVisibility(View.GONE);
        holder.ivReducenum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != onChangeCartListener) {
                    // Type 0 asks for one less. If no listener is set, the click does nothing.
                    onChangeCartListener.OnChangeCart(model, 0);
                }
            }
        });

        Drawable reduce = mContext.getResources().getDrawable(R.drawable.ai_icon_reduce);
        // Number 1 keeps ai_icon_reduce; 2 or more switches to ai_icon_reduce_press. The click
        // listener is attached either way.
        if (model.Number > 1) {
            reduce = mContext.getResources().getDrawable(R.drawable.ai_icon_reduce_press);
        }
        holder.ivReducenum.setImageDrawable(reduce);

        Drawable add = mContext.getResources().getDrawable(R.drawable.ai_icon_add_press);
        holder.ivAddnum.setVisibility(View.GONE);
        holder.ivAddnum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != onChangeCartListener) {
                    // Type 1 asks for one more.
                    onChangeCartListener.OnChangeCart(model, 1);
                }
            }
        });

        // The add icon changes once Number reaches Stock. Example: with Stock 5, Number 4 keeps
        // the press icon and Number 5 gets ai_icon_add_end; the click still reaches the listener.
        if (model.Stock < (model.Number + 1)) {
            add = mContext.getResources().getDrawable(R.drawable.ai_icon_add_end);
        }
        holder.ivAddnum.setImageDrawable(add);

        holder.ivDelete.setVisibility(View.GONE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != onDeleteCartListener) {
                    onDeleteCartListener.OnDeleteCart(model);
                }
            }
        });

        holder.tvAttribute.setVisibility(View.GONE);
        holder.rlAttributeList.setVisibility(View.GONE);
        if (model.isShowAttribute) {
            lastPosition = position;

            holder.ivReducenum.setVisibility(View.VISIBLE);
            holder.ivAddnum.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        // The attribute line needs both a non-empty Attribute and the expanded state. Example:
        // Attribute "Large" on the expanded row shows "属性：Large".
        if (!StringUtil.isNullOrEmpty(model.Attribute) && model.isShowAttribute) {
            holder.tvAttribute.setText(String.format("属性：%1$s", model.Attribute));//商品属性
            holder.tvAttribute.setVisibility(View.VISIBLE);
            holder.rlAttributeList.setVisibility(View.VISIBLE);
        }

        holder.rlAttributeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onChangeCartAttributeListener != null) {
                    // Always passes type 1.
                    onChangeCartAttributeListener.OnChangeCartAttribute(model, 1);
                }
            }
        });

        // Runs last so that any removal, and the notifications it sends, happen after this row is
        // fully bound.
        SetCartShopGoodsNum(position, model.Id);

        return convertView;
    }

    /**
     * Collapses the row expanded before, unless it is the one at position or the list has shrunk
     * below it. Example: with lastPosition 2, position 5 and 6 items, item 2 loses its flag; with
     * position 2 nothing changes. It does not notify or reset lastPosition.
     */
    public void SetAttributeIsShow(int position) {
        if (lastPosition > -1 && position != lastPosition && list.size() > lastPosition) {
            list.get(lastPosition).isShowAttribute = false;
        }
    }

    public void setOnChangeCartListener(OnChangeCartListener listener) {
        onChangeCartListener = listener;
    }

    public void setOnChangeCartAttributeListener(OnChangeCartAttributeListener listener) {
        onChangeCartAttributeListener = listener;
    }

    public void setOnDeleteCartListener(OnDeleteCartListener listener) {
        onDeleteCartListener = listener;
    }

    /**
     * type is 0 for the minus button and 1 for the plus button.
     */
    public interface OnChangeCartListener {
        void OnChangeCart(AiOrderCartGoodModel model, int type);
    }

    public interface OnChangeCartAttributeListener {
        void OnChangeCartAttribute(AiOrderCartGoodModel model, int type);
    }

    public interface OnDeleteCartListener {
        void OnDeleteCart(AiOrderCartGoodModel model);
    }

    private class ViewHolder {
        ImageView ivReducenum;
        ImageView ivAddnum;
        ImageView ivDelete;
        TextView tvName;
        TextView tvNum;
        TextView tvPrice;
        TextView tvAttribute;//属性
        RelativeLayout rlAttributeList;//属性
    }
}
