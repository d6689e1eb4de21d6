/*
 * Binds WebViewActivity's web view and progress view from a source view, and clears them again on
 * unbind.
 */
package com.jalrinex.hotspotfinder.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class WebViewActivity_ViewBinding
    implements Unbinder {

  public WebViewActivity target;



  // Constructor

  public WebViewActivity_ViewBinding(final WebViewActivity target, final View source) {
    this.target = target;
    // Each lookup throws when its id is absent, so binding fails at once instead of leaving a null
    // field.
    this.target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    this.target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
  }



  // Unbinding

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    final WebViewActivity target = this.target;
    this.target = null;
    target.mWebView = null;
    target.mProgress = null;
  }

}
