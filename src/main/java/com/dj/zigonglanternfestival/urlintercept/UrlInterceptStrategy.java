/*
 * Base for the URL handlers the factory returns; each acts on the matched URL with a Context.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;

public abstract class UrlInterceptStrategy {

    public abstract void urlIntercept(String url, Context context);
}
