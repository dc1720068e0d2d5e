package com.privenex.engine.api.memo;

/** Memo commands for EvInterface.IMemoCommand: the engine receives the ordinal. */
public enum MemoCommandType {
    ADD,
    DELETE,
    DELETE_ALL,
    GET_STRING,
    SET_STRING,
    GET_ID,
    GET_FIRST_ID,
    GET_LAST_ID,
    GET_NEXT,
    GET_PREV,
    SET_ACTIVE_ID,
    GOTO_MEMO,
    SET_SHOW,
    IS_SHOW
}
