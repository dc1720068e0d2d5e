/*
 * Document event listener built from an engine interface; its constructor keeps nothing and the
 * class adds no members.
 */
package com.privenex.office.docview;

import com.privenex.office.evengine.EvInterface;

class EvInterfaceAdapter implements DocumentEventListener {

    public EvInterfaceAdapter(EvInterface evInterface) {
    }

} // EvInterfaceAdapter Class
