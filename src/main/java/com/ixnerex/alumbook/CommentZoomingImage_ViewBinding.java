/*
 * Binds the pager and thumbnail strip of a CommentZoomingImage to views looked up by id, in its
 * window's decor view or in a given root, and nulls both fields again on unbind.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommentZoomingImage_ViewBinding implements Unbinder {
  private CommentZoomingImage target;

  public CommentZoomingImage_ViewBinding(CommentZoomingImage target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentZoomingImage_ViewBinding(CommentZoomingImage target, View source) {
    this.target = target;

    target._pager = Utils.findRequiredViewAsType(source, R.id.pager, "field '_pager'", ViewPager.class);
    target._thumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentZoomingImage target = this.target;
    // A second unbind fails here because the target reference was already nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._thumbnails = null;
  }
}
