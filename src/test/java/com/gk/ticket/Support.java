package com.gk.ticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collection;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowInstrumentation;

import backend.Backend;

/** Test helpers: the backend stand-in, waiting for loopj answers, the texts a screen shows. */
public final class Support {

	private Support() {
	}

	public static void startBackend() {
		Backend.start();
	}

	/**
	 * Ends a test: pauses the screens still resumed, waits until no request, image load or download is
	 * running, then runs what the main looper holds, so it runs in this test and not in the next test's
	 * set-up, before its application is.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void settle() {
		// screens left resumed are paused, so that their timers (the home ad rotation) post nothing more;
		// androidx.test's monitor, which knows them, is on the run-time class path only
		try {
			Class stage = Class.forName("androidx.test.runner.lifecycle.Stage");
			Class<?> monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor");
			Object registry = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry").getMethod("getInstance").invoke(null);
			for (Activity screen : (Collection<Activity>) monitor.getMethod("getActivitiesInStage", stage).invoke(registry, Enum.valueOf(stage, "RESUMED"))) {
				ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		idleUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(Support::working));
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	private static boolean working(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			String name = frame.getClassName();
			if (name.startsWith("com.loopj.android.http.AsyncHttpRequest") || name.startsWith("net.tsz.afinal.")
					|| name.startsWith("com.nostra13.universalimageloader.core.LoadAndDisplayImageTask")
					|| name.startsWith("com.nostra13.universalimageloader.core.ImageLoaderEngine")) {
				return true;
			}
		}
		return false;
	}

	/** Idles the main looper until the condition holds (loopj answers from its own threads), at most ~10 s. */
	public static boolean idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** The texts of the visible TextViews (buttons included) below the view, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The first view below this one (itself included) that matches, or null. */
	public static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first TextView (buttons included) below the view that shows exactly this text, or null. */
	public static View byText(View view, String text) {
		return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}
}
