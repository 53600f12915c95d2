package com.dornedex.traffic.chejianyuyue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dornedex.traffic.R;

import java.util.List;

/**
 * 车检场标注：每个车检场一个点，点击后在点上弹出车检场名称和路线按钮
 */
public class MyOverlay extends ItemizedOverlay<OverlayItem> {

	private MapView mMapView;
	private List<String> names;
	private boolean fromflag;
	private View popView;
	private TextView popName;
	private ImageButton popRoute;
	private MyOverlayPopup popup;

	/**
	 * @param names    车检场名称，与addHint的点一一对应
	 * @param fromflag 从车检场详情打开（只有一个车检场），加点后直接弹出
	 */
	public MyOverlay(Drawable mark, MapView mapView, Context context, List<String> names, boolean fromflag) {
		super(mark, mapView);
		this.mMapView = mapView;
		this.names = names;
		this.fromflag = fromflag;
		popView = LayoutInflater.from(context).inflate(R.layout.cj_vi_map_pop, null);
		popName = (TextView) popView.findViewById(R.id.map_pop_name);
		popRoute = (ImageButton) popView.findViewById(R.id.map_pop_route);
		popView.setVisibility(View.GONE);
		mMapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
	}

	/**
	 * 弹出时回调，由调用者给按钮和名称设置点击事件
	 */
	public void ListenerMyView(MyOverlayPopup popup) {
		this.popup = popup;
	}

	public void addHint(List<GeoPoint> points) {
		for (int i = 0; i < points.size(); i++) {
			addItem(new OverlayItem(points.get(i), names.get(i), ""));
		}
		if (fromflag && points.size() > 0) {
			onTap(0);
		}
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		popName.setText(item.getTitle());
		mMapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.VISIBLE);
		if (popup != null) {
			popup.myPopup(item.getPoint(), popRoute, popName, index);
		}
		return true;
	}

	public interface MyOverlayPopup {
		void myPopup(GeoPoint gp, ImageButton ib, TextView tv, int index);
	}
}
