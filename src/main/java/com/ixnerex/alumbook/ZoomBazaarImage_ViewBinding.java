/*
 * Fills the _pager and _thumbnails fields of a ZoomBazaarImage activity from a view tree and
 * clears them on unbind. The single-argument constructor searches the activity's window decor
 * view.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZoomBazaarImage_ViewBinding implements Unbinder {
  private ZoomBazaarImage target;

  public ZoomBazaarImage_ViewBinding(ZoomBazaarImage target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZoomBazaarImage_ViewBinding(ZoomBazaarImage target, View source) {
    this.target = target;

    target._pager = Utils.findRequiredViewAsType(source, R.id.pager, "field '_pager'", ViewPager.class);
    target._thumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZoomBazaarImage target = this.target;
    // target is nulled right after this check, so only the first unbind succeeds and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._thumbnails = null;
  }
}
