/*
 * Connects the activity's title field to its layout view: bind looks up R.id.et_title, casts it
 * and stores it in target.etTitle, and unbind clears that reference.
 */
package com.renritor.emord.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renritor.emord.R;

public class NewDetailActivity$$ViewBinder<T extends com.renritor.emord.activity.NewDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent.
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
  }

  @Override
  public void unbind(T target) {
    target.etTitle = null;
  }
}
