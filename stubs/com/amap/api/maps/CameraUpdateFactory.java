// Stand-in for the AMap camera-move factory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 20;

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition from) {
				return new CameraPosition(position.target, clamp(position.zoom), position.tilt, position.bearing);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition from) {
				return new CameraPosition(target, clamp(zoom), from.tilt, from.bearing);
			}
		};
	}

	public static CameraUpdate changeLatLng(final LatLng target) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition from) {
				return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition from) {
				return new CameraPosition(from.target, clamp(zoom), from.tilt, from.bearing);
			}
		};
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition from) {
				return new CameraPosition(from.target, clamp(from.zoom + 1), from.tilt, from.bearing);
			}
		};
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition from) {
				return new CameraPosition(from.target, clamp(from.zoom - 1), from.tilt, from.bearing);
			}
		};
	}

	static float clamp(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
