/*
 * Subclass of FragAdvActive that binds its views and moves its work across threads. onCreate
 * installs this instance's notifier just long enough for init_ to register the fragment as its
 * listener. onCreateView keeps the root view so findViewById can search it, and onViewCreated then
 * fires the notifier, which calls onViewChanged to fill the fields, attach three menu click
 * handlers and call initView. The two Async overrides run the parent's work on BackgroundExecutor,
 * and the two callback overrides post the parent's handling to the main looper, so each fetch
 * crosses threads through these overrides.
 */
package com.share.shareshop.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.GoodListMenuModel;
import com.share.shareshop.adh.model.ShopAdModel;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragAdvActive_
    extends FragAdvActive
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: listeners registered while it is installed in onCreate are held here
     * until onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it stays null until then, so any lookup made before the
     * view exists gets null.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so callbacks posted from a background thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View findViewById(int id) {
        // Without a view tree there is nothing to search, so null is returned instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call inside init_ goes to whichever notifier is current, so ours
        // must be swapped in first and the previous one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; the frag_advactive layout is inflated only
        // when it returns null, with attachToRoot false because the fragment host attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_advactive, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the view fields bound in onViewChanged are
        // still unset while that parent method runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with an arguments Bundle attached.
     */
    public static FragAdvActive_.FragmentBuilder_ builder() {
        return new FragAdvActive_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_ through findViewById; an id absent from the layout
        // leaves its field null, and a view of a different class makes the cast throw
        // ClassCastException.
        mViewMaskSort = hasViews.findViewById(R.id.frg_shop_list_view_mask_sort);
        mLvCatSec = ((ListView) hasViews.findViewById(R.id.frg_shop_list_lv_cat_sec));
        uc_search_no_data_view = ((View) hasViews.findViewById(R.id.uc_search_no_data_view));
        this.fra_adv_active_filter_menu_llt = ((LinearLayout) hasViews.findViewById(R.id.fra_adv_active_filter_menu_llt));
        this.adv_top_filter_clear_tv = ((TextView) hasViews.findViewById(R.id.adv_top_filter_clear_tv));
        this.fraadvactive_list_llt_left_menu = ((LinearLayout) hasViews.findViewById(R.id.fraadvactive_list_llt_left_menu));
        this.frg_adv_list_llt_filter = ((LinearLayout) hasViews.findViewById(R.id.frg_adv_list_llt_filter));
        this.mIvMenuRight = ((ImageView) hasViews.findViewById(R.id.fraadvactive_list_iv_right_menu_arrow));
        this.listViewModule = ((CustomListView) hasViews.findViewById(R.id.fraadvactive_list_advmodule_lv));
        this.mLltSort = ((LinearLayout) hasViews.findViewById(R.id.frg_adv_list_llt_sort));
        this.mIvMenuLeft = ((ImageView) hasViews.findViewById(R.id.fraadvactive_list_iv_left_menu_arrow));
        this.adv_top_filter_activity_type_gv = ((GridView) hasViews.findViewById(R.id.adv_top_filter_activity_type_gv));
        this.mLvAreaFirst = ((ListView) hasViews.findViewById(R.id.frg_shop_list_lv_area_first));
        this.adv_top_filter_state_rdpG = ((RadioGroup) hasViews.findViewById(R.id.adv_top_filter_state_rdpG));
        this.mIvMenuCenter = ((ImageView) hasViews.findViewById(R.id.fraadvactive_list_iv_center_menu_arrow));
        this.fraadvactive_list_tv_right_menu = ((TextView) hasViews.findViewById(R.id.fraadvactive_list_tv_right_menu));
        this.fraadvactive_list_llt_right_menu = ((LinearLayout) hasViews.findViewById(R.id.fraadvactive_list_llt_right_menu));
        this.fraadvactive_list_tv_left_menu = ((TextView) hasViews.findViewById(R.id.fraadvactive_list_tv_left_menu));
        this.fraadvactive_list_llt_center_menu = ((LinearLayout) hasViews.findViewById(R.id.fraadvactive_list_llt_center_menu));
        this.adv_top_filter_commit_tv = ((TextView) hasViews.findViewById(R.id.adv_top_filter_commit_tv));
        this.mLltCat = ((LinearLayout) hasViews.findViewById(R.id.frg_shop_list_llt_cat));
        this.mLltArea = ((LinearLayout) hasViews.findViewById(R.id.frg_shop_list_llt_area));
        this.mLvCatFirst = ((ListView) hasViews.findViewById(R.id.frg_shop_list_lv_cat_first));
        this.mLvAreaSec = ((ListView) hasViews.findViewById(R.id.frg_shop_list_lv_area_sec));
        this.adv_top_filter_state_all_rdoBtn = ((RadioButton) hasViews.findViewById(R.id.adv_top_filter_state_all_rdoBtn));
        this.frg_shop_list_tv_center_menu = ((TextView) hasViews.findViewById(R.id.frg_shop_list_tv_center_menu));
        {
            // A listener is attached only if the container exists, so a layout without it just has
            // no click handling there.
            View view = hasViews.findViewById(R.id.frg_shop_list_llt_center_menu);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragAdvActive_.this.centerMenuClick();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fraadvactive_list_llt_right_menu);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {



                    @Override
                    public void onClick(View view) {
                        FragAdvActive_.this.rightMenuClick();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fraadvactive_list_llt_left_menu);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {



                    @Override
                    public void onClick(View view) {
                        FragAdvActive_.this.leftMenuClick();
                    }

                });
            }
        }
        // Called last so initView sees every bound field and click listener.
        initView();
    }

    @Override
    public void loadMenuDataCallBack(final APIResult<GoodListMenuModel> result) {
        // The parent's handling runs later on the main thread, not before this method returns; the
        // result is captured for that later run.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragAdvActive_.super.loadMenuDataCallBack(result);
            }

        }
        );
    }

    @Override
    public void getAdvActiveCallback(final List<ShopAdModel> data) {
        // Same hand-off as the menu callback: the ad list is delivered to the parent's handler on
        // the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragAdvActive_.super.getAdvActiveCallback(data);
            }

        }
        );
    }

    @Override
    public void loadMenuDataAsync(final boolean show) {
        // The parent's loading is queued with zero delay and returns immediately; its result
        // reaches the UI through the posted callback overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragAdvActive_.super.loadMenuDataAsync(show);
                } catch (Throwable e) {
                    // Any throwable is forwarded to the thread's default uncaught handler, so it
                    // is not swallowed silently by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getAdvActiveAsync() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragAdvActive_.super.getAdvActiveAsync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is the parent, but the instance is this subclass, so the view
         * binding and thread hand-offs above apply.
         */
        public FragAdvActive build() {
            FragAdvActive_ fragment_ = new FragAdvActive_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
