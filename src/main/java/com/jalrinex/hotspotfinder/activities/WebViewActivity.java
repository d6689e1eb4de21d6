/*
 * Opens a page in an embedded WebView, taking its title and url from static fields that setData
 * fills before the activity starts. onCreate titles the toolbar and turns on zoom, JavaScript and
 * a wide viewport. It installs a client that shows the progress view while a page loads. On an SSL
 * error the client shows a dialog whose OK button cancels the load and closes the activity. With
 * no url a fixed page is loaded; otherwise the url may first lose its first and last characters.
 */
package com.jalrinex.hotspotfinder.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;

import unnamed.AppServices;

public class WebViewActivity
    extends AppCompatActivity {

  @BindView(R.id.webview)
  public WebView mWebView;
  @BindView(R.id.progress)
  public View mProgress;
  public Toolbar toolbar;
  /**
   * These fields are static, so their values are shared by all instances and stay until setData is
   * called again.
   */
  public static String title;
  public static String url;



  /**
   * Lifecycle
   */

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_web_view);
    ButterKnife.bind(this);

    this.toolbar = this.findViewById(R.id.webview_toolbar);
    // default title when none was given
    if (title == null) {
      final String webviewTitle = getString(R.string.activity_jetzt_verlaengern);
      if (this.toolbar != null) {
        ((TextView) this.toolbar.findViewById(R.id.actionbar_title)).setText(webviewTitle);
      }
      // title given by setData
    } else {
      if (this.toolbar != null) {
        ((TextView) this.toolbar.findViewById(R.id.actionbar_title)).setText(title);
      }
    }

    this.setSupportActionBar(this.toolbar);

    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setHomeButtonEnabled(true);
    }

    AppServices.instance.check();

    this.mWebView.getSettings().setBuiltInZoomControls(true);
    this.mWebView.getSettings().setJavaScriptEnabled(true);
    this.mWebView.getSettings().setLoadWithOverviewMode(true);
    this.mWebView.getSettings().setUseWideViewPort(true);
    // The client is told when each page starts and ends, and toggles the progress view between
    // those two events.
    this.mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(final WebView view, final String url) {
        mProgress.setVisibility(View.GONE);
        super.onPageFinished(view, url);
      }


      @Override
      public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        mProgress.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
      }


      @Override
      public void onReceivedSslError(final WebView view,
                                     final SslErrorHandler handler,
                                     final SslError error) {
        // Any exception while building or showing the dialog is caught and printed, and the
        // activity stays open.
        try {

          final AlertDialog.Builder builder = new AlertDialog
              .Builder(WebViewActivity.this);

          builder
              .setTitle("Zertifikat abgelaufen")
              .setMessage(
                  "Diese Seite hat ein abgelaufenes Zerifikat und wird" +
                      " daher geschlossen!")
              .setPositiveButton("OK",
                  new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                      dialog.dismiss();
                      // Cancelling the handler stops loading the failing page before the activity
                      // closes.
                      handler.cancel();
                      finish();
                    }
                  }
              );

          final AlertDialog alertDialog = builder.create();
          alertDialog.show();

        } catch (final Exception e) {
          e.printStackTrace();
        }
      }
    });

    // A null url loads the fixed hotspot page; a non-null url must not be empty, because its first
    // character is read.
    if (url == null) {
      this.mWebView.loadUrl("https://hotspots.example/internet-telefon/wlan-hotspots/");
    } else {
      // drop the first and last character when the url does not start with 'h'
      if (url.charAt(0) != 'h') {
        url = url.substring(1);
        url = url.substring(0, url.length() - 1);
      }
      // Load data based on given url
      this.mWebView.loadUrl(url);
    }

  }


  /**
   * Sets title and url for the next start of this activity.
   */
  public static void setData(final String webviewTitle, final String webviewUrl) {
    Log.v("WebViewActivity", "[setData) " + webviewTitle + ", " + webviewUrl);
    // Both fields are overwritten even with null, which makes onCreate fall back to the default
    // title or page.
    title = webviewTitle;
    url = webviewUrl;
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }


  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Up goes through onBackPressed, so it closes the page the same way Back does.
    if (item.getItemId() == android.R.id.home) {
      this.onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

}
