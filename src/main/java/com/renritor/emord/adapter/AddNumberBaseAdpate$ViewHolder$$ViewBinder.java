/*
 * Binds the nine view fields of an AddNumberBaseAdpate row holder to the views with matching ids
 * in a row, and clears them again. Each field is found with findRequiredView and then cast to the
 * field's type by castView. A row layout that lacks one of these ids therefore fails during bind,
 * and the quoted field name appears in the message.
 */
package com.renritor.emord.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritor.emord.R;

public class AddNumberBaseAdpate$ViewHolder$$ViewBinder<T extends AddNumberBaseAdpate.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the holder's constructor calls ButterKnife.bind with the inflated row as source. The
   * pairs run in field order, and each one reuses the local view before casting it.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.im_changge, "field 'ImChangge'");
    target.ImChangge = finder.castView(view, R.id.im_changge, "field 'ImChangge'");
    view = finder.findRequiredView(source, R.id.im_1, "field 'im1'");
    target.im1 = finder.castView(view, R.id.im_1, "field 'im1'");
    view = finder.findRequiredView(source, R.id.im_2, "field 'im2'");
    target.im2 = finder.castView(view, R.id.im_2, "field 'im2'");
    view = finder.findRequiredView(source, R.id.im_3, "field 'im3'");
    target.im3 = finder.castView(view, R.id.im_3, "field 'im3'");
    view = finder.findRequiredView(source, R.id.im_4, "field 'im4'");
    target.im4 = finder.castView(view, R.id.im_4, "field 'im4'");
    view = finder.findRequiredView(source, R.id.im_5, "field 'im5'");
    target.im5 = finder.castView(view, R.id.im_5, "field 'im5'");
    view = finder.findRequiredView(source, R.id.im_refresh, "field 'imRefresh'");
    target.imRefresh = finder.castView(view, R.id.im_refresh, "field 'imRefresh'");
  }

  /**
   * Nulls the same nine fields that bind set, so the holder stops referring to the row's views.
   * The watcher field is not touched.
   */
  @Override public void unbind(T target) {
    target.tvNum = null;
    target.etContent = null;
    target.ImChangge = null;
    target.im1 = null;
    target.im2 = null;
    target.im3 = null;
    target.im4 = null;
    target.im5 = null;
    target.imRefresh = null;
  }
}
