/*
 * Gives access to the IME processor and the key-event handler used for document input.
 */
package com.privenex.office.docview.keyinput;

public interface ImeProvider {
    InputIMEProc getIMEProc();
    DocKeyHandler getInputOnKeyProc();
}
