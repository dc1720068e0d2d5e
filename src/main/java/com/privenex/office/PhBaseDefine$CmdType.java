package com.privenex.office;

	/**
	 * Order fixes ordinal(); reordering changes any value stored by ordinal.
	 */
	public enum PhBaseDefine$CmdType
	{
		ACTIONBAR_EVENT,
		INLINEMENU_EVENT,
		ACTIVITY_EVENT,
		ACTIVITY_RESULT,
		
	};
