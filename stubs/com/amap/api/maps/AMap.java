// Stand-in for the AMap map controller (nothing is drawn): keeps the camera, markers and listeners; info windows show in the MapView.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap implements Marker.Host {
	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	/** 未移动过时在北京 */
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapTouchListener mapTouchListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private View infoWindow;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		final CameraPosition now = camera;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(now);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cameraChangeListener != null) {
						cameraChangeListener.onCameraChangeFinish(now);
					}
				}
			});
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFinish();
				}
			});
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		return m;
	}

	public void clear() {
		for (Marker m : new ArrayList<Marker>(markers)) {
			m.hideInfoWindow();
		}
		markers.clear();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** 没有底图要加载，不会回调 */
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	/** 没有画出的标记可点，不会回调 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setMyLocationRotateAngle(float angle) {
	}

	public void setMyLocationType(int type) {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** 打开时向定位源要定位（activate），关闭时 deactivate */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					// 定位点不画出
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	@Override
	public void showInfoWindow(final Marker marker) {
		removeInfoWindow();
		if (infoWindowAdapter == null) {
			return;
		}
		View v = infoWindowAdapter.getInfoWindow(marker);
		if (v == null) {
			v = infoWindowAdapter.getInfoContents(marker);
		}
		if (v == null) {
			return;
		}
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoWindow = v;
		view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		removeInfoWindow();
	}

	@Override
	public void remove(Marker marker) {
		markers.remove(marker);
	}

	private void removeInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
			infoWindow = null;
		}
	}

	/** MapView 收到的触摸：交给触摸监听；抬起时算作点了地图中心 */
	void onTouch(MotionEvent event) {
		if (mapTouchListener != null) {
			mapTouchListener.onTouch(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mapClickListener != null) {
			mapClickListener.onMapClick(camera.target);
		}
	}
}
