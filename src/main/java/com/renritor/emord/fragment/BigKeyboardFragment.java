/*
 * Shows a paged keyboard. On view creation it logs an analytics event, reads the current text from
 * the application object, and builds an EditViewPagerAdapter over the pager, the radio group and
 * the indicator layout. The first page and first radio button are then selected, and the adapter
 * refreshes its first page. An item-click listener can be set before or after the view exists,
 * because it is stored and handed to each adapter that is built.
 */
package com.renritor.emord.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renritor.emord.GApplication;
import com.renritor.emord.R;
import com.renritor.emord.adapter.EditViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class BigKeyboardFragment extends Fragment {

	private View mRootView;
	private String mBqwTxt;
	private LinearLayout mCircleLayout;

	public ViewPager mViewPager;

	private RadioButton[] mRadioButton;
	private EditViewPagerAdapter mAdapter;
	EditViewPagerAdapter.ItemClickListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		MobclickAgent.onEvent(getActivity(), "act_edit");

		mRootView = inflater.inflate(R.layout.fragment_big_keyboard, container, false);

		initData();

		initView();

		return mRootView;
	}

	private void initData() {
		// Read once per view creation, so a later change to the application's txt shows only in a
		// newly created view.
		mBqwTxt = GApplication.getApp().txt;
	}

	private void initView() {

		mViewPager = (ViewPager) mRootView.findViewById(R.id.big_keyboard_viewpager);

		RadioGroup radioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup);
		// The array is sized to the radio group's children and filled in child order.
		mRadioButton = new RadioButton[radioGroup.getChildCount()];
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			mRadioButton[i] = (RadioButton) radioGroup.getChildAt(i);
		}

		mCircleLayout = (LinearLayout) mRootView.findViewById(R.id.circle_layout);

		mAdapter = new EditViewPagerAdapter(getActivity(), mBqwTxt, mViewPager, radioGroup, mCircleLayout);
		// Applies the listener set so far, before this view or for an earlier one.
		if (mListener != null)
			mAdapter.setOnItemClickListener(mListener);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		// Needs at least one radio button in the layout; with none, this index throws.
		mRadioButton[0].setChecked(true);

		
		updateFirstPage();
	}

	/**
	 * Does nothing until initView has built the adapter.
	 */
	public void updateFirstPage() {
		if (mAdapter != null)
			mAdapter.updateFirstPageItem();
	}

	public void setOnItemClickListener(EditViewPagerAdapter.ItemClickListener listener) {
		// Kept for the adapter of a view made later, too.
		mListener = listener;
		if (mAdapter != null)
			mAdapter.setOnItemClickListener(listener);
	}
}
