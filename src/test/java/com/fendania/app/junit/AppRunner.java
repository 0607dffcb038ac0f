package com.fendania.app.junit;

import com.fendania.backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the backend replacement started before the app's Application is created (its
 * start-up already talks to the server) and the app's base-URL setting "app.server.url" pointed at it. The
 * server lives outside Robolectric's sandbox class loader, so tests and the start command share one per JVM.
 */
public class AppRunner extends RobolectricTestRunner {
    private static BackendServer backend;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        backend();
    }

    /** The running backend replacement; starts it and sets "app.server.url" the first time. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.server.url", backend.url());
        }
        return backend;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.fendania.backend")
                .doNotAcquirePackage("com.fendania.app.junit")
                .build();
    }
}
