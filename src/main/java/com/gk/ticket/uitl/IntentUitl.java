/*
 * Builds Intents that target a given Activity class from a given Context, with each factory
 * differing only in the launch flags it sets. Every call puts a fresh Intent in the shared static
 * field before returning it, so the field holds whichever Intent was built last.
 */
package com.gk.ticket.uitl;

import android.content.Context;
import android.content.Intent;

public class IntentUitl {
	/**
	 * All factories share and overwrite this field on each call, so callers should use the
	 * returned Intent, not this field.
	 */
	private static Intent intent = null;
	public static Intent getIntentByFlagClearTop(Context from, Class<?> to) {
		intent = new Intent();
		intent.setClass(from, to);
		//应用 通过清除了中间的任务，将新的 Activity 设为了任务开始节点(根)
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	public static Intent getIntentByFlagClearTopUseOlderAcvity(Context from, Class<?> to) {
		intent = new Intent();
		intent.setClass(from, to);
		//应用 通过清除了中间的任务，将新的 Activity 设为了任务开始节点(根)
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// addFlags keeps the CLEAR_TOP set just above, so this Intent carries both flags together.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	public static Intent getIntentByFlagSINGLETOP(Context from, Class<?> to) {
		intent = new Intent();
		intent.setClass(from, to);
		//将一个已存在的 Activity 设为单独顶层
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	public static Intent getIntentByFlagNEWTASK(Context from, Class<?> to) {
		intent = new Intent();
		intent.setClass(from, to);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	public static Intent getNomalIntent(Context from, Class<?> to){
		intent = new Intent();
		intent.setClass(from, to);
		return intent;
	}
}
