/*
 * Turns a share url into a share dialog. shareOperation splits the query into key/value pairs, and
 * urlIntercept URL-decodes the four supported values as UTF-8 into a
 * ShareNoCancleButtonDialogEntify. The dialog factory then builds and shows the dialog. Any
 * exception raised while parsing, decoding or showing is caught and printed, and no dialog
 * appears.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.L;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

public class ShareStrategy extends UrlInterceptStrategy {
	private static final String TAG=ShareStrategy.class.getSimpleName();

	/**服务器端支持的分享参数*/
	public static final String SHARE_TITLE="sharetitle";
	public static final String SHARE_CONTENT="sharecontent";
	public static final String SHARE_IMG_URL="shareimg";
	public static final String SHARE_WAP_LINK="sharewaplink";

	@Override
	public void urlIntercept(String url, Context context) {
		try{
		HashMap<String, String> maps=shareOperation(url);
		
        // When shareOperation returned null, this line throws at once and the catch below ends the
        // call with no dialog; otherwise the loop only logs each parsed pair.
        Iterator<String> iterator=maps.keySet().iterator();
        String key;
        String values;
        while(iterator.hasNext()){
            key=iterator.next();
            values=maps.get(key);
            L.i(TAG, "--->>>key:" + key);
            L.i(TAG,"--->>>values:"+values);
        }
		//分享title
		String shareTitle = null;
        if (maps.containsKey(SHARE_TITLE)) {
        	// Only values are decoded, and keys are matched as raw text; a bad percent sequence
        	// throws and is caught below.
        	shareTitle = URLDecoder.decode(maps.get(SHARE_TITLE),"utf-8");
        }

		//分享内容
		String share_content = null;
		if (maps.containsKey(SHARE_CONTENT)) {
			share_content = URLDecoder.decode(maps.get(SHARE_CONTENT),"utf-8");
		}

		//分享图片地址
		String share_img_url = null;
		if (maps.containsKey(SHARE_IMG_URL)) {
			share_img_url = URLDecoder.decode(maps.get(SHARE_IMG_URL),"utf-8");
		}

		//wap H5链接地址
		String share_wap_link = null;
		if (maps.containsKey(SHARE_WAP_LINK)) {
			share_wap_link = URLDecoder.decode(maps.get(SHARE_WAP_LINK),"utf-8");
		}

        ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
        // The dialog heading is the fixed share_to string, while the decoded title fills both the
        // content line and the share title; fields not supplied stay null.
        nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        nEntify.setContext(context);
        nEntify.setContentStr(shareTitle);
        nEntify.setShareTitle(shareTitle);
        nEntify.setShareContent(share_content);
        nEntify.setShareImageUrl(share_img_url);
		//分享到微信朋友圈：传递wap链接地址
        nEntify.setShareWapLink(share_wap_link);

        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
        factory.createDialog().show();
		}catch(Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * Parses a fixed sample url with shareOperation and prints each key and value to standard
	 * output.
	 */
	public static void Test(){
		String aString="share.lanternapp.example?shareurl=www.baidu.com&sharebody=\u5206\u4eab\u5185\u5bb9&shareimg=\u5206\u4eab\u56fe\u7247";
		HashMap<String, String> maps=shareOperation(aString);
        Iterator<String> iterator=maps.keySet().iterator();
        String key;
        String values;
        while(iterator.hasNext()){
            key=iterator.next();
            values=maps.get(key);
            System.out.println(key);
            System.out.println(values);
        }
	}
	
	public static HashMap<String, String> shareOperation(String url) {
		if (url == null || url.equals("")) {
			return null;
		}

		// Only the text between the first and second "?" is read; null is returned for a null,
		// empty or query-less url.
		String[] urlStr = url.split("\\?");
		if (urlStr != null && urlStr.length >= 2) {
			String[] shareConStr = urlStr[1].split("&");
			if (shareConStr != null && shareConStr.length > 0) {
				HashMap<String, String> shareMap = new HashMap<String, String>();
				for (String string:shareConStr) {
					if(string!=null && string.contains("=")){
						String[] its=string.split("=");
						// Pairs with no value or with extra "=" are dropped, so
						// "a?sharetitle=Hi&x=&y=1=2" yields only sharetitle=Hi. A repeated key
						// keeps its last value.
						if(its!=null&&its.length==2){
							shareMap.put(its[0], its[1]);
						}
					}
				}
				return shareMap;
			}
		}

		return null;
	}
}
