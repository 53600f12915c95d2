// Stand-in for the AMap navigation position report (never sent: there is no navigation engine).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
