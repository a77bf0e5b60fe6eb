/*
 * A pull-to-refresh list that pages through a server endpoint: setRequest or refresh stores the
 * parameters and asks for page 1, and scrolling to the bottom while fewer rows are shown than the
 * server total asks for the next page. request writes the page number into the shared HttpParams,
 * fetches asynchronously, and on success reads the total and rows from one of five known response
 * types before merging them through the private notifyDataSetChanged. The isRefresh flag tells
 * that merge whether to clear old rows first, and pageIndex is shared by the scroll listener and
 * the failure callback. Subclasses supply row views through the abstract getView and may override
 * hooks for extra response fields.
 */
package com.share.shareshop.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrotor.tools.view.CustomProgressDialog;
import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.model.GoodCommentEntity;
import com.share.shareshop.model.GoodEntity;
import com.share.shareshop.model.ShopEntity;
import com.share.shareshop.modelx.ActivityInfoEntity;
import com.share.shareshop.modelx.GoodEntityV2;
import com.share.shareshop.modelx.ProductActiveParse;
import com.share.shareshop.view.PullRefreshListView;
import com.share.uitool.base.Log;

import java.util.List;

public abstract class BaseListView<T> extends PullRefreshListView {
	/**
	 * 每页长度
	 */
	private int pageSize = 10;
	/**
	 * 当前页数
	 */
	private int pageIndex = 1;
	/**
	 * 总条数
	 */
	private int TotalCount = 0;
	
	/**
	 * 最后一个可见
	 */
	private int visibleLastIndex = 0; 
	
	/**
	 * listView 总项数
	 */
	private int viewItemCount = 0; 
	
	protected Context context;
	
	/**
	 * Backing rows for the adapter; null until the first page arrives, when the incoming list
	 * object itself is assigned and later pages are added into it.
	 */
	public List<T> list;
	
	private View loadMoreView;
	
	private ProgressBar mProgress;
	
	private TextView mText;
	
	private CustomProgressDialog dialog;
	
	/**
	 * http请求地址
	 */
	private String url;

	/**
	 * http请求参数
	 */
	private HttpParams mParam;
	
	/**
	 * 表示是否为刷新操作
	 */
	public boolean isRefresh=true;
	
	/**
	 * 适配器
	 */
	private ListTemplateAdatper adapter;
	
	/**
	 * 请求是否完成监听器
	 */
	private OnCompleteListener completeListener;
	
	/**
	 * Parameter name under which request writes the page number; change it through setPageIdxKey
	 * before the first request if the endpoint expects another name.
	 */
	private String mPageIdxKey="Page_Index";
	
	/**
	 * 解析返回的json
	 */
	private Class<?> toclass;

	/**
	 * 
	 * @param context
	 */
	public BaseListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 设置url和参数
	 * 
	 * @param url
	 * @param mParam
	 */
	public void setRequest(String url, HttpParams mParam) {
		// Nothing is fetched before this runs, since request returns while url is null.
		this.url = url;
		this.mParam = mParam;
		isRefresh=true;
		// mParam must not be null: request puts the page key into this same object, so the
		// caller's params are modified.
		request(1, mParam);
	}

	/**
	 * 设置参数
	 * 
	 * @param mParam
	 */
	public void refresh(HttpParams mParam) {
		isRefresh=true;
		this.mParam = mParam;
		request(1, mParam);
	}

	/**
	 * 设置总条数
	 * 
	 * @param total
	 */
	public void setTotalCount(int total) {
	    this.TotalCount = total;
	}
	
	/**
	 * 
	 * @param type
	 */
	public void setParseClass(Class<?> type){
		this.toclass=type;
	}

	/**
	 * 
	 * 添加数据到list, 通知适配器数据已改变
	 * 
	 * @param datas
	 */
	private void notifyDataSetChanged(List<T> datas) {

		// A refresh resets the page counter and ends the pull animation. Old rows are cleared
		// whenever a list exists.
		if (isRefresh) {
			pageIndex=1;
			onRefreshComplete();
			if (this.list != null) {
				this.list.clear();
			}
			adapter.notifyDataSetInvalidated();
			isRefresh = false;
		}
        // When there is no list yet, the incoming list becomes the backing list and later pages
        // are added into it. A null page leaves the list as it is.
        if (this.list != null&& datas!=null) {
				this.list.addAll(datas);
		} else if (this.list == null) {
				// If datas is also null here, list stays null and the adapter reports zero rows.
				this.list = datas;
		}
		adapter.notifyDataSetChanged();
		isRefresh = false;
	}
	
