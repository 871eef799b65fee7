package com.quaratia.android.app;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as a phone runs this app: the manifest's content providers (FirebaseInitProvider) start before
 * MyApplication.onCreate, and java.vm.name reads "Dalvik" so that Retrofit posts its callbacks to the main thread.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // Set in a static block, before any sandbox starts. Retrofit picks its Android platform,
        // with main-thread callbacks, by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Content providers are switched on only around super.beforeTest, which creates the
        // application, and always off again after it.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        Method install = environment.getClass().getMethod("setInstallContentProviders", boolean.class);
        install.invoke(environment, true);
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod);
        } finally {
            install.invoke(environment, false);
        }
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try { // FirebaseApp is static and outlives a test
            // The classes come from the sandbox's loader, since the runner's own loader holds
            // other copies of them.
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null);
            // so do FileProvider's roots, made from the first test's data dir
            Field roots = loader.loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The parent runs after the static state is cleared.
        super.afterTest(method, bootstrappedMethod);
    }
}
