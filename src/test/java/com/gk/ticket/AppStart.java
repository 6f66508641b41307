/*
 * A single Robolectric run that starts the backend and opens HomeActivity, then waits until the ad
 * pager has pages and the ad title has text. It then prints the screen's texts and draws the
 * window into target/home.png.
 */
package com.gk.ticket;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): opens the home screen against the backend stand-in, prints it, saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@After
	public void tearDown() {
		Support.settle();
	}

	@Test
	public void start() throws Exception {
		Support.startBackend();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager ads = (ViewPager) home.findViewById(R.id.vp);
		final TextView title = (TextView) home.findViewById(R.id.adtitle1);
		// Fails the run if Support.idleUntil gives up before both the ads and their title have
		// arrived.
		assertTrue("ads loaded", Support.idleUntil(() -> ads.getAdapter().getCount() > 0 && title.getText().length() > 0));
		View root = home.getWindow().getDecorView();
		System.out.println("---- home screen ----\n" + Support.texts(root) + "---------------------");
		// The decor view must already have a size; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		// mkdirs creates target/ when it does not exist yet, so the stream can open the file.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
