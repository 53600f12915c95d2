package com.dornedex.traffic.ydkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.Tiles;

import stubserver.Backend;
import stubserver.Store;

/** The traffic-jam list, refreshed by its button and every 30 seconds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JamsInformationTest {

	@Test
	public void jamListIsFetchedAndRefreshed() throws Exception {
		StartDriver app = Tiles.grid();
		assertEquals(JamsInformationActivity.class, Tiles.open(app, "拥堵信息").getClass());
		Tiles.await(app, () -> app.texts().contains("德阳北出口排队约1公里"));

		Store.get().table("jams").add(Backend.o("ld", "泰山北路", "xxxx", "泰山北路追尾事故，占用一条车道", "sj", "2024-04-02 09:05"));
		app.click(app.find("road_refresh"));
		Tiles.await(app, () -> app.texts().contains("泰山北路追尾事故，占用一条车道"));
		assertEquals(1, app.texts().stream().filter("德阳北出口排队约1公里"::equals).count());

		Store.get().table("jams").remove(0);
		assertTrue(app.texts().contains("长江西路施工半幅通行，车多缓行"));
		// half a minute on, the list refreshes by itself
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		Tiles.await(app, () -> !app.texts().contains("长江西路施工半幅通行，车多缓行"));
		assertTrue(app.texts().contains("泰山北路追尾事故，占用一条车道"));
		assertFalse(app.texts().toString(), app.texts().contains("请检查你的网络是否畅通，然后再试!"));
	}
}
