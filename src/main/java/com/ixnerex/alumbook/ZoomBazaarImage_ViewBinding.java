package com.ixnerex.alumbook;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZoomBazaarImage_ViewBinding implements Unbinder {
  private ZoomBazaarImage target;

  @UiThread
  public ZoomBazaarImage_ViewBinding(ZoomBazaarImage target) {
    // Binds against the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoomBazaarImage_ViewBinding(ZoomBazaarImage target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if the view is a different type.
    target._pager = Utils.findRequiredViewAsType(source, R.id.pager, "field '_pager'", ViewPager.class);
    target._thumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);

  }

  @Override
  public void unbind() {
    ZoomBazaarImage target = this.target;
    // Unbinding twice is an error. The second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._thumbnails = null;
  }
}
