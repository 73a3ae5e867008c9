/*
 * Binds an ImageShowActivity to its inflated layout. The constructor looks up five views inside
 * source by id, casts each to its declared type and stores it in the matching activity field.
 * unbind later nulls those same fields and drops the activity reference.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;
import com.sellavan.app.widget.photoview.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class ImageShowActivity_ViewBinding implements Unbinder {
  private ImageShowActivity target;

  public ImageShowActivity_ViewBinding(ImageShowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view cannot be cast, so the layout ids and field types must stay in step.
    target.relMain = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'relMain'", RelativeLayout.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mPhotoView'", PhotoView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", HackyViewPager.class);
    target.relViewPager = Utils.findRequiredViewAsType(source, R.id.rel_view_pager, "field 'relViewPager'", RelativeLayout.class);
    target.imgCountView = Utils.findRequiredViewAsType(source, R.id.imgIndex, "field 'imgCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageShowActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relMain = null;
    target.mPhotoView = null;
    target.mViewPager = null;
    target.relViewPager = null;
    target.imgCountView = null;
  }
}
