package com.gk.ticket.uitl;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts a button down from max to min seconds, one step every interval seconds. The button is
 * disabled and shows the seconds left meanwhile, then gets its text back and is enabled.
 */
public class CountDownHelper {

	private Button button;
	private CountDownTimer timer;

	public CountDownHelper(final Button button, final String defaultText, int max, int interval, final int min) {
		this.button = button;
		timer = new CountDownTimer((max - min) * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText((min + (millisUntilFinished + 999) / 1000) + "秒");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultText);
			}
		};
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}
}
