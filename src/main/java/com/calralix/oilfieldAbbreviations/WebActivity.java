/*
 * Shows one web page in a WebView, taking the address and the action-bar title from the "url" and
 * "title" intent extras, and lets the Up button close the screen.
 */
package com.calralix.oilfieldAbbreviations;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);

        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        // The scrollbars are drawn over the page content so they take no layout width.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            default:
                break;
            // Up is handled like a back press, so it returns to whichever screen opened this one.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
