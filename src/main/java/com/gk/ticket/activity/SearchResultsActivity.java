/*
 * Shows the flight search results screen: onCreate registers the activity with CloseActivityUtil's
 * shared instance and inflates search_results, and a click handler opens LeftMenuActivity while
 * keeping this screen open.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gk.ticket.uitl.CloseActivityUtil;

/*
 * 查询机票查询结果页面
 * **/
public class SearchResultsActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_results);
	}
	
	/**
	 * 跳转到左侧菜单
	 * @param v
	 */
	public void skipToLeftMenuActivity(View v){
		Intent intent = new Intent();
		intent.setClass(this, LeftMenuActivity.class);
		startActivity(intent);
	}
}
