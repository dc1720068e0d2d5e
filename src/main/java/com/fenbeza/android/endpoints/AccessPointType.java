/*
 * Maps each access point kind to a fixed integer code from 1 to 4 and back, and offers ready-made
 * sets of kinds for filtering. Every set method builds a new EnumSet on each call, so callers may
 * change the result freely.
 */
package com.fenbeza.android.endpoints;

import java.util.EnumSet;

public enum AccessPointType {
	DEFAULT(1), 
	LEGACY_SHAREPOINT(2),
	SHAREPOINT(3), 
	NETWORK_SHARE(4);
	
	private final int value_;

	private AccessPointType(int value) {
		value_ = value;
	}

	public int getValue() {
		return value_;
	}

	/**
	 * Unknown codes fall back to DEFAULT, so getType(0) or getType(9) both give DEFAULT.
	 */
	public static AccessPointType getType(int value) {
		for (AccessPointType type : AccessPointType.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return AccessPointType.DEFAULT;
	}
	
    public static EnumSet<AccessPointType> getSharePointTypes() {
		return EnumSet.of(AccessPointType.LEGACY_SHAREPOINT, AccessPointType.SHAREPOINT);    	
    }

    public static EnumSet<AccessPointType> getNetworkShareTypes() {
		return EnumSet.of(AccessPointType.NETWORK_SHARE);
    }
    
    public static EnumSet<AccessPointType> getAllTypes() {
		return EnumSet.of(AccessPointType.LEGACY_SHAREPOINT, 
                AccessPointType.SHAREPOINT,
                AccessPointType.NETWORK_SHARE,
                AccessPointType.DEFAULT);
    }
}
