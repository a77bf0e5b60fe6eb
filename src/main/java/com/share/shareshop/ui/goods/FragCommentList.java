/*
 * Pages a product's comments into a pull-to-refresh list, fetching each page on a background
 * thread. Refresh resets to page 1 and load-more advances the page number; both call
 * getCommentListDataAsync, which starts a worker that calls GoodsSvc and posts the result to a
 * Handler, tagged with its page and a request sequence number. The Handler applies only the latest
 * request's reply: page 1 replaces the list, later pages append, and failures roll the page number
 * back. initLsn must run before initViews registers the listeners, and the views must exist before
 * the first refresh.
 */
package com.share.shareshop.ui.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.CommentListAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.PageShopProCommentListModel;
import com.share.shareshop.adh.model.ShopProCommentModel;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.util.OOMKillerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class FragCommentList extends BaseFragment {

	private CustomListView		mLvComments;					// 评论列表
	private CommentListAdapter	mAdapter;						// 评论列表适配器
	private List<ShopProCommentModel>			mLstComment;					// 评论列表

	private int					mPageIndex;						// 分页 页号
	private int					mPageCount;						// 分页 总页数

	private CustomListView.OnLoadMoreListener	mLsnLoadMore;					// 加载更多
	private CustomListView.OnRefreshListener	mLsnRefresh;					// 下拉刷新

	public String mProId = "";
	public int	              mCommentType = 0;

	private static final String	ARG_PRO_ID			= "proId";
	private static final String	ARG_COMMENT_TYPE	= "commentType";

	private int					mRequestSeq;					// 请求序号

	/**
	 * The values go both into fields and into the arguments bundle; onCreate reads them back from
	 * the arguments, so they are restored when the framework recreates the fragment with its
	 * no-argument constructor.
	 */
	public static FragCommentList newInstance(String proId,
			int commentType) {

		FragCommentList f = new FragCommentList();
		f.mCommentType = commentType;
		f.mProId = proId;
		Bundle args = new Bundle();
		args.putString(ARG_PRO_ID, proId);
		args.putInt(ARG_COMMENT_TYPE, commentType);
		f.setArguments(args);
        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mProId = args.getString(ARG_PRO_ID, "");
			mCommentType = args.getInt(ARG_COMMENT_TYPE, 0);
		}
	}

	/**
	 * When a later page fails, the page number steps back so the next load-more retries that same
	 * page; for example, a failed page 3 leaves mPageIndex at 2. A failed page 1 only ends the
	 * refresh indicator.
	 */
	private void onLoadFailed(int pageIndex) {
		if (pageIndex > 1) {
			mPageIndex = pageIndex - 1;
			mLvComments.onLoadCompleted(mPageIndex, mPageCount);
		} else {
			mLvComments.onRefreshComplete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = OOMKillerUtil.safetyInflate(inflater,
				R.layout.frag_comment_list);
		// 初始化监听
		initLsn();
		// 加载控件
		initViews();
		// 刷新评论列表
		refreshData();
		return mContentView;
	}
	
	private void initViews() {
		mLvComments = (CustomListView) viewById(R.id.fcl_list);
		mLvComments.setOnLoadListener(mLsnLoadMore);
		mLvComments.setOnRefreshListener(mLsnRefresh);
		mLstComment = new ArrayList<ShopProCommentModel>();
		mAdapter = new CommentListAdapter(mActivity, mLstComment);
		mLvComments.setAdapter(mAdapter);
	}

	private void initLsn() {
		// 加载更多
		mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
			// The page number is advanced before the check, so with 3 total pages a fourth
			// load-more leaves mPageIndex at 4 and reports no data without sending a request.
			public void onLoadMore() {
				// 分页 页号 + 1
				mPageIndex++;
				// 如果大于总页数
				if (mPageIndex > mPageCount) {
					// 加载无数据
					mLvComments.onLoadNoData();
				} else {
					getCommentListDataAsync();
				}
			}
		};
		// 下拉刷新
		mLsnRefresh = new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				refreshData();
			};
		};
	}

	/**
	 * 刷新评论列表
	 */
	public void refreshData() {
		// 页号重置成1
		mPageIndex = 1;
		// 获取评论列表
		getCommentListDataAsync();
	}

	private Thread						mTrdGetCommentList	= null;

	/**
	 * Created without a Looper, this Handler runs on the thread that constructs the fragment, so
	 * list and adapter updates happen there rather than on the worker.
	 */
	private Handler	mHdrGetCommentList	= new Handler() {

											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												// Replies from superseded requests are dropped: if
												// page 2 was requested as sequence 3 and a refresh
												// then issued sequence 4, the page 2 reply no longer
												// matches and is ignored.
												if (msg.arg2 != mRequestSeq) {
													return;
												}
												int pageIndex = msg.arg1;

												APIResult<PageShopProCommentListModel> rep = (APIResult<PageShopProCommentListModel>) msg.obj;
												if (rep == null) {
													// 请求异常，无返回结果
													showToast(mAppContext, "获取数据失败！");
													onLoadFailed(pageIndex);
												} else if (rep.Data != null
														&& rep.Code == 0) {
													// 总页数
													mPageCount = rep.Data.TotalPageCount;
													// 如果页号为1
													if (pageIndex == 1) {
														// 列表清空
														mLstComment.clear();
														mAdapter.notifyDataSetChanged();
													}
													// 将评论列表加入列表
													mLstComment.addAll(rep.Data.Lst);
													mAdapter.notifyDataSetChanged();
													// 加载完成
													mLvComments.onLoadCompleted(
															mPageIndex,
															mPageCount);
												} else {
													// 获取数据失败
													ToastUtils.show(mAppContext, rep.Msg, 2);
													onLoadFailed(pageIndex);
												}
											}
										};

	/**
	 * 获取评论列表
	 */
	private void getCommentListDataAsync() {
		try {
			if (mTrdGetCommentList != null) {
				// Interrupting does not guarantee that the earlier worker stops; any late reply it
				// sends is filtered out by the sequence check in the Handler.
				mTrdGetCommentList.interrupt();
				mTrdGetCommentList = null;
			}

			// The page and sequence are copied into finals, so the reply reports what this request
			// asked for even if the fields change before it returns.
			final int pageIndex = mPageIndex;
			final int requestSeq = ++mRequestSeq;
			mTrdGetCommentList = new Thread() {
				@Override
				public void run() {
					APIResult<PageShopProCommentListModel> rep = null;
					try {
						rep = GoodsSvc.GetCommentList(mAppContext, false, mProId, mCommentType, pageIndex);
					} catch (Exception e) {
						if (rep != null) {
							rep.Code = 1;
						}
					}
					Message msg = Message.obtain();
					msg.obj = rep;
					msg.arg1 = pageIndex;
					msg.arg2 = requestSeq;
					mHdrGetCommentList.sendMessage(msg);
				}
			};

			mTrdGetCommentList.start();
		} catch (Exception exception) {
			showToast(mAppContext, "获取数据失败！");
			dismissProgressDialog();
		}
	}

}
