// Stand-in for the Baidu popup overlay (not drawn).
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
}
