/*
 * Lets the user choose one option for each of six goods criteria and hands the choices back to the
 * screen that opened it. onCreate builds one FilterMenu and wires the six rows. It then reads the
 * incoming FilterGoods from the "filter" extra, or uses a new one, and shows its current choices
 * on the rows. Tapping a row opens the menu with that row's option list. Picking an option updates
 * the row text and the matching FilterGoods field through OnFilterClick. The title bar's confirm
 * button returns the FilterGoods with RESULT_OK.
 */
package com.share.shareshop.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.modelx.Filter;
import com.share.shareshop.modelx.FilterGoods;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.util.FilterMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能："筛选商品"
 */
public class ActyFilterGoods extends BaseActivity {

	/**
	 * Single popup menu reused by all six rows; its listener is the one OnFilterClick instance set
	 * in onCreate.
	 */
	private FilterMenu filterMenu;

	private TextView textPrice;
	private TextView textActivity;
	private TextView textTuiJian;
	private TextView textGoodsType;
	private TextView textOrderSure;
	private TextView textTeJia;

	private List<Filter> priceFilters;
	private List<Filter> activityFilters;
	private List<Filter> tuiJianFilters;
	private List<Filter> goodsTypFilters;
	private List<Filter> orderSureFilters;
	private List<Filter> teJiaFilters;

	/**
	 * One shared instance heads every option list, so each list begins with the same "all" entry.
	 */
	private Filter allFilter = new Filter("全部", "");

