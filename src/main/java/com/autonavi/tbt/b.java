/*
 * Sends one request through h and picks one of two forms from the inherited field c. The
 * constructor builds the X-INFO header value once, from a u configuration and an "act" entry taken
 * from d. a() then builds the request and sends it.
 */
package com.autonavi.tbt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class b extends a_2 {
	
	String j = null;
	
	public b(com.amap.api.navi.i route, Context context, String requestBody, int requestTag, String url, int connectionTimeOut, int soTimeOut, byte[] gZipContentByteArray, int wellCount) {
		super(route, context, requestBody, requestTag, url, connectionTimeOut, soTimeOut, gZipContentByteArray, wellCount);
		
		u config = null;
		// If building the configuration throws k, config stays null and is still passed to o.a
		// below.
		try {
			config = new u.a_2("navi","V1.1.1", "AMAP SDK Android NAVI 1.1.1").a(f.a()).a();
		} catch (k e) {
			e.printStackTrace();
		}
		Map<String, String> infoMap = new HashMap<String,String>();
		infoMap.put("act", d);
		j = o.a(i,config, infoMap);
	}

	@Override
	public void a() {
		Map<String, String> headerMap = new HashMap<String, String>();
        c request = new c();
        // When c is 0, the request carries the full header set, including X-INFO and a key from
        // l.e(i), has g as a byte-array body, and goes through h.a. In any other case it carries
        // only the URL b and t.a(i) and goes through h.b.
        if (c == 0) {
            headerMap.clear();
            headerMap.put(
                    "Content-Type",
                    "application/x-www-form-urlencoded");
            headerMap.put("Accept-Encoding", "gzip");
            headerMap.put("Connection", "Keep-Alive");
            headerMap.put("User-Agent",
                    "AMAP SDK Android NAVI 1.1.1");
            headerMap.put("X-INFO", j);
            headerMap.put("ia", "1");
            headerMap.put("ec", "1");
            headerMap.put("key", l.e(i));
            request.a(headerMap);
            request.a(b);
            request.a(new ByteArrayEntity(g));
            request.a(t.a(i));
            try {
                h.a(request);
            } catch (k exception) {
                exception.printStackTrace();
            }
        } else {
            request.a(b);
            request.a(t.a(i));
            try {
                h.b(request);
            } catch (k e) {
                e.printStackTrace();
            }
        }
	}

}
