// Stand-in for an AMap marker: keeps its place and texts; its info window is the view that the map's InfoWindowAdapter makes.
package com.amap.api.maps.model;

public class Marker {
	/** 地图替身实现它，以显示与移除标记的信息窗 */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		void remove(Marker marker);
	}

	private static int nextId = 1;
	private final String id;
	private final Host host;
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private final int period;
	private boolean infoWindowShown;

	public Marker(Host host, MarkerOptions options) {
		synchronized (Marker.class) {
			id = "Marker" + nextId++;
		}
		this.host = host;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
		period = options.period;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public int getPeriod() {
		return period;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		if (infoWindowShown) {
			infoWindowShown = false;
			host.hideInfoWindow(this);
		}
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		hideInfoWindow();
		host.remove(this);
	}
}
