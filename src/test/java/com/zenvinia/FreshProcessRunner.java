/*
 * Changes only how the Robolectric runner sets up class loading, giving one configuration per test
 * method; everything else runs as in RobolectricTestRunner.
 */
package com.zenvinia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, as Android starts each launch in a fresh process: the game keeps its
 * state in statics (SceneManager keeps the first GameActivity's engine, PreferencesManager its context).
 */
public class FreshProcessRunner extends RobolectricTestRunner {
    public FreshProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The added package only makes each method's configuration unique, for example
     * fresh.com.zenvinia.LaunchTest.launcherReachesTheMainMenuWithMusicThenPlayOpensLevelSelect.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A package name of its own gives the method a sandbox key, and so a sandbox, of its own.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("fresh." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