	/**
	 * 
	 */
	public void notifyDataSetChanged() {
		// Lets callers redraw rows after editing list in place, without touching paging state.
		if (adapter!=null) {			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 为listView添加头部
	 */
	public void addTopHeader() {
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		this.context = context;
		this.setCacheColorHint(getResources().getColor(R.color.transparent));
		this.setSelector(R.color.transparent);
		this.setDividerHeight(0);
		loadMoreView=LayoutInflater.from(context).inflate(R.layout.common_listivew_footer, null);
		mProgress = (ProgressBar)loadMoreView.findViewById(R.id.progress);
		mText = (TextView)loadMoreView.findViewById(R.id.content);
		addFooterView(loadMoreView);
		if (getFooterViewsCount() == 0&&pageSize<TotalCount) {
			addFooterView(loadMoreView);	
		}
		// The adapter must exist before the scroll and refresh listeners can trigger a merge.
		adapter = new ListTemplateAdatper();
		dialog=new CustomProgressDialog(context);
		dialog.setMessage(context.getResources().getString(R.string.template_list_dialog_message));
		addTopHeader();
		setAdapter(adapter);
		
		setOnScrollListener(new OnScrollListener()  
        {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)  
            {
            	
            	// Next page loads only when scrolling stops, the last position is visible and the
            	// adapter count minus one is below TotalCount. Example: adapter count 11,
            	// TotalCount 25: 10 < 25, so page 2 is requested.
            	visibleLastIndex = view.getLastVisiblePosition();
            	viewItemCount = view.getCount() - 1;
            	if (scrollState == OnScrollListener.SCROLL_STATE_IDLE 
            			&& viewItemCount == visibleLastIndex && (view.getAdapter().getCount() - 1 )< TotalCount ) {
            		// Removing before adding keeps a single footer at the end, now showing the
            		// loading state.
            		removeFooterView(loadMoreView);
            		addFooterView(loadMoreView);
            		mProgress.setVisibility(View.VISIBLE);
            		mText.setText("正在加载...");
            		// The counter moves forward before the request, and a failed request moves it
            		// back.
            		pageIndex = pageIndex + 1;
            		request(pageIndex, mParam);
                }  
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
            	// When the bottom is reached and totalItemCount minus two equals a positive
            	// TotalCount, the footer goes away; example: TotalCount 25 and totalItemCount 27.
            	if (firstVisibleItem + visibleItemCount == totalItemCount) {
            		if (totalItemCount-2==TotalCount&&TotalCount>0) {
            			removeFooterView(loadMoreView);
					}
				}
            	firstItemIndex = firstVisibleItem;  
            	
            }
        }); 
		// A pull gesture restarts from page 1 with the last parameters; pageIndex itself is reset
		// only when the response is merged.
		setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				request(1, mParam);
			}
		});
	}
	
	/**
	 * 
	 * @param completeListener
	 */
	public void setonCompleteListener(OnCompleteListener completeListener){
		this.completeListener=completeListener;
	}

	/**
	 * 子类如果规定有其它类型的 请求返回参数 e可以重写以下方法
	 * 
	 * @param total
	 */

	protected void shopCarNum(String total){
		
	}
	
	/**
	 * Receives the activity fields gathered from a GoodEntityV2 response.
	 */
	protected  void  activityInfo(ActivityInfoEntity activityInfo){
		
	}
	
	/**
	 * Receives the server time from a ProductActiveParse response, before its rows are merged.
	 */
	protected  void  initServerTime(String servertime){
		
	}
	

	
	/**
	 * 去请求数据
	 * 
	 * @param index
	 * @param mParam
	 */
	private void request(final int index, HttpParams mParam) {
		if (url == null)
			return;
		// The page number is written as a string, overwriting the previous page value in the
		// shared params.
		mParam.put(mPageIdxKey, index + "");
		Log.d(url+"?"+mParam.toString());
		android.util.Log.i("url", url+"?"+mParam.toString());
		HttpClientAsync.getInstance().get(url, mParam, new HttpCallBack() {
					@Override
					public void onHttpSuccess(Object result) {
                           if (dialog.isShowing()) 
                        	   dialog.dismiss(); 
                           // The loading footer is removed after every successful response, null
                           // or not.
                           if (getFooterViewsCount()>0) {
                        	   removeFooterView(loadMoreView);
						}
						// A null result only ends the pull animation; list, pageIndex and
						// isRefresh stay unchanged and the complete listener is not called.
						if (result == null) {
							onRefreshComplete();
						} else {
							
							// Each known type supplies the total and rows; the unchecked cast
							// relies on the row type matching T. A result of any other type
							// changes nothing but still reaches the complete listener.
							if (result instanceof GoodEntity) {
								GoodEntity goodEntity = (GoodEntity) result;
								setTotalCount(goodEntity.getTotal());
								notifyDataSetChanged(( List<T>) goodEntity.getRows());
							}else if (result instanceof ShopEntity) {
								ShopEntity shopEntity = (ShopEntity) result;
								setTotalCount(shopEntity.getTotal());
								notifyDataSetChanged(( List<T>) shopEntity.getRows());
							} else if(result instanceof GoodCommentEntity){
								GoodCommentEntity goodcomment=(GoodCommentEntity) result;
								setTotalCount(goodcomment.getData()
										.getCommentList().getTotal());
								notifyDataSetChanged(( List<T>) goodcomment.getData()
										.getCommentList().getRows());
								obj=result;
							}else if (result instanceof GoodEntityV2) {
								GoodEntityV2 good = (GoodEntityV2) result;
								setTotalCount(good.getTotal());
								notifyDataSetChanged(( List<T>) good.getRows());
								shopCarNum(good.getCarNum());
								ActivityInfoEntity activityinfo= new ActivityInfoEntity(good.getActivityInfo(), good.getActivityId(), good.getActiveStartTime(),good.getActiveEndTime(),  good.getName(),good.isIsFocus()) ;
								activityInfo(activityinfo);
							}else if (result instanceof ProductActiveParse) {
								ProductActiveParse  productActiveParse=(ProductActiveParse) result;
								setTotalCount(productActiveParse.getTotal());
								initServerTime(productActiveParse.getNowdate());
								notifyDataSetChanged(( List<T>) productActiveParse.getRows());
							}
							
							if(completeListener!=null){
								completeListener.onComplete();
							}
						}
					}

					@Override
					public void onHttpFailure(Exception arg0) {
						 if (dialog.isShowing()) 
                        	 dialog.dismiss();
						 android.util.Log.w("url", url, arg0);
						 // Failure on page 1 ends the pull animation and clears isRefresh, so old
						 // rows stay. Failure on the newest page rolls pageIndex back: page 3
						 // failing sets it to 2, so the next scroll asks for 3 again.
						 if (index == 1) {
							 onRefreshComplete();
							 isRefresh = false;
						 } else if (index == pageIndex) {
							 pageIndex = index - 1;
						 }
						 if(completeListener!=null){
								completeListener.onComplete();
							}
					}

					@Override
					public void onHttpStarted() {

					}

				},toclass);
	}

	public interface OnCompleteListener {
		public void onComplete();
	}

	/**
	 * Reads the outer list on every call, so changes to list show after a notify; row views come
	 * from the abstract getView.
	 */
	private class ListTemplateAdatper extends BaseAdapter {

		public ListTemplateAdatper() {
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			return BaseListView.this.getView(position, convertView, group);
		}
	}

	public String getPageIdxKey() {
		return mPageIdxKey;
	}

	public void setPageIdxKey(String mPageIdxKey) {
		this.mPageIdxKey = mPageIdxKey;
	}
	/**
	 * 生成item布局
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return 生成的view
	 */
	protected abstract View getView(int position, View convertView,
			ViewGroup parent);

	
	/**
	 * Holds the last GoodCommentEntity response for subclasses; other response types leave it
	 * unchanged.
	 */
	protected Object obj=null;
}
