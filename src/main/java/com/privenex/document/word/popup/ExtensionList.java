/*
 * Supplies a fixed list of two extensions, pdf and txt, to the SaveAsPopup base class by
 * overriding getItems, building a new list on every call.
 */
package com.privenex.document.word.popup;

import android.content.Context;

import com.privenex.polarisoffice6.common.saveas.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class ExtensionList extends SaveAsPopup {

    public ExtensionList(Context context) {
        super(context);
    }

    @Override
    public ArrayList<String> getItems() {
        String[] arrExtension = {"pdf", "txt"};
        return new ArrayList<String>(Arrays.asList(arrExtension));
    }
}
