package com.dj.zigonglanternfestival.weex.activity;

import static com.dj.zigonglanternfestival.weex.activity.MiniProgramTest.open;
import static com.dj.zigonglanternfestival.weex.activity.MiniProgramTest.pageScript;
import static com.dj.zigonglanternfestival.weex.activity.MiniProgramTest.program;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dornedex.traffic.StartDriver;

/** Job 28, the program's version: the same version is loaded from the unpacked copy, a new one is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramVersionTest {

	@Test
	public void sameVersionComesFromTheCacheNewVersionIsDownloaded() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		String first = program().get("js").getAsString();
		open(app);
		app.step("back");
		program().addProperty("js", "// 新版\n" + first);
		open(app);
		assertEquals(first, pageScript(app));
		app.step("back");
		program().addProperty("version", "2");
		open(app);
		assertEquals("// 新版\n" + first, pageScript(app));
	}
}
