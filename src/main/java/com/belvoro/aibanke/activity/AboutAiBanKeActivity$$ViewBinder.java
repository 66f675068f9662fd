/*
 * Connects the activity's tvIntroduce field to its layout view and clears the field again on
 * unbind.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvoro.aibanke.R;

public class AboutAiBanKeActivity$$ViewBinder<T extends AboutAiBanKeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the inflated layout, and the quoted field
    // name appears in that error.
    view = finder.findRequiredView(source, R.id.aboutaibanke_tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.aboutaibanke_tv_introduce, "field 'tvIntroduce'");
  }

  @Override public void unbind(T target) {
    // Clearing the reference lets the view be released once the activity is destroyed.
    target.tvIntroduce = null;
  }
}
