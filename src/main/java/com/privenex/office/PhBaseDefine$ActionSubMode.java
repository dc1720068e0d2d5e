package com.privenex.office;

/**
 * Constant order fixes ordinal(), so reordering changes any value derived from it.
 */
public enum PhBaseDefine$ActionSubMode
{
    NORMAL,
    FIND_NOT_START,
}
