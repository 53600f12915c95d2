package com.dj.zigonglanternfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dornedex.traffic.ReportActivity;
import com.dornedex.traffic.StartDriver;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Store;

/** Road report capture: a photo taken on the road map's report, previewed, then uploaded and reported. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportCameraTest {
	final StartDriver app = new StartDriver();

	/** The road map as its grid tile opens it, with a GPS fix, then its camera for a road type */
	void openCamera() throws Exception {
		app.toGrid("13800138000", "123456");
		// the phone's GPS has a fix on the road
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.127);
		here.setLongitude(104.398);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Intent map = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
		map.putExtra("REPORT_TITLE", "路况地图");
		app.open(map, -1);
		app.settle(1500);
		// the report popup (see ReportActivityTest) hands the road type chosen to the map, which opens the camera
		((ClickTakePic) app.front()).onClickTakePic(1);
		app.settle(1500);
		assertEquals(ReportCameraActivity.class, app.front().getClass());
	}

	@Test
	public void takePreviewAndUploadAPhoto() throws Exception {
		openCamera();
		int before = Store.get().table("roads").size();
		// a retake opens the camera again
		TalkTest.takePicture(app);
		app.step("click:picpreview_btn_retake");
		assertEquals(ReportCameraActivity.class, app.front().getClass());
		assertEquals(before, Store.get().table("roads").size());
		TalkTest.takePicture(app);
		assertEquals(PicPreviewActivity.class, app.front().getClass());
		ImageView preview = (ImageView) app.find("picpreview_img_preview");
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() > 0);
		app.step("click:picpreview_btn_send");
		assertEquals(ReportActivity.class, app.front().getClass());
		List<JsonObject> roads = Store.get().table("roads");
		assertEquals(before + 1, roads.size());
		JsonObject road = roads.get(roads.size() - 1);
		assertEquals("10001", road.get("uid").getAsString());
		assertTrue(road.toString(), road.get("picurl").getAsString().endsWith(".jpg"));
	}
}
