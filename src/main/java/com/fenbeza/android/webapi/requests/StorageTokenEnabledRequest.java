package com.fenbeza.android.webapi.requests;

import com.fenbeza.android.auth.sva.SvaReAuthType;

/**
 * Interface for request, which needs storage token to execute.
 *
 */
public interface StorageTokenEnabledRequest {

	/**
	 * Syncpoint the request works on, used together with the re-authentication type.
	 */
	long getSyncpointId();

	SvaReAuthType getReAuthType();
}
