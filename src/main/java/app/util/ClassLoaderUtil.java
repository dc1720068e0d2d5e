/*
 * Loads a class by name, returning null whenever Class.forName throws an exception.
 */
package app.util;

public class ClassLoaderUtil {
    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }
}
