/*
 * Contract for an export action: start it, handle its result intent, and release it.
 */
package com.privenex.document.docview;

import android.content.Intent;

public interface ExportStrategy {
    
    public boolean export(Object... args);
    
    public void handleExportResult(Intent intent);

    public void release();
}
