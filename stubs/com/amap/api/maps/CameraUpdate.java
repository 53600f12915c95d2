// Stand-in for an AMap camera move: turns one camera position into the next.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
	abstract CameraPosition apply(CameraPosition from);
}
