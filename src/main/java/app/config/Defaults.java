/*
 * Exposes the limits timeout, 60 seconds, as a constant read once.
 */
package app.config;

public class Defaults
{
    public static final int defaultTimeout = FileUtils.Limits.getTimeoutSeconds();
}
