/*
 * Grid adapter for home categories that sizes each cell from the screen width and shows at most
 * eight categories unless full display is on. The constructor computes all sizes once. getView
 * applies them to newly inflated cells and binds the name and icon, and setChecked switches
 * between the capped list and the full list.
 */
package com.share.shareshop.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.ShopCategory;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ShopCategory> mImageIds;
    private int culums = 1;

    private boolean isAllShow = false;

    private int width = 0;
    private int height = 0;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginTop2 = 0;
    private int widthImg = 0;

    public HomeCategoryAdapter(Context c, List<ShopCategory> imgs, int culums, boolean isAllShow)
    {
        inflater = LayoutInflater.from(c);
        mImageIds = imgs;
        this.culums = culums;
        this.isAllShow = isAllShow;

        // culums must be positive because it divides the screen width to give each cell's width;
        // for example, 4 columns on a 1080-pixel screen give 270.
        width = AppContext.SCREEN_WIDTH / this.culums;
        // Sizes scale a 720-pixel reference width to the actual one. A 1080-pixel screen gives a
        // cell height of 255, a left margin of 60, top margins of 36 and 18, and an icon side of
        // 150.
        height = AppContext.SCREEN_WIDTH * 170 / 720;
        marginLeft = AppContext.SCREEN_WIDTH * 40 / 720;
        marginTop = AppContext.SCREEN_WIDTH * 24 / 720;
        marginTop2 = AppContext.SCREEN_WIDTH * 12 / 720;
        widthImg = AppContext.SCREEN_WIDTH * 100 / 720;
    }

    @Override
    public int getCount()
    {
        if (mImageIds == null)
            return 0;
        // With 12 categories and isAllShow false the count is 8, with 5 categories it is 5, and a
        // null list gives 0.
        return isAllShow ? mImageIds.size() : (mImageIds.size() < 8 ? mImageIds.size() : 8);
    }

    @Override
    public ShopCategory getItem(int position)
    {
        return mImageIds.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.uc_home_category_item, group, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.mRltLayout = (RelativeLayout) convertView.findViewById(R.id.home_cat_gv_item_rlt);
            // These casts require the cell container to sit in a LinearLayout and the icon in a
            // RelativeLayout in the item layout, or they throw ClassCastException.
            LinearLayout.LayoutParams mRltParams = (LinearLayout.LayoutParams) holder.mRltLayout.getLayoutParams();
            mRltParams.width = width;
            mRltParams.height = height;
            holder.mRltLayout.setLayoutParams(mRltParams);

            RelativeLayout.LayoutParams mRltImgParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            mRltImgParams.leftMargin = marginLeft;
            // Positions after 3 get the smaller top margin. The margin is set only when a cell is
            // first inflated, so a recycled cell keeps the margin chosen for the position it was
            // created at.
            if(position>3){
                mRltImgParams.topMargin = marginTop2;
            }else{
                mRltImgParams.topMargin = marginTop;
            }

            mRltImgParams.width = widthImg;
            mRltImgParams.height = widthImg;
            holder.imageView.setLayoutParams(mRltImgParams);

            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopCategory bean = mImageIds.get(position);
        String picUrl = bean.PicUrl;
        holder.nameTv.setText(bean.Name);
        // A missing picture path shows the default icon directly without calling the loader;
        // otherwise the relative path is appended to a fixed image host.
        if (!StringUtils.isNullOrEmpty(picUrl))
        {
            ImageLoaderUtils.display("http://img.shop.example" + picUrl, holder.imageView, R.drawable.default_shopcate_icon);
        }
        else
        {
            holder.imageView.setImageResource(R.drawable.default_shopcate_icon);
        }
        return convertView;
    }

    /**
     * Turning this on shows every category, and turning it off caps the grid at eight again.
     */
    public void setChecked(boolean isChecked)
    {
        isAllShow = isChecked;
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        private ImageView imageView;
        private RelativeLayout mRltLayout;
        private TextView nameTv;
    }
}
