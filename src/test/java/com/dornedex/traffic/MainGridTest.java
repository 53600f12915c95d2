package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.dornedex.traffic.view.ScrollLayout;

@RunWith(StartTest.FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGridTest {
	StartDriver app = new StartDriver();
	long down;

	void touch(int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		app.front().dispatchTouchEvent(ev);
		ev.recycle();
	}

	void settle(long ms) throws Exception {
		app.settle(ms);
		frame();
	}

	void frame() {
		View root = app.front().getWindow().getDecorView();
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
	}

	String page(int i) {
		ScrollLayout pages = (ScrollLayout) app.front().findViewById(R.id.scroll);
		GridView grid = (GridView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			sb.append(((Map<?, ?>) grid.getAdapter().getItem(k)).get("title")).append(',');
		}
		return sb.toString() + " scrollX=" + pages.getScrollX() + " cur=" + pages.getCurScreen();
	}

	@Test
	public void dragATileToTheNextPage() throws Exception {
		app.toGrid("13800138000", "123456");
		View tile = app.find("便民商家");
		int[] at = new int[2];
		tile.getLocationInWindow(at);
		float x = at[0] + tile.getWidth() / 2, y = at[1] + tile.getHeight() / 2;
		System.out.println("tile at " + x + "," + y + " " + page(0) + " | " + page(1));
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
		settle(800);
		System.out.println("after long press " + page(0));
		touch(MotionEvent.ACTION_MOVE, x + 20, y);
		settle(100);
		touch(MotionEvent.ACTION_MOVE, 310, y);
		settle(1300);
		frame();
		System.out.println("after dwell " + page(0) + " | " + page(1));
		touch(MotionEvent.ACTION_MOVE, 300, y);
		settle(100);
		touch(MotionEvent.ACTION_MOVE, x, y);
		settle(800);
		touch(MotionEvent.ACTION_MOVE, x, y);
		settle(800);
		System.out.println("after move " + page(0) + " | " + page(1));
		touch(MotionEvent.ACTION_UP, x, y);
		settle(1000);
		System.out.println("after drop " + page(0) + " | " + page(1));
		app.step("click:appAdd");
		app.step("click:cj_title_back");
		System.out.println("after rebuild " + page(0) + " | " + page(1));
	}
}
