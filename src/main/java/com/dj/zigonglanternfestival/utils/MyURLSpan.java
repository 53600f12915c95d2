package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 自定义网址的Span
 */
public class MyURLSpan extends ClickableSpan {

    private String mUrl;
    private Context context;

    /**
     * Package-private, so only classes in this package can create these spans.
     */
    MyURLSpan(Context context, String url) {
        this.context = context;
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        // Opens the URL in the app's web view with an empty title.
        BaseWebViewUtils.startBaseWebViewActivity(context, mUrl, "", false, null);
    }
}
