/*
 * Looks up the four views MainActivity marks with @Bind in the given source and assigns them to
 * its fields, and clears them again on unbind. Each lookup is required, so the finder gets a field
 * description to report if a view is missing. This means bind must run after the layout is set.
 */
package com.renritor.emord.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first found by id and then cast to the field's type. The same description
    // string goes to both calls so either failure names the field.
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.tv_start_activity, "field 'tvStartActivity'");
    target.tvStartActivity = finder.castView(view, R.id.tv_start_activity, "field 'tvStartActivity'");
    view = finder.findRequiredView(source, R.id.pro, "field 'pro'");
    target.pro = finder.castView(view, R.id.pro, "field 'pro'");
    view = finder.findRequiredView(source, R.id.im_empty, "field 'imEmpty'");
    target.imEmpty = finder.castView(view, R.id.im_empty, "field 'imEmpty'");
  }

  /**
   * Nulls exactly the four fields that bind set, so the target no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.contentList = null;
    target.tvStartActivity = null;
    target.pro = null;
    target.imEmpty = null;
  }
}
