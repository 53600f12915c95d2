// Stand-in for the Baidu map overlay base class (overlays are kept by the MapView, not drawn).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
