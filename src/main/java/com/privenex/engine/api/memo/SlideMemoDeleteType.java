package com.privenex.engine.api.memo;

/** What a DELETE_ALL memo command removes on a slide document; the engine receives the ordinal. */
public enum SlideMemoDeleteType {
    DELETE_ALL_SLIDE
}
