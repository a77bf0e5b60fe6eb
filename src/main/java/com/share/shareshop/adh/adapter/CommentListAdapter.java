/*
 * Drives a list of product comments, but this class only inflates and recycles rows. All binding
 * is handed to a CommentViewHolder, which is built once per inflated view with the activity and
 * stored in the view's tag. On every bind, getView passes that row's comment model to the holder's
 * initData.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopProCommentModel;
import com.share.shareshop.adh.viewholder.CommentViewHolder;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * May be null, in which case getCount reports 0 and no rows are built.
     */
    private List<ShopProCommentModel> mLstData;
    private Activity mActivity;

    public CommentListAdapter(Activity activity, List<ShopProCommentModel> list) {
        inflater = LayoutInflater.from(activity);
        this.mLstData = list;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mLstData == null ? 0 : mLstData.size();
    }

    @Override
    public ShopProCommentModel getItem(int index) {
        return mLstData == null ? null : mLstData.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_comment_list_item, null);
            // Created only for a newly inflated view. Recycled views reuse the holder from their
            // tag, and initData is called again with the new entity.
            viewHolder = new CommentViewHolder(convertView, mActivity);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        ShopProCommentModel entity = getItem(position);
        viewHolder.initData(entity);
        return convertView;
    }
}
