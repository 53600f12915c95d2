package com.dornedex.traffic;

import static com.dornedex.traffic.StartTest.tapDialog;
import static com.dornedex.traffic.StartTest.tapTo;
import static com.dornedex.traffic.StartTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.dornedex.traffic.common.Configure;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.ScrollLayout;

/** The main grid: tiles in pages, added and removed, dragged to another page or onto the bin; change city; clear cache. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGridTest {

	StartDriver app = new StartDriver();
	long down;


	@Test
	public void removeAndAddATileChangeCityAndClearTheCache() throws Exception {
		app.toGrid("13800138000", "123456");
		assertEquals("交通资讯", tiles(app).get(0));
		// the first row of the list is 交通资讯: its switch takes it off the grid, and the second time puts it back at the end
		tapTo(app, "appAdd", AddItemActivity.class);
		app.click(app.find("more_next_btn"));
		tapTo(app, "cj_title_back", MainActivity.class);
		assertFalse(tiles(app).toString(), tiles(app).contains("交通资讯"));
		tapTo(app, "appAdd", AddItemActivity.class);
		app.click(app.find("more_next_btn"));
		tapTo(app, "cj_title_back", MainActivity.class);
		List<String> tiles = tiles(app);
		assertEquals(tiles.toString(), "交通资讯", tiles.get(tiles.size() - 2));

		tapTo(app, "choose_city", ChangeCityActivity.class);
		tapTo(app, "自贡", MainActivity.class);
		assertEquals(Arrays.asList("交通资讯", "拥堵信息", "机动车查询", "添加"), tiles(app));

		File cached = new File(Util.cacheFilePath, "old.txt");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile() && cached.setLastModified(System.currentTimeMillis() - 60000));
		app.click(app.find("clearCache"));
		tapDialog(app, "btn_ok");
		assertFalse(cached.exists());
		assertTrue(StartTest.toastTexts().toString(), StartTest.toastTexts().get(0).matches("为你清除了[1-9]\\d*kb的缓存"));
	}

	@Test
	public void tilesDraggedToTheNextPageOrOntoTheBinKeepTheirPlaceOrLeave() throws Exception {
		app.toGrid("13800138000", "123456");
		// 便民商家 (page 1, 4th) held, carried to the right edge until the next page comes, then over its 2nd tile
		float[] at = centre(app.find("便民商家"));
		press(at[0], at[1]);
		move(Configure.screenWidth - 10, at[1], 1300);
		move(at[0], 140, 900);
		touch(MotionEvent.ACTION_UP, at[0], 140);
		settle(500);
		List<String> dropped = tiles(app);
		assertEquals(dropped.toString(), "便民商家", dropped.get(MainActivity.PAGE_SIZE + 1));
		assertFalse(dropped.subList(0, MainActivity.PAGE_SIZE).contains("便民商家"));
		// back on the first page, scrolled to its top, 路况提示 dropped on the bin at the bottom
		ScrollLayout pages = (ScrollLayout) app.find("scroll");
		pages.snapToScreen(0);
		((GridView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).setSelection(0);
		settle(800);
		at = centre(app.find("路况提示"));
		press(at[0], at[1]);
		move(Configure.screenWidth / 2, Configure.screenHeight - 50, 300);
		touch(MotionEvent.ACTION_UP, Configure.screenWidth / 2, Configure.screenHeight - 50);
		settle(500);
		List<String> binned = tiles(app);
		assertFalse(binned.toString(), binned.contains("路况提示"));
		assertEquals(dropped.size() - 1, binned.size());
		assertTrue(Util.readFile(Util.appDataFilePath, "dy_del.txt").contains("路况提示"));
		// the grid built again (back from the add list): 便民商家 where it was dropped, 路况提示 gone
		tapTo(app, "appAdd", AddItemActivity.class);
		tapTo(app, "cj_title_back", MainActivity.class);
		List<String> again = tiles(app);
		assertEquals(again.toString(), "便民商家", again.get(binned.indexOf("便民商家")));
		assertEquals(binned.size(), again.size());
		assertFalse(again.contains("路况提示"));
	}

	@Test
	public void aTileOfAScrolledPageIsDraggedOntoAnother() throws Exception {
		app.toGrid("13800138000", "123456");
		// the first page scrolled to its end: its last tile (处罚柜) held and dropped on the first one in view
		GridView grid = (GridView) ((ViewGroup) ((ScrollLayout) app.find("scroll")).getChildAt(0)).getChildAt(0);
		grid.setSelection(grid.getCount() - 1);
		settle(800);
		int first = grid.getFirstVisiblePosition();
		assertTrue(first > 0);
		float[] at = centre(grid.getChildAt(grid.getChildCount() - 1));
		float[] to = centre(grid.getChildAt(0));
		press(at[0], at[1]);
		move(to[0], to[1], 900);
		touch(MotionEvent.ACTION_UP, to[0], to[1]);
		settle(500);
		assertEquals(tiles(app).toString(), "处罚柜", tiles(app).get(first));
	}

	@Test
	public void aDragTheSystemCancelsLeavesNoFloatingTile() throws Exception {
		app.toGrid("13800138000", "123456");
		float[] at = centre(app.find("便民商家"));
		press(at[0], at[1]);
		touch(MotionEvent.ACTION_CANCEL, at[0], at[1]);
		settle(500);
		assertEquals(app.roots().toString(), 1, app.roots().size());
	}

	// ---- a finger on the screen ----

	static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new float[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
	}

	/** Down, held until the long press starts the drag. */
	void press(float x, float y) throws Exception {
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
		settle(800);
	}

	/** Moved in two steps to (x, y), then held there for ms. */
	void move(float x, float y, long ms) throws Exception {
		touch(MotionEvent.ACTION_MOVE, x - 5, y);
		settle(100);
		touch(MotionEvent.ACTION_MOVE, x, y);
		settle(ms);
	}

	void touch(int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		app.front().dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Runs the looper, drawing a frame every 50 ms as a display would: scrolling pages and moving tiles go on when drawn. */
	void settle(long ms) throws Exception {
		for (long waited = 0; waited < ms; waited += 50) {
			app.settle(50);
			View root = app.front().getWindow().getDecorView();
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}
}
