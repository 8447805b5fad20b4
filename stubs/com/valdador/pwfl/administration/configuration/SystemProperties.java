// Stand-in for the host's archive API: system properties, read from the JVM's (-D).
package com.valdador.pwfl.administration.configuration;

public class SystemProperties {
    public static String getString(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
