// Stand-in for the AMap navigation progress report (no served version holds it; never sent: there is no navigation engine).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
