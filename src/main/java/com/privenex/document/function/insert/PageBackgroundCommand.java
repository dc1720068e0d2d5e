/*
 * Opens PageBackgroundActivity for request code 67, passing the command, document type and type
 * code taken from the fragment's DocInfo. handleResult and handleExportResult do nothing.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.os.Message;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.ExportStrategy;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.office.DocInfo;

public class PageBackgroundCommand extends InsertMediaBase implements ExportStrategy {

    public PageBackgroundCommand(DocumentFragment documentFragment)
    {
        super(documentFragment);
    }

    @Override
    protected void handleResult( Message msg ) {}
    @Override
    public boolean export( Object... params )
    {
        // The command, document type and type code come from the DocInfo. If getDocInfo
        // returns another type, the cast fails. Always returns true.
        int cmd = ((DocInfo)this.fragment.getDocInfo()).getCommand();
        Intent intent = new Intent( activity, PageBackgroundActivity.class );
        intent.putExtra("INTCMD", cmd);
        // Despite its key, this extra carries the value of getDocType(), not a file name.
        intent.putExtra("key_filename", ((DocInfo)this.fragment.getDocInfo()).getDocType());
        intent.putExtra("docExt", ((DocInfo)this.fragment.getDocInfo()).getDocTypeCode());
        this.fragment.startActivityForResult( intent, 67 );

        return true;
    }
    @Override
    public void handleExportResult( Intent intent ) {}

}
