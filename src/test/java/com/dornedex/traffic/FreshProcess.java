package com.dornedex.traffic;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so that the app starts with its statics unset, as a new process on a
 * phone would; the stand-in servers (and the gson their data is made of) stay one, outside the sandboxes.
 */
public class FreshProcess extends RobolectricTestRunner {
	public FreshProcess(Class<?> test) throws InitializationError {
		super(test);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("process." + method.getName())
				.doNotAcquirePackage("stubserver").doNotAcquirePackage("com.google.gson").build();
	}
}
