/*
 * Binds one product comment model onto the views of a comment row. The constructor looks up the
 * avatar, name, rating, content and time views once, and initData fills them for each model.
 * Anonymous comments get the default avatar and a fixed label. Other comments get the loaded
 * avatar and the nickname, or a fixed fallback label.
 */
package com.share.shareshop.adh.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrotor.tools.util.ScreenUtils;
import com.velrotor.tools.util.StringUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.ShopProCommentModel;

public class CommentViewHolder
{
	private Context mContext;
	private Activity mActivity;
	private ShopProCommentModel mCommentInfo;

	private TextView mTvUserName;
	private ImageView mImgAvartar;
	private RatingBar mRatingbar;
	private TextView mTvContent;
	private TextView mTvDateTime;

	public CommentViewHolder(View contentView, Activity activity)
	{
		mActivity = activity;
		mContext = contentView.getContext();
		mImgAvartar = (ImageView) contentView.findViewById(R.id.ucli_img_avartar);
		mTvUserName = (TextView) contentView.findViewById(R.id.ucli_tv_uname);
		mRatingbar = (RatingBar) contentView.findViewById(R.id.ucli_ratingbar);
		mTvContent = (TextView) contentView.findViewById(R.id.ucli_tv_content);
		mTvDateTime = (TextView) contentView.findViewById(R.id.ucli_tv_datetime);
	}

	public void initData(ShopProCommentModel model)
	{
		mCommentInfo = model;
		// A null model leaves every view unchanged, so a reused row keeps the previous comment's
		// content.
		if (mCommentInfo != null)
		{
			if (mCommentInfo.IsNoName)
			{
				mImgAvartar.setImageResource(R.drawable.me_img_default);
				mTvUserName.setText("匿名用户");
			}
			else
			{
				// The default drawable is the placeholder for the remote avatar, and the 36 dp
				// size goes through ScreenUtils.dpToPxInt for the current screen.
				ImageLoaderUtils.display(model.UHeadImg, mImgAvartar, R.drawable.me_img_default,ScreenUtils.dpToPxInt(mContext, 36f));
				// A null or empty nickname falls back to a fixed label instead of leaving the name
				// blank.
				if(StringUtils.isNullOrEmpty(model.UNickName)){
					mTvUserName.setText("乐购坊");
				}else{
					mTvUserName.setText(model.UNickName);
				}
				
			}
			mRatingbar.setRating(model.Rank);
			mTvContent.setText(model.Info);
			mTvDateTime.setText(model.AddTimeString);
		}
	}
}
