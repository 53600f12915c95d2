// Stand-in for a Baidu search result type (the stand-in search gives no result of this kind).
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
