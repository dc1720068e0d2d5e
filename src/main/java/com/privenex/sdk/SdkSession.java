/*
 * Process-wide holder of the current SdkConfig and a ready flag. getInstance lazily creates the
 * single instance with a default SdkConfig, and setConfig swaps the config and stamps the time.
 * reset drops the instance, so the next getInstance starts again with a fresh default config and
 * ready false.
 */
package com.privenex.sdk;

public class SdkSession {

	private static SdkSession instance = null;
	private boolean ready = false;
	private SdkConfig config;
	/**
	 * Milliseconds since the epoch at the last setConfig; stays 0 until the first call.
	 */
	private long lastUpdateTime;

	private SdkSession() {
		config = new SdkConfig();
		lastUpdateTime = 0;
	}

	public synchronized static SdkSession getInstance() {
		if (instance == null) {
			instance = new SdkSession();
		}

		return instance;
	}

	public static void reset() {
		if (instance != null) {
			instance.config = null;
		}

		instance = null;
	}

	public void setConfig(SdkConfig config) {
		this.config = config;
		this.lastUpdateTime = System.currentTimeMillis();
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean hasSecureFile() {
		return (config.secureFile != null);
	}

	public boolean hasWaterMark() {
		return (config.waterMark != null);
	}

	public SdkConfig getConfig() {
		return config;
	}

	public void setReady(boolean readyness) {
		ready = readyness;
	}
}
