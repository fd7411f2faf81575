package com.lanvarel.best;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.StandInServer;

/**
 * Robolectric with the stand-in server up before the Application starts. The server's classes stay outside the
 * sandbox, so the app (through the JVM's proxy settings) and the tests see the one server and its state. Each test
 * runs in a sandbox of its own, since the SDK keeps its state in static fields.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                // a name of its own per test, so each test gets a sandbox of its own: the SDK's singletons start anew
                .doNotAcquireClass("fresh." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
