/*
 * Shows the "my products" screen, a list backed by MyProductListAdapter with two tabs, on sale and
 * sold out. Tapping a tab only swaps which label is red; the list and its adapter are not touched.
 */
package com.norvozo.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;
import com.norvozo.adapter.MyProductListAdapter;

/**
 * 我的商品界面
 * @ClassName: MyProductActivity
 */
public class MyProductActivity extends AbActivity {
	private TextView tv_on_sale,tv_sale_out;
	private ListView my_product;
	private MyProductListAdapter mpAdapter;
	@Override
	public int bindLayout() {
		return R.layout.activity_my_product;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("我的商品");
		tv_on_sale=(TextView)findViewById(R.id.tv_on_sale);
		tv_sale_out=(TextView)findViewById(R.id.tv_sale_out);
		my_product=(ListView)findViewById(R.id.my_product);
		// The adapter receives only the context, so whatever rows it shows come from the adapter
		// itself.
		mpAdapter=new MyProductListAdapter(this);
		my_product.setAdapter(mpAdapter);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		tv_on_sale.setOnClickListener(this);
		tv_sale_out.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tabs are told apart by view id; the selected one turns red (#ff0000) and the other
		// black.
		switch (v.getId()) {
		case R.id.tv_on_sale:
			
			tv_on_sale.setTextColor(Color.parseColor("#ff0000"));
			tv_sale_out.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.tv_sale_out:
			tv_on_sale.setTextColor(Color.parseColor("#000000"));
			tv_sale_out.setTextColor(Color.parseColor("#ff0000"));
			break;
		default:
			break;
		}
	}
	
	
}
