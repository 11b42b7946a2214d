package com.pellabex.host;

import java.lang.reflect.Method;

/**
 * Starts the replacement backend of stubs/backend (class stubserver.StubServer) in this JVM, once,
 * at the address that the system property sdp.host names, and resets its data to the seed.
 * It is loaded by the system class loader, outside Robolectric's sandbox, so that every test
 * class shares the one server. Does nothing while stubs/backend holds no server.
 */
public final class Backend {

    private Backend() {
    }

    /** Starts the server if it is not running yet and gives it fresh seed data. */
    public static void start() {
        call("startShared", System.getProperty("sdp.host"));
        call("resetShared", null);
    }

    /** Plays the server's operators: an upgrade to this version starts, or ends with "". */
    public static void upgrade(String info) {
        call("upgradeShared", info);
    }

    private static void call(String method, String argument) {
        Class<?> server;
        try {
            server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
        } catch (ClassNotFoundException notWritten) {
            return;
        }
        try {
            if (argument == null) {
                server.getMethod(method).invoke(null);
            } else {
                Method m = server.getMethod(method, String.class);
                m.invoke(null, argument);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend " + method + " failed", e);
        }
    }
}
