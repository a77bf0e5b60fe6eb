/*
 * Lists gift products, each row with a checkbox and a quantity control. The adapter itself listens
 * to both controls, and each row's entity is stored as their tag, so a callback writes the new
 * checked state or count into that entity and then passes the entity to GifProductOnListener. Rows
 * with zero stock have both controls disabled, the box unchecked and the count set to zero.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.modelx.GifProductEntity;
import com.share.shareshop.view.NumControl;
import com.share.shareshop.view.NumControlView;
import com.share.uitool.base.Log;

public class GifProductAdapter extends ABaseAdapter<GifProductEntity> implements NumControl.OnNumChangeListener, CompoundButton.OnCheckedChangeListener{

    private GifProductOnListener gifProductOnListener;

    public GifProductAdapter(Context context,GifProductOnListener gifProductOnListener) {
        super(context, R.layout.uc_gif_product_item);
        this.gifProductOnListener=gifProductOnListener;
    }

    @Override
    protected IViewHolder<GifProductEntity> getViewHolder() {
        // A new anonymous holder is made for each inflated row view.
        return new IViewHolder<GifProductEntity>(){

            NumControlView numControlView;
            CheckBox checkBox;
            TextView textPrice,textOldPrice,textProductName;
            ImageView imgProView;

            @Override
            public void createView(View v) {
                Log.d("createView()");
                numControlView = (NumControlView) v.findViewById(R.id.num_control_view);
                // A minimum of 0 lets the user lower the count to zero.
                numControlView.setMinNum(0);
                numControlView.setIsLowStock();
                checkBox=(CheckBox)v.findViewById(R.id.check_box);
                textPrice=(TextView)v.findViewById(R.id.text_price);
                textOldPrice=(TextView)v.findViewById(R.id.text_old_price);
                textProductName=(TextView)v.findViewById(R.id.text_product_name);
                imgProView=(ImageView)v.findViewById(R.id.img_gif_product);

                //添加中划线
                textOldPrice.getPaint().setFlags(textOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            @Override
            public void buildData(int position, GifProductEntity obj) {
                // The tags and listeners are set before the values below, so setChecked triggers
                // onCheckedChanged for this entity whenever the checked state changes, and the
                // outer listener is called during binding.
                numControlView.setTag(obj);
                checkBox.setTag(obj);
                numControlView.setOnNumChangeListener(GifProductAdapter.this);
                checkBox.setOnCheckedChangeListener(GifProductAdapter.this);

                // An empty picture path shows the default drawable directly instead of going
                // through the image loader.
                if(TextUtils.isEmpty(obj.getGifProPic())){
                    imgProView.setImageResource(R.drawable.default_img_zizhi);
                }else{
                    ImageLoaderUtils.display(UrlConstant.getImgBaseUri()+obj.getGifProPic(), imgProView, R.drawable.default_img_zizhi);
                }

                // Both prices go through AppContext.formatPrice and get a yuan sign prefix.
                textPrice.setText("￥" + AppContext.formatPrice(obj.getCurrentPrice()));
                textOldPrice.setText("￥" + AppContext.formatPrice(obj.getCostPrice()));
                textProductName.setText(obj.getGifName());

                // Unchecking here goes through onCheckedChanged when the box was checked, which
                // clears the entity's select flag.
                if(obj.getGifProStock()==0){
                    numControlView.setEnable(false);
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                    numControlView.setNum(0);
                }else{
                    checkBox.setEnabled(true);
                    numControlView.setEnable(true);
                    checkBox.setChecked(obj.isSelect());

                    // The count is restored from the entity, with the stock as upper limit.
                    numControlView.setNum(obj.getGifNumber());
                    numControlView.setMaxNum(obj.getGifProStock());
                }
            }
        };
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the entity last bound to this row, so the change reaches the product now
        // shown.
        GifProductEntity object=((GifProductEntity)buttonView.getTag());
        object.setIsSelect(isChecked);
        gifProductOnListener.onChange(object);
    }

    @Override
    public void onChange(View v, int num) {
        // v is the quantity control, whose tag is set to the row's entity in buildData.
        GifProductEntity object=((GifProductEntity)v.getTag());
        object.setGifNumber(num);
        Log.d("选择的个数:" + num);
        gifProductOnListener.onChange(object);
    }

    /**
     * Receives the entity after its select flag or count has been written.
     */
    public interface GifProductOnListener{
        public void onChange(GifProductEntity object);
    }
}
