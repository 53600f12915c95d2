package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the start: the launcher's first run asks for the city, whose list comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunAsksForTheCity() throws Exception {
		StartDriver app = new StartDriver();
		assertEquals(ChangeCityActivity.class, app.launch().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("德阳"));
	}
}
