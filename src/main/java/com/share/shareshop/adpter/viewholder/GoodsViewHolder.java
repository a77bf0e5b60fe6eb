/*
 * Binds one Product to a goods list row. createView finds the child views once and must run before
 * buildData, which fills the name, prices, activity badge and sell-type text on each bind. The two
 * click listeners come from the caller and are shared by all rows; each bind stores the Product as
 * the view's tag, so a listener learns which product was clicked from the view it receives.
 */
package com.share.shareshop.adpter.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.modelx.SellType;

import java.util.List;

public class GoodsViewHolder implements IViewHolder<Product> {

    /**
     * Shared by every row; the product is read from the clicked view's tag, set in buildData.
     */
    private View.OnClickListener showDetailsLisenter;
    private View.OnClickListener addCarLisenter;

    private ImageView img;
    private TextView nameTv;
    private ImageView imgActivity;
    private TextView priceTv;
    private TextView oldPriceTv;
    private TextView textSellType;
    private Button btnAddCar;

    public GoodsViewHolder(View.OnClickListener showDetailsLisenter, View.OnClickListener addCarLisenter) {
        this.showDetailsLisenter = showDetailsLisenter;
        this.addCarLisenter = addCarLisenter;
    }

    @Override
    public void createView(View convertView) {
        img = (ImageView) convertView.findViewById(R.goods_item_normal.img);
        nameTv = (TextView) convertView.findViewById(R.goods_item_normal.name);
        imgActivity = (ImageView) convertView.findViewById(R.id.img_activity);
        priceTv = (TextView) convertView.findViewById(R.goods_item_normal.price);
        oldPriceTv = (TextView) convertView.findViewById(R.goods_item_normal.old_price);
        // Set once here because paint flags stay on the view across rebinds; OR keeps the existing
        // flags.
        oldPriceTv.setPaintFlags(oldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textSellType = (TextView) convertView.findViewById(R.id.text_sell_type);
        btnAddCar = (Button) convertView.findViewById(R.id.btn_add_car);
    }

    @Override
    public void buildData(int position, Product entity) {
        ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + entity.getProPic(), img, R.drawable.default_img_goods);
        nameTv.setText(entity.getProName());
        priceTv.setText("￥" + AppContext.formatPrice(entity.getProNowPrice()));
        oldPriceTv.setText("￥" + AppContext.formatPrice(entity.getProOldPrice()));

        // 初始化活动
        initActivity(entity);

        // 绑定销售方式
        bindSellType(entity);

        // 加入到购物车
        btnAddCar.setTag(entity);
        // The tag set just above is the listener's only way to know which product this button
        // belongs to.
        btnAddCar.setOnClickListener(addCarLisenter);

        img.setTag(entity);
        img.setOnClickListener(showDetailsLisenter);
    }

    /**
     * Each id becomes a label plus two spaces, and trim drops the outer spaces: ids 2 and 4 give
     * "外卖  送货", while an unknown id adds only spaces, so ids 9 and 1 give "预订". A null or empty
     * list clears the text so a reused row shows nothing.
     */
    private void bindSellType(Product entity) {
        List<SellType> sellTypes = entity.getSellTypeList();
        if (sellTypes == null || sellTypes.isEmpty()) {
            textSellType.setText("");
            return;
        }
        StringBuffer typeBuf = new StringBuffer();
        for (SellType sellType : sellTypes) {
            typeBuf.append(getType(sellType.getSellTypeId())).append("  ");
        }
        textSellType.setText(typeBuf.toString().trim());
    }

    /**
     * Ids 1 to 6 map to fixed labels; any other value returns an empty string.
     */
    private String getType(int index) {
        String typeName = "";
        switch (index) {
            case 1:
                typeName = "预订";
                break;
            case 2:
                typeName = "外卖";
                break;
            case 3:
                typeName = "堂食";
                break;
            case 4:
                typeName = "送货";
                break;
            case 5:
                typeName = "到店";
                break;
            case 6:
                typeName = "现场";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * The badge is hidden first and shown only for activity codes 3, 4 and 5, each with its own
     * drawable, so a reused row never keeps a previous product's badge.
     */
    private void initActivity(Product entity) {
        int activity = entity.getActivity();
        ImageView img = imgActivity;
        img.setVisibility(View.GONE);
        switch (activity) {
            case 3:// "赠品"
                img.setImageResource(R.drawable.view_prodetail_give);
                img.setVisibility(View.VISIBLE);
                break;
            case 4:// "减价"
                img.setImageResource(R.drawable.view_prodetail_reduceprice);
                img.setVisibility(View.VISIBLE);
                break;
            case 5:// "折扣"
                img.setImageResource(R.drawable.view_prodetail_discount);
                img.setVisibility(View.VISIBLE);
                break;
            default:
                img.setVisibility(View.GONE);
                break;
        }
    }
}
