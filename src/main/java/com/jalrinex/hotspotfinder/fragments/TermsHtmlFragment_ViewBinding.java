/*
 * Fills a TermsHtmlFragment's text view, type-checked as a TextView, and its progress view from a
 * root view, and nulls both on unbind.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class TermsHtmlFragment_ViewBinding implements Unbinder {
  public TermsHtmlFragment target;

  public TermsHtmlFragment_ViewBinding(TermsHtmlFragment target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
  }

  @Override
  public void unbind() {
    TermsHtmlFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mProgress = null;
  }
}
