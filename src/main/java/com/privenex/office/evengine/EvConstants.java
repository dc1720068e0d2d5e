package com.privenex.office.evengine;

/** The engine's constants under their other name: the same groups as E. */
public interface EvConstants extends E {
}