	/**
	 * Current selections: read from the launching Intent, changed by OnFilterClick and returned as
	 * the result.
	 */
	private FilterGoods filterGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_filter_goods);

		filterMenu = new FilterMenu(acty);
		filterMenu.setOnClickListener(new OnFilterClick());

		// initViews must run before bindData, since bindData writes into the TextViews that
		// initViews looks up.
		initViews();
		// A missing "filter" extra falls back to a new FilterGoods, so the screen also opens
		// without earlier choices.
		filterGoods = (FilterGoods) getIntent().getSerializableExtra("filter");
		if (filterGoods == null) {
			filterGoods = new FilterGoods();
		}
		bindData();

	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);

		titleBar.getBtnRight().setText("确定");
		titleBar.getBtnRight().setVisibility(View.VISIBLE);
		titleBar.getBtnRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returned under the same "filter" key it was read from, so a caller can pass it
				// straight back in next time.
				intent.putExtra("filter", filterGoods);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		titleBar.getTextTitle().setText("筛选");

	}

	private void initViews() {
		textPrice = (TextView) findViewById(R.id.text_price);
		textActivity = (TextView) findViewById(R.id.text_activity);
		textGoodsType = (TextView) findViewById(R.id.text_goods_type);
		textOrderSure = (TextView) findViewById(R.id.text_order_sure);
		textTeJia = (TextView) findViewById(R.id.text_tejia);
		textTuiJian = (TextView) findViewById(R.id.text_tuijian);
		// Each row opens the shared menu with its own options.
		View.OnClickListener showMenu = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.text_price:
					filterMenu.show(v, getPriceFilters());
					break;
				case R.id.text_activity:
					filterMenu.show(v, getActivityFilters());
					break;
				case R.id.text_goods_type:
					filterMenu.show(v, getGoodsTypeFilters());
					break;
				case R.id.text_order_sure:
					filterMenu.show(v, getOrderSureFilters());
					break;
				case R.id.text_tejia:
					filterMenu.show(v, getTeJiaFilters());
					break;
				case R.id.text_tuijian:
					filterMenu.show(v, getTuiJianFilters());
					break;
				}
			}
		};
		textPrice.setOnClickListener(showMenu);
		textActivity.setOnClickListener(showMenu);
		textGoodsType.setOnClickListener(showMenu);
		textOrderSure.setOnClickListener(showMenu);
		textTeJia.setOnClickListener(showMenu);
		textTuiJian.setOnClickListener(showMenu);
	}

	private void bindData() {
		// Shows the name of each stored choice; assumes every FilterGoods getter returns a
		// non-null Filter.
		textPrice.setText(filterGoods.getPirce().name);
		textActivity.setText(filterGoods.getActivity().name);
		textGoodsType.setText(filterGoods.getGoodsType().name);
		textOrderSure.setText(filterGoods.getOrderSuer().name);
		textTeJia.setText(filterGoods.getTeJia().name);
		textTuiJian.setText(filterGoods.getTuiJian().name);

	}

	/**
	 * Receives the view the menu was shown from and the picked option. It casts that view to
	 * TextView and switches on its id, which works because showMenu passes the tapped row itself.
	 * A pick made from the price row, for example, sets that row's text and calls setPirce.
	 */
	private class OnFilterClick implements FilterMenu.OnClickListener {

		@Override
		public void onClick(View showView, Filter filter) {
			TextView text = (TextView) showView;
			text.setText(filter.name);
			switch (showView.getId()) {
			case R.id.text_price:
				filterGoods.setPirce(filter);
				break;
			case R.id.text_goods_type:
				filterGoods.setGoodsType(filter);
				break;
			case R.id.text_tejia:
				filterGoods.setTeJia(filter);
				break;
			case R.id.text_tuijian:
				filterGoods.setTuiJian(filter);
				break;
			case R.id.text_order_sure:
				filterGoods.setOrderSuer(filter);
				break;
			case R.id.text_activity:
				filterGoods.setActivity(filter);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Built on first request and cached in the field, so later taps reuse the same list. The
	 * tuiJian, orderSure and teJia lists hold the same three options as this one: all, yes with
	 * value "true" and no with value "false".
	 */
	public List<Filter> getActivityFilters() {
		if (activityFilters == null) {
			List<Filter> filters = new ArrayList<Filter>();
			filters.add(allFilter);
			filters.add(new Filter("是", "true"));
			filters.add(new Filter("否", "false"));
			activityFilters = filters;
		}
		return activityFilters;
	}

	public List<Filter> getOrderSureFilters() {
		if (orderSureFilters == null) {
			List<Filter> filters = new ArrayList<Filter>();
			filters.add(allFilter);
			filters.add(new Filter("是", "true"));
			filters.add(new Filter("否", "false"));
			orderSureFilters = filters;
		}
		return orderSureFilters;
	}

	public List<Filter> getTuiJianFilters() {
		if (tuiJianFilters == null) {
			List<Filter> filters = new ArrayList<Filter>();
			filters.add(allFilter);
			filters.add(new Filter("是", "true"));
			filters.add(new Filter("否", "false"));
			tuiJianFilters = filters;
		}
		return tuiJianFilters;
	}

	/**
	 * Option values give the ranges as text, such as "21-50" for the 21 to 50 yuan label, and
	 * "200-" with no upper bound for the last option.
	 */
	public List<Filter> getPriceFilters() {
		if (priceFilters == null) {
			List<Filter> filters = new ArrayList<Filter>();
			filters.add(allFilter);
			filters.add(new Filter("0-20元", "0-20"));
			filters.add(new Filter("21-50元", "21-50"));
			filters.add(new Filter("51-100元", "51-100"));
			filters.add(new Filter("101-200元", "101-200"));
			filters.add(new Filter("200元以上", "200-"));

			priceFilters = filters;
		}
		return priceFilters;
	}

	public List<Filter> getTeJiaFilters() {
		if (teJiaFilters == null) {
			List<Filter> filters = new ArrayList<Filter>();
			filters.add(allFilter);
			filters.add(new Filter("是", "true"));
			filters.add(new Filter("否", "false"));
			teJiaFilters = filters;
		}
		return teJiaFilters;
	}

	/**
	 * Each type carries a numeric code as a string, "1" through "5", in the order listed.
	 */
	public List<Filter> getGoodsTypeFilters() {
		if (goodsTypFilters == null) {
			List<Filter> filters = new ArrayList<Filter>();

			filters.add(allFilter);
			filters.add(new Filter("堂食点餐", "1"));
			filters.add(new Filter("送货上门", "2"));
			filters.add(new Filter("现场消费", "3"));
			filters.add(new Filter("订外卖", "4"));
			filters.add(new Filter("到店取货", "5"));
			goodsTypFilters = filters;
		}
		return goodsTypFilters;
	}
}
