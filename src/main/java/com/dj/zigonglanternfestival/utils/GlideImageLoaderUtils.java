package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide加载网络图片：圆形头像、方形图、长图，以及只取Bitmap
 */
public class GlideImageLoaderUtils {

	// 加载中和失败时的占位色
	private static final int PANDA_COLOR = Color.parseColor("#E5E5E5");
	private static final int TRAFFIC_COLOR = Color.parseColor("#DDE6F0");

	public interface OnCacheBigmatSuccess {
		void onResourceReady(Bitmap bitmap);

		void onLoadFailed();
	}

	/**
	 * 圆形图片（头像等）
	 */
	public static void circlePandaImageLoader(Context context, String url, ImageView imageView) {
		circle(context, url, imageView, PANDA_COLOR);
	}

	/**
	 * 圆形个人头像
	 */
	public static void circlePersonImageLoader(Context context, String url, ImageView imageView) {
		circle(context, url, imageView, TRAFFIC_COLOR);
	}

	public static void squarePandaImageLoader(Context context, String url, ImageView imageView) {
		if (canLoad(context, imageView)) {
			Glide.with(context).load(url).centerCrop().placeholder(new ColorDrawable(PANDA_COLOR))
					.error(new ColorDrawable(PANDA_COLOR)).into(imageView);
		}
	}

	/**
	 * 没有占位图
	 */
	public static void squareNoPandaImageLoader(Context context, String url, ImageView imageView) {
		if (canLoad(context, imageView)) {
			Glide.with(context).load(url).centerCrop().into(imageView);
		}
	}

	/**
	 * 缓存原图，不做动画（如首页图标）
	 */
	public static void squareDrableImageLoader(Context context, String url, ImageView imageView) {
		// 用ImageView自己的Context：调用者的Context可能属于已关闭或已停止的页面
		if (imageView != null) {
			context = imageView.getContext();
		}
		if (canLoad(context, imageView)) {
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
					.placeholder(new ColorDrawable(PANDA_COLOR)).into(imageView);
		}
	}

	/**
	 * 长图，按比例完整显示
	 */
	public static void longPandaimageColorLoader(Context context, String url, ImageView imageView) {
		longImage(context, url, imageView, PANDA_COLOR);
	}

	public static void longTrafficimageColorLoader(Context context, String url, ImageView imageView) {
		longImage(context, url, imageView, TRAFFIC_COLOR);
	}

	/**
	 * 下载图片，回调Bitmap（主线程）
	 */
	public static void cacheBitmap(Context context, String url, final OnCacheBigmatSuccess listener) {
		if (ActivityUtils.activityIsFinish(context)) {
			return;
		}
		Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						if (listener != null) {
							listener.onResourceReady(resource);
						}
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if (listener != null) {
							listener.onLoadFailed();
						}
					}
				});
	}

	private static void circle(final Context context, String url, ImageView imageView, int color) {
		if (canLoad(context, imageView)) {
			Glide.with(context).load(url).asBitmap().centerCrop().placeholder(new ColorDrawable(color))
					.error(new ColorDrawable(color)).into(new BitmapImageViewTarget(imageView) {
						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory
									.create(context.getResources(), resource);
							circular.setCircular(true);
							view.setImageDrawable(circular);
						}
					});
		}
	}

	private static void longImage(Context context, String url, ImageView imageView, int color) {
		if (canLoad(context, imageView)) {
			Glide.with(context).load(url).fitCenter().placeholder(new ColorDrawable(color))
					.error(new ColorDrawable(color)).into(imageView);
		}
	}

	// 已经finish的Activity不能再发起加载
	private static boolean canLoad(Context context, ImageView imageView) {
		return context != null && imageView != null && !ActivityUtils.activityIsFinish(context);
	}
}
