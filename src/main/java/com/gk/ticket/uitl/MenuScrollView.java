/*
 * Adds nothing to ScrollView; the (Context, AttributeSet) constructor is the one layout inflation
 * calls, so the class can be named in XML.
 */
package com.gk.ticket.uitl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The left menu's ScrollView (activity_left_menu, R.id.leftMenuScroll). */
public class MenuScrollView extends ScrollView {

	public MenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
