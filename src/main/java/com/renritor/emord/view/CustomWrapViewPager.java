/*
 * A ViewPager subclass that adds no behaviour. The two constructors pass straight through, and the
 * one taking an AttributeSet lets the view be inflated from XML.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomWrapViewPager extends ViewPager {


	public CustomWrapViewPager(Context context) {
		super(context);
	}
	
	public CustomWrapViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
}
