/*
 * Screen of common search addresses whose only wired control is a route-planning button. The
 * button hands off to LocationActivity in route-search mode and closes this screen.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gk.ticket.uitl.CloseActivityUtil;

//常用搜索地址界面
public class DestinationActivity extends BaseActivity {
	
	private Button route_search;//路径规划按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination);
		
		route_search = (Button) findViewById(R.id.route_search);
        route_search.setOnClickListener(new View.OnClickListener() {//从常用搜索地址页面直接点击路径规划按钮，跳转到路线规划页面
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(DestinationActivity.this, LocationActivity.class);
				// The two extras mark the launch as a route search of type 1; LocationActivity
				// decides what they mean, so their keys and values must match what it reads.
				intent.putExtra("routeSearcher", "routeSearcher");
				intent.putExtra("routeSearcherType", 1);
				startActivity(intent);
				// Finishing drops this screen from the back stack, so pressing Back in
				// LocationActivity does not return here.
				DestinationActivity.this.finish();
			}
		});
	}

}
