/*
 * A WebView that draws its own 8 px green horizontal progress bar across its top edge and drives
 * it from an inner chrome client installed in the constructor. The same client also records each
 * received page title under the page's URL in WebViewTitleStack. The static setTitleOperation then
 * looks that title up again and posts it on the default EventBus, so subscribers learn the current
 * page title.
 */
package com.dj.zigonglanternfestival.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.WebViewTitleStack;

import de.greenrobot.event.EventBus;

@SuppressLint("ResourceAsColor") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;
	private static final int DEFAULT_PROGRESS = 0;
	private static String TAG = "ProgressWebView";

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i(TAG, "go==ProgressWebView");
		progressbar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, 8, 0, 0));
		// The ClipDrawable reveals the green colour from the left in proportion to the bar's
		// progress level, giving a filling strip.
		ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.GREEN), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressbar.setProgressDrawable(d);
		progressbar.setProgress(0);
		// AbsoluteLayout params at (0, 0) with height 8 pin the bar to the WebView's top left,
		// full width.
		this.addView(progressbar);
		this.setWebChromeClient(new WebChromeClient());
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.i(TAG, "--->>>newProgress == " + newProgress);
			// At 100 the bar is hidden; any later lower value, such as a new page load, makes it
			// visible again before the progress is set.
			if (newProgress == 100) {
				progressbar.setVisibility(GONE);
			} else {
				if (progressbar.getVisibility() == GONE)
					progressbar.setVisibility(VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			String url=view.getUrl();
			// The title is stored before setTitleOperation runs, because that method reads it back
			// from the stack by the same URL.
			WebViewTitleStack.add(url,view.getTitle());
			setTitleOperation(view,url);
			L.d(TAG, "k_test --->>>onReceivedTitle:"+title+",url："+url);
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static void setTitleOperation(WebView webView,String url)
	{
		String title=WebViewTitleStack.getTitle(url);
		// Empty or missing titles are not posted, so subscribers only receive non-empty strings.
		if(!TextUtils.isEmpty(title))EventBus.getDefault().post(title);
		L.d(TAG, "k_test --->>>title onPageFinished:"+title+",webView.getTitle:"+webView.getTitle()+",url:"+url);  
	}
}
