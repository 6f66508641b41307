/*
 * Registers itself with CloseActivityUtil before super.onCreate, then inflates
 * activity_address_search; the class does nothing beyond showing that layout.
 */
package com.gk.ticket.activity;

import android.os.Bundle;

import com.gk.ticket.uitl.CloseActivityUtil;

/**************************************************************
 * 地址搜索界面
 **************************************************************/
public class AddressSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 将Activity放入Activity管理栈中
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_search);
	}


}
