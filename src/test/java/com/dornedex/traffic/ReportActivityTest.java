package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.Marker;
import com.dj.zigonglanternfestival.PicPreviewActivity;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** The road-condition map (tile 101): the reports near the phone as markers; a report by photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportActivityTest {

	@Test
	public void showsNearbyReportsAndReportsByPhoto() throws Exception {
		// the phone stands in Deyang
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.127);
		here.setLongitude(104.398);
		here.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		StartDriver app = Tiles.grid();
		ReportActivity map = (ReportActivity) Tiles.open(app, "路况地图");
		Tiles.await(app, () -> map.roadUpdateMakerList.size() == 1);
		Marker report = map.roadUpdateMakerList.get(0);
		assertEquals("501", report.getTitle());
		// a tap on the marker opens its info window
		map.onMarkerClick(report);
		app.settle(200);
		assertTrue(app.texts().toString(), app.texts().contains("长江西路"));
		assertTrue(app.texts().toString(), app.texts().contains("张三"));

		int before = Store.get().table("roads").size();
		Tiles.press(app, "traffic_report");
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> grid = types.getContentView().findViewById(R.id.id_my_update_gv);
		grid.performItemClick(null, 2, 2);
		app.settle(200);
		// the app can't tell a GPS fix here: it says so, and the photo report stays offered
		assertTrue(app.texts().toString(), app.texts().contains("对不起，当前位置没有GPS信号，请确保您在室外！"));
		ShadowDialog.getLatestDialog().dismiss();
		app.click(types.getContentView().findViewById(R.id.relative_report_photo));
		ReportCameraActivity camera = Tiles.until(app, ReportCameraActivity.class);
		// what the camera screen hands back after its shot
		Tiles.photo(ReportCameraActivity.PATH_TEMPPIC);
		camera.setResult(Activity.RESULT_OK, new Intent().putExtra(ReportCameraActivity.REPORT_PHONE, true));
		camera.finish();
		Tiles.until(app, PicPreviewActivity.class);
		Tiles.click(app, "picpreview_btn_send", ReportActivity.class);
		Tiles.await(app, () -> Store.get().table("roads").size() == before + 1);
		Tiles.await(app, () -> map.roadUpdateMakerList.size() == 2);
		List<String> toast = new ArrayList<String>();
		StartDriver.collect(ShadowToast.getLatestToast().getView(), toast);
		assertEquals("[感谢您的上报]", toast.toString());
		JsonObject posted = Store.get().table("roads").get(before);
		assertEquals("张三", Backend.s(posted, "cyh"));
		// the app sends no place
		assertEquals("", Backend.s(posted, "address"));
		assertTrue(posted.toString(), !Backend.s(posted, "picurl").isEmpty());
	}
}
