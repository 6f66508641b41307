/*
 * Gathers static helpers for user messages: toasts, AlertDialogs that are built but left for the
 * caller to show, a loading Dialog, a press-twice-to-quit check, and an AlertFragment placed
 * inside the current activity. The only shared state is the static isExit flag. showQuitDialog
 * sets it on a first press and a Timer clears it 2000 ms later, so the result of a call depends on
 * how long ago the previous one happened. showAlert adds its fragment to the view with id
 * R.id.alert, so the activity passed in must contain that view; the fragment applies the values it
 * was given only once its activity is created.
 */
package com.gk.ticket.uitl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gk.ticket.activity.R;
import com.gk.ticket.fragment.AlertFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示消息的工具类
 * 吐司提示，对话框等信息生成类结构
 */
public class ShowMessageUtil {
	/**
	 * 显示toast信息
	 * @param active
	 * @param msg
	 */
	public static void showToast(Context active, String msg) {
		// Always uses the long duration and the platform's default position; showHint below lets
		// the caller pick the length and moves the toast.
		Toast.makeText(active,msg,Toast.LENGTH_LONG).show();
	}

    /**
     *
     * @param active
     * @param msg
     * @param isShort 是否是短消息
     */
    public static void showHint(Context active, String msg,boolean isShort) {
        Toast toast = Toast.makeText(active,msg, isShort?Toast.LENGTH_SHORT:Toast.LENGTH_LONG);
        // Places the toast at mid-screen height with no x or y offset.
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }

	/**
	 * 获得列表选项框
	 * 
	 * @param ac
	 * @param listener
	 * @param title
	 * @param select
	 * @return
	 */
	public static AlertDialog getListOptionsDialog(Context ac,
			DialogInterface.OnClickListener listener, String title,
			String[] select) {
		// Built with create() but not shown; the caller must call show() on the result.
		AlertDialog.Builder ab = new AlertDialog.Builder(ac);
		ab.setTitle(title);
		// With setItems the listener receives the index into select of the tapped row, and the
		// dialog closes on that tap.
		ab.setItems(select, listener);
		return ab.create();
	}

	/**
	 * 获取错误提示框(只有确定)
	 * 
	 * @param ac
	 * @param listener
	 * @param error
	 * @return
	 */
	public static AlertDialog getErrorDialog(Context ac,
			DialogInterface.OnClickListener listener, String error) {
		// The title and OK label come from resources and only the message is passed in; with a
		// null listener the OK button still just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(ac)
				.setMessage(error)
				.setTitle(R.string.title_alert)
				.setPositiveButton(R.string.ok, listener);
		return builder.create();
	}

	/**
	 * 确认退出系统和取消
	 * 
	 * @param ac
	 * @param listener
	 * @param string
	 * @return
	 */
	public static AlertDialog getConfirmExitCreate(Context ac,
			DialogInterface.OnClickListener listener, String string) {
		// Cancel has a null listener and so only dismisses; any exit happens only if the caller's
		// OK listener performs it.
		AlertDialog.Builder builder = new AlertDialog.Builder(ac)
				.setTitle(R.string.title_alert)
				.setMessage(string)
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}

	/**
	 * 是否退出应用
	 */
	private static boolean isExit = false;

	/**
	 * First press: set the flag, show the hint and start the timer. A press before the timer fires
	 * takes the else branch. Example: presses at 0 s and 1.5 s quit; presses at 0 s and 2.5 s show
	 * the hint twice.
	 */
	public static void showQuitDialog(Context context, final boolean isCleanCache) {
		if (!isExit) {
			isExit = true;
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
		} else {
            if (isCleanCache) {
                // Cache deletion runs on its own thread, so the exit() call after this block does
                // not wait for it.
                new Thread() {
                    @Override
                    public void run() {
                        FileUtils.deleteFile(ConstantsUtil.fileURL);
                        super.run();
                    }
                }.start();
            }
            // Closes activities through CloseActivityUtil whether or not the deletion thread has
            // finished.
            CloseActivityUtil.getInstance().exit();
		}
	}

    /**
     * 获取加载中对话框
     * @param context
     * @param loadValue
     * @return
     */
    public static Dialog getLoaddingDialog(Context context,String loadValue) {
        // The style and layout supply the look. Touches outside are ignored, while the back key
        // can still cancel, as a Dialog allows by default.
        final Dialog dialog = new Dialog(context,R.style.loaddingDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.activity_loading);
        Window dialogWin = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWin.getAttributes();
        // 40% of the screen width, truncated to int; for example, a 1080-pixel-wide screen gives
        // 432.
        lp.width = (int)(0.4*ScreenUtils.getScreenWidth(context));
        TextView titleTxtv = (TextView)dialog.findViewById(R.id.tvloading);
        // Otherwise the text already in the layout is kept.
        if(ValidateUtil.validateStringIsNotEmpty(loadValue)) {
            titleTxtv.setText(loadValue);
        }
        // Returned unshown, like the AlertDialog getters above.
        return dialog;
    }
	
	/**
     * @see ShowMessageUtil#showAlert(Activity, String, String, View.OnClickListener, View.OnClickListener)
     */
    public static AlertFragment showAlert(Activity context, String title, String content, final View.OnClickListener ok) {
        // Passes null as cancel, so that button keeps whatever AlertFragment does by default.
        return showAlert(context, title, content, ok, null);
    }
    /**
     * 显示警告提示框
     * @param context 上下文,如Activity或者Activity的实例
     * @param title 标题,可以是null
     * @param content 内容,可以是null
     * @param ok 确认按钮的监听器,可以是null
     * @param cancel 取消按钮的监听器,可以是null
     * @return 提示框的实例
     */
    public static AlertFragment showAlert(Activity context, final String title,
                                     final String content, final View.OnClickListener ok, final View.OnClickListener cancel) {
        // The fields are set before commit(), and commit() performs the add later, so
        // onActivityCreated sees them. The returned fragment is not yet attached when this method
        // returns.
        Alert alert = new Alert();
        alert.title = title;
        alert.content = content;
        alert.ok = ok;
        alert.cancel = cancel;
        context.getFragmentManager().beginTransaction().add(R.id.alert, alert).commit();
        return alert;
    }

    /** The alert that showAlert adds: a public static class, so that the platform can recreate it after a rotation. */
    public static class Alert extends AlertFragment {
        private String title, content;
        private View.OnClickListener ok, cancel;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (savedInstanceState != null) {
                // recreated: its texts and listeners are not kept, and the screen that showed it shows it anew
                close();
                return;
            }
            // Each value is applied only when present; a missing title or content, or a null
            // listener, leaves AlertFragment's own default in place.
            if (GeneralUtil.isNotNull(title)) {
                setTitle(title);
            }
            if (GeneralUtil.isNotNull(content)) {
                setContent(content);
            }
            if (ok != null) {
                setOkListener(ok);
            }
            if (cancel != null) {
                setCancelListener(cancel);
            }
        }
    }
}
