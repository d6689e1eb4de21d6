/*
 * Shows a web page in a WebView, taking the start address from the "URL" argument that newInstance
 * sets. onCreate flags addresses containing a fixed login page address, and onViewCreated installs
 * a WebViewClient whose link handling depends on that flag. In login mode only the login and
 * account pages load inside the view, links to ExternalUrls hosts open in an outside activity, and
 * other links are not loaded. Otherwise tel: links go to the dialer and the rest follow the
 * default. onResume loads the start address, and a progress view tracks page loads.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;

import unnamed.AppServices;
import unnamed.ExternalUrls;

public class WebViewFragment extends Fragment {


    public static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * The start address from the arguments.
     */
    public String url;

    /**
     * Set in onCreate when the start address contains the login page address; it puts
     * shouldOverrideUrlLoading into its restricted mode.
     */
    public boolean isVodafoneLogin = false;

    @BindView(R.id.webview)
    public WebView mWebView;
    @BindView(R.id.progress)
    public View mProgress;

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onViewCreated, so JavaScript and the WebViewClient are in place
        // before the first load.
        if (url != null) {
            // Only a new view loads url, so a page reached inside it stays when the user comes back.
            if (mWebView.getUrl() == null) {
                mWebView.loadUrl(url);
            }
        } else {
            Log.w(TAG, "Empty URL, nothing to load");
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("URL");
        }


        // This is a plain substring match, so any address that contains the login page text also
        // sets the flag.
        if (null != url && url.contains("https://hotspot.example/service/#/login")) {
            isVodafoneLogin = true;
        }


    }

    /**
     * A null address gives a fragment whose onResume only logs a warning.
     */
    public static WebViewFragment newInstance(String externalUrl) {
        WebViewFragment f = new WebViewFragment();

        Bundle args = new Bundle();
        args.putString("URL", externalUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, root);


        return root;

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppServices.instance.check();

        mWebView.getSettings().setJavaScriptEnabled(true);


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (isVodafoneLogin) {

                    // Returning false lets the WebView load these two pages itself.
                    if (url.contains("https://hotspot.example/service/#/login")
                            || url.contains("https://hotspot.example/service/#/account")) {
                        return false;
                    }

                    // Any other link is consumed. It opens through ACTION_VIEW if it contains one
                    // of the ExternalUrls hosts, and is otherwise not loaded at all.
                    boolean shouldOpen = false;

                    //Loop through array of external urls
                    if (!TextUtils.isEmpty(url)) {
                        for (String host : ExternalUrls.hosts) {
                            if (url.contains(host)) {
                                shouldOpen = true;
                                Log.v(TAG, "Match on external url, open Browser");
                                break;
                            }
                        }
                    }

                    if (shouldOpen) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }

                    // Hidden here because a consumed link starts no page load that would reach
                    // onPageFinished.
                    mProgress.setVisibility(View.GONE);
                    return true;
                }

                // Outside login mode, the number goes to the dialer and the current page is
                // reloaded.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }




            @Override
            public void onPageFinished(WebView view, String url) {
                mProgress.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Together with onPageFinished, this shows the progress view for the span of each
                // page load.
                mProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Every SSL error gets the same dialog. Its only button dismisses it and cancels the
            // load through handler.cancel(), and any failure in building or showing the dialog is
            // printed.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                    SslError error) {

                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("Zertifikat abgelaufen")
                            .setMessage(
                                    "Diese Seite hat ein abgelaufenes Zerifikat und kann daher nicht angezeigt werden.")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            handler.cancel();
                                        }
                                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        // Wide viewport with overview mode lets wide pages open zoomed out to fit, and the zoom
        // controls let the user zoom back in.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);


    }


}
