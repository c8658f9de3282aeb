/*
 * A subclass sets its content view in setLayout or initLayout. These run before injectViews, so
 * findViewById can find the annotated views. initViews and initView then use the bound fields.
 * initData is the only hook a subclass must write, and it receives the saved state.
 */
package com.renritor.emord.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Base of the letter screens. onCreate sets the layout, binds the fields annotated with a view id,
 * sets up the views and then the data. Each hook has two spellings (setLayout/initLayout,
 * initViews/initView); a screen overrides the one it uses.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initLayout();
		injectViews();
		initViews();
		initView();
		initData(savedInstanceState);
	}

	protected void setLayout() {
	}

	protected void initLayout() {
	}

	protected void initViews() {
	}

	protected void initView() {
	}

	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * Sets each field marked @ViewInject(id) to the view with that id in the layout.
	 */
	private void injectViews() {
		// getDeclaredFields covers only the concrete class, so annotated fields declared in a
		// parent class are not bound.
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				// An id missing from the layout binds null rather than failing.
				field.set(this, findViewById(inject.value()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
