/*
 * Checks a web page fragment inside a bare host activity: the page added at creation loads the
 * address given to newInstance, a tel: link handed to its WebViewClient starts a dial intent
 * instead of loading, and after another page replaces it and the back stack is popped, the
 * returning fragment has loaded its own address again. Each test builds a fresh Host through
 * Robolectric's setup, so the fragment is attached under the tag "page" before any assertion.
 */
package com.jalrinex.hotspotfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrinex.hotspotfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A drawer page: the fragment loads its address and hands phone links to the dialler. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_with_container);
            // commitNow attaches the fragment before onCreate returns, so findFragmentByTag finds
            // it right after setup.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, WebViewFragment.newInstance("https://www.provider.example/impressum.html"), "page")
                    .commitNow();
        }
    }

    @Test
    public void loadsItsPageAndDialsPhoneLinks() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WebViewFragment page = (WebViewFragment) host.getSupportFragmentManager().findFragmentByTag("page");
        WebView web = page.mWebView;
        assertEquals("https://www.provider.example/impressum.html", shadowOf(web).getLastLoadedUrl());

        ShadowWebView shadow = shadowOf(web);
        // The client's override is called directly, as the WebView would for a clicked link; the
        // fragment's answer is read back as the next activity Robolectric recorded.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:0800123");
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0800123", dial.getDataString());
    }

    @Test
    public void pageShownAgainByBackLoadsItsOwnAddress() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();
        fragments.beginTransaction().addToBackStack(null)
                .replace(R.id.fragment_container, WebViewFragment.newInstance("https://www.provider.example/hilfe/kontakt.html"))
                .commit();
        // executePendingTransactions runs the plain commit at once, so the replacing page is in
        // place before the pop.
        fragments.executePendingTransactions();
        // Popping brings back the page that was replaced; its view is built anew, so the last
        // loaded URL of its new WebView shows it loaded its own address and not the replacing
        // page's.
        fragments.popBackStackImmediate();
        WebViewFragment page = (WebViewFragment) fragments.findFragmentByTag("page");
        assertEquals("https://www.provider.example/impressum.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }
}
