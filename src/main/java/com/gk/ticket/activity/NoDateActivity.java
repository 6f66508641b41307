/*
 * Shows a static no-data layout and finishes on the back key. It registers with CloseActivityUtil
 * before the base onCreate runs.
 */
package com.gk.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.gk.ticket.uitl.CloseActivityUtil;

public class NoDateActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_date);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}  
}
