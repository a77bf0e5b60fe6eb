/*
 * Shows a full-screen product preview popup with the name, the current price, the old price struck
 * through, a swipeable picture pager with dot indicators, and a promotion row when the product has
 * one. show(entity) stores the product, tags the add-to-cart button with it, binds every view and
 * displays the window at the screen origin. The listener from setAddCarListener can then read the
 * product from the button's tag. Tapping a picture opens product detail and tapping the promotion
 * row opens the sales page; both dismiss the popup first. Each bind builds a fresh pager adapter,
 * which rebuilds the dot row for the new pictures.
 */
package com.share.shareshop.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.modelx.ProductPic;
import com.share.shareshop.util.ActyJump;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsDialog extends PopupWindow {
    private View viewClose;
    private Button btnAddCar;

    private ViewPager viewPager;
    private LinearLayout pointLlay;
    private TextView textName;
    private TextView textPrice;
    private TextView textOldPrice;
    private View viewActivity;
    private TextView textActivityInfo;
    private ImageView imgActivity;

    private Context mContext;
    private LayoutInflater mInflater;
    private Product bindProduct;
    private View contentView;
    private int defaultSellType = -1;

    @SuppressLint("InflateParams")
    GoodsDetailsDialog(Context context) {
        super(context);
        this.mContext = context;
        setWidth(AppContext.getScreenWidth(context));
        setHeight(AppContext.getScreenHeight(context));
        // An empty drawable gives the window a background without drawing anything visible.
        setBackgroundDrawable(new BitmapDrawable());
        this.mInflater = LayoutInflater.from(context);
        // Inflated without a parent because the popup supplies none; the window's size comes from
        // the width and height set above.
        contentView = mInflater.inflate(R.layout.dialog_goods_details, null);
        initViews(contentView);
        setContentView(contentView);
    }

    private void initViews(View contentView) {
        textPrice = (TextView) contentView.findViewById(R.id.price);
        textOldPrice = (TextView) contentView.findViewById(R.id.old_price);
        textActivityInfo = (TextView) contentView.findViewById(R.id.text_activity_content);
        imgActivity = (ImageView) contentView.findViewById(R.id.img_activity);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        btnAddCar = (Button) contentView.findViewById(R.id.btn_add_car);
        viewClose = contentView.findViewById(R.id.btn_close);
        textName = (TextView) contentView.findViewById(R.id.name);
        viewActivity = contentView.findViewById(R.id.llay_activity);
        pointLlay = (LinearLayout) contentView.findViewById(R.id.viewpager_point_llay);

        // 点击关闭按钮，隐藏弹出窗口
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindProduct != null) {
                    onStartProductDetails(bindProduct);
                }
            }
        });

        // ORs the strike-through flag into the existing paint flags so the other flags are kept.
        textOldPrice.getPaint().setFlags(textOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 删除线
    }

    public void setAddCarListener(View.OnClickListener l) {
        btnAddCar.setOnClickListener(l);
    }

    public void show(Product entity) {
        bindProduct = entity;
        // The tag lets one shared click listener know which product was added.
        btnAddCar.setTag(entity);
        bindView(entity);
        showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void show(Product entity, int sellType) {
        show(entity);
        // Set after binding, so bindView does not see the new value.
        this.defaultSellType = sellType;
    }

    private void bindView(Product entity) {
        textName.setText(entity.getProName());
        // Two decimals after a yuan sign: for example, 12.5 becomes ￥12.50.
        textPrice.setText("￥" + String.format("%.2f", entity.getProNowPrice()));
        textOldPrice.setText("￥" + String.format("%.2f", entity.getProOldPrice()));
        bindViewPager(entity);
        bindActivity(entity);
    }

    private void bindViewPager(Product entity) {
        List<ProductPic> picList = entity.getShopShopPic();
        // A null or empty picture list falls back to one page with the product's main picture, so
        // the pager always has at least one page and one dot.
        if (picList == null) {
            picList = new ArrayList<ProductPic>();
        }
        if (picList.isEmpty()) {
            ProductPic pic = new ProductPic();
            pic.setPicUrl(entity.getProPic());
            picList.add(pic);
        }
        ProImgIndicarAdapter adapter = new ProImgIndicarAdapter(picList);
        viewPager.setAdapter(adapter);
        // The adapter doubles as the page listener that moves the checked dot; this replaces any
        // listener from an earlier bind.
        viewPager.setOnPageChangeListener(adapter);
    }

    private void onStartProductDetails(Product product) {
        // Dismisses before navigating so the popup does not stay over the new screen.
        dismiss();
        ActyJump.startSalesActivity(mContext, "商品活动详情", product.getCompanyId(),product.getActivityId());
    }

    /**
     * 绑定活动数据
     *
     */
    private void bindActivity(Product entity) {
        // Values 3, 4 and 5 each pick their own icon; any other value hides the row. The row is
        // made visible first so that a previous product's hidden state does not carry over.
        int activity = entity.getActivity();
        ImageView img = imgActivity;
        viewActivity.setVisibility(View.VISIBLE);
        // Concatenating "" turns the info into text, so a null shows as "null".
        textActivityInfo.setText(entity.getActivityInfo() + "");
        switch (activity) {
            case 3:
                img.setImageResource(R.drawable.view_prodetail_give);
                break;
            case 4:
                img.setImageResource(R.drawable.view_prodetail_reduceprice);
                break;
            case 5:
                img.setImageResource(R.drawable.view_prodetail_discount);
                break;
            default:
                viewActivity.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("InflateParams")
    private class ProImgIndicarAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<ProductPic> imgUrls;
        private List<CheckBox> points;
        private List<View> images;

        public ProImgIndicarAdapter(List<ProductPic> imgUrls) {
            this.imgUrls = imgUrls;
            points = new ArrayList<CheckBox>();
            images = new ArrayList<View>();
            initPoints();
        }

        private void initPoints() {
            // Clears the previous product's dots before adding new ones.
            pointLlay.removeAllViews();
            int count = imgUrls.size();
            // For three pictures this adds three dots and three page views, then checks dot 0.
            for (int position = 0; position < count; position++) {
                createPoint();
                createImageViews();
            }
            onPageSelected(0);
        }

        @SuppressLint("InflateParams")
        private View createPoint() {
            View view = mInflater.inflate(R.layout.uc_point, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.point);
            points.add(checkBox);
            pointLlay.addView(view);
            return view;
        }

        private View createImageViews() {
            View view = mInflater.inflate(R.layout.common_image, null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // bindProduct is set in show before the popup appears, so it is non-null when
                    // a page can be tapped.
                    ActyJump.startProDetail(mContext, bindProduct.getID());
                }
            });

            images.add(view);
            return view;
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so an identity comparison matches a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only detaches the view; it stays in images for reuse.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = images.get(position);
            final ImageView image = (ImageView) view.findViewById(R.id.img);
            ProductPic url = imgUrls.get(position);
            // An empty path shows the placeholder. Otherwise the path is appended to the image
            // base URI and loaded with the same placeholder resource.
            if (TextUtils.isEmpty(url.getPicUrl())) {
                image.setImageResource(R.drawable.default_img_goods);
            } else {
                // 加载图片
                ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + url.getPicUrl(), image,
                        R.drawable.default_img_goods);
            }
            // The same view instance is reused for its position, and a view can have only one
            // parent, so destroyItem must have removed it before it is added again.
            container.addView(view);
            return view;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Exactly one dot ends up checked: the one at the selected index.
            for (int position = 0; position < points.size(); position++) {
                if (index == position) {
                    points.get(index).setChecked(true);
                } else {
                    points.get(position).setChecked(false);
                }
            }
        }
    }

}
