/*
 * Turns the editor's text into a paginated PDF for the Android print framework. attachFragment or
 * attachActivity hands this adapter to the PrintManager, which then drives onStart, onLayout,
 * onWrite and onFinish. onLayout runs a LayoutThread that sizes the page, word-wraps the text into
 * a LineFile with paginate and counts pages. onWrite then reads that file back in order on an
 * AsyncTask, drawing the selected pages and reading past the rest. Page and content sizes,
 * margins, linesPerPage and the line file are shared fields, so a layout must complete before a
 * write reads them.
 */
package com.privenex.polarisoffice6.print.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.edit.EditUi;
import com.privenex.document.edit2.LineFile;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.polarisoffice6.panel2.PrintTask;

import app.config.AppPaths;
import app.log.AppLog;
import app.util.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class PdfPrintAdapter extends PrintDocumentAdapter implements PrintTask {
    /**
     * Rebuilt by each layout for the current attributes; onWrite creates one if none exists, and
     * closes and clears it when writing ends, fails or is cancelled.
     */
    private PrintedPdfDocument pdfDocument = null;
    /**
     * Job name reported in PrintDocumentInfo.
     */
    private String fileName = null;
    private Context context = null;
    private EditCtrl ectrl = null;

    /**
     * Only one layout runs at a time: a live thread is interrupted and joined before a new one
     * starts or the adapter finishes.
     */
    private LayoutThread layoutThread = null;

    /**
     * Holds the wrapped lines, one per printed line; paginate replaces it with a fresh file,
     * onWrite consumes it sequentially and onFinish deletes it.
     */
    private LineFile textPager = null;

    /**
     * Set by pageCountFor to a whole number stored in a float; the skip loop in onWrite and
     * drawPage both read this many lines per page, which keeps them in step.
     */
    private float linesPerPage = -1;

    private static final String EXT = ".pdf";
    private PrintAttributes printAttributes = null;
    private PrintDocumentInfo printDocumentInfo = null;

    /**
     * Set once onStart has run; onLayout reuses earlier layout info only while this is still
     * false.
     */
    private boolean bstarted = false;

    /**
     * Captured in onStart; paginate stops appending block content once its block index reaches
     * this value.
     */
    private int blockCount = 0;

    /**
     * Pages computed by the last layout; onWrite walks exactly this many source pages.
     */
    private int pageCount = 0;
    /**
     * After layout these hold the content area, the page size minus a margin on each side, not the
     * full page.
     */
    private float pageWidth=0;
    private float pageHeight=0;
    /**
     * Computed in LayoutThread.run from the page size; onStart zeroes them before any layout.
     */
    private float marginTop;
    private float marginLeft;

    static {
        String printDirectory = AppPaths.Folders.printDirectory;
    }

    /**
     * The job name comes from the file name of filePath with .pdf added; the path itself is not
     * kept.
     */
    public PdfPrintAdapter(Context context, EditCtrl editCtrl, String filePath){
        super();
        this.context = context;
        ectrl = editCtrl;

        if(filePath != null){
            fileName = FileUtil.getFileName(filePath)+EXT;
        }else{
            fileName = "Print_Document"+EXT;
        }
    }


    @Override
    public void onFinish() {

        // Interrupting lets a still-running paginate stop at its next check. Joining waits for it
        // before its document and line file are released.
        if(layoutThread != null && layoutThread.isAlive()){
            layoutThread.interrupt();
            try {
                layoutThread.join();
            } catch (InterruptedException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }
        }

        // Closed only after the layout thread has stopped, since that thread also assigns
        // pdfDocument.
        if(pdfDocument != null){
            pdfDocument.close();
            pdfDocument = null;
        }

        // Deleting the line file discards the wrapped text written during layout.
        if(textPager != null) {
            textPager.deleteFile();
            textPager = null;
        }

        super.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // Before onStart and with unchanged attributes, the previous PrintDocumentInfo is reported
        // again with contentChanged false; if there is none yet, no callback is made.
        if(bstarted == false && newAttributes.equals(oldAttributes)){
            if(printDocumentInfo != null)
                callback.onLayoutFinished(printDocumentInfo, false);
            return;
        }
        // The latest attributes are kept even when this request is cancelled; onWrite falls back
        // to them when it has no document.
        printAttributes = newAttributes;
        if(cancellationSignal.isCanceled() == true){
            callback.onLayoutCancelled();
            return;
        }

        // Threading for page layout
        if(layoutThread == null){

            layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
            layoutThread.start();

        }else if(layoutThread != null && layoutThread.isAlive()){
            // A layout still running for older attributes is interrupted; paginate sees
            // Thread.interrupted and returns -1, so that thread reports onLayoutCancelled, and the
            // join keeps two threads from writing the shared fields at once.
            layoutThread.interrupt();
            try {
                layoutThread.join();
            } catch (InterruptedException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }
            layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
            layoutThread.start();

        }else{
            // A finished Thread cannot be started again, so every layout gets a new one.
            layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
            layoutThread.start();

        }
    }

    /**
     * Runs one layout pass off the calling thread and reports only to the callback it was created
     * with.
     */
    class LayoutThread extends Thread{
        PrintAttributes oldAttributes = null;
        PrintAttributes newAttributes = null;
        CancellationSignal cancelSignal = null;
        LayoutResultCallback callback = null;

        public LayoutThread(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, LayoutResultCallback callback){
            this.oldAttributes = oldAttributes;
            this.newAttributes = newAttributes;
            cancelSignal = signal;
            this.callback = callback;

            // Also updates the adapter's printAttributes, which onWrite uses when it has to create
            // a document.
            printAttributes = newAttributes;
        }

        public void run(){
            int lineCount = -1;

            // Any document from an earlier layout is replaced, so pages are started on a document
            // sized for newAttributes.
            if(pdfDocument != null)
                pdfDocument.close();
            pdfDocument = new PrintedPdfDocument(context, newAttributes);

            // PrintedPdfDocument gives the page size in points, 1/72 inch, derived from the media
            // size in the attributes.
            pageHeight = pdfDocument.getPageHeight();
            pageWidth = pdfDocument.getPageWidth();



            // 13%, 11% 마진
                marginLeft = (float)( ( pageWidth * 13 ) / 100.d );
                marginTop = (float)( ( pageHeight * 11 ) / 100.d );

            // Example: a 600 by 800 point page gets marginLeft 78 and marginTop 88, leaving a
            // content area of 444 by 624.
            pageWidth = pageWidth - marginLeft * 2;
            pageHeight = pageHeight - marginTop * 2;



            // paginate returns -1 when cancelled or interrupted, otherwise the number of wrapped
            // lines written to textPager.
            lineCount = paginate(cancelSignal);

            if(lineCount == -1){
                this.callback.onLayoutCancelled();
            }else{
                // pageCountFor also sets linesPerPage, which onWrite and drawPage depend on.
                pageCount = pageCountFor(lineCount);

                if(pageCount == -1){
                    this.callback.onLayoutCancelled();
                }else{
                    if(pageCount == 0){
                        this.callback.onLayoutFailed("failed to print");
                    }
                    // Reporting contentChanged as true tells the framework that previously written
                    // pages are out of date.
                    printDocumentInfo = new PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                                                                .setPageCount(pageCount).build();
                    this.callback.onLayoutFinished(printDocumentInfo, true);

                }
            }
        }
    }

    @Override
    public void onStart() {

        bstarted = true;

        // The block count and a first LineFile are taken here; paginate later replaces the file.
        blockCount = ectrl.getBlockCount();
        textPager = new LineFile((EditUi)ectrl.getTextViewInterface());

        // Margins are recomputed by each layout from the page size.
        marginTop = 0;
        marginLeft = 0;

        super.onStart();
    }



    @Override
    public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {


        // A request already cancelled is answered at once without starting a task.
        if(cancellationSignal.isCanceled() == true){
            callback.onWriteCancelled();
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {

                // Cancelling the print request cancels the task with interruption, after which
                // AsyncTask calls onCancelled instead of a normal finish.
                cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        cancel(true);
                    }
                });

            }
            @Override
            protected Void doInBackground(Void... params) {


                int totalPageCnt = 0;
                int printPageCnt = 0;
                int readCnt = 0;
                textPager.closeReader();

                if(pdfDocument == null){
                    // A document is recreated when an earlier write already closed the one made
                    // during layout.
                    pdfDocument = new PrintedPdfDocument(context, printAttributes);
                }


                totalPageCnt = pageCount;

                // Lines come from textPager strictly in order, linesPerPage at a time, so every
                // source page up to the last selected one is either drawn or read past.
                for(int i=0; i<totalPageCnt; i++){
                    if(cancellationSignal.isCanceled() == true){
                        callback.onWriteCancelled();

                        pdfDocument.close();
                        pdfDocument = null;

                        return null;
                    }

                    // i is the source page index, while printPageCnt numbers pages placed in the
                    // output; selecting zero-based pages 2 to 3 of 5 reads past pages 0 and 1,
                    // writes pages 2 and 3 as output pages 0 and 1, then stops at 4.
                    if(isPageSelected(pageRanges, i)){
                        try {
                            PdfDocument.Page page = pdfDocument.startPage(printPageCnt);

                            drawPage(page, printPageCnt);

                            pdfDocument.finishPage(page);

                            ++printPageCnt;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            callback.onWriteFailed(e.getMessage());
                            try { pdfDocument.close(); } catch (IllegalStateException ignored) { }
                            pdfDocument = null;
                            return null;
                        } catch (NullPointerException e){
                            e.printStackTrace();
                            callback.onWriteFailed(e.getMessage());
                            try { pdfDocument.close(); } catch (IllegalStateException ignored) { }
                            pdfDocument = null;
                            return null;
                        }
                    }else{
                        // Pages after the end of the last range are never needed, so the loop
                        // stops; earlier unselected pages still have their lines read and dropped
                        // to keep the file position in step.
                        if(i > pageRanges[pageRanges.length-1].getEnd()){
                            break;
                        }
                        // pager 읽기(범위에 들지 않는 페이지는 읽기만 한다)
                        for(readCnt=0; readCnt<linesPerPage; readCnt++){
                            String temp = textPager.readLine();

                            if(temp == null)
                                break;
                        }
                    }
                }


                try {
                    // The finished pages go to the descriptor supplied by the framework; the
                    // finally block closes the document whether or not the write succeeds.
                    pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                } catch (IOException io) {
                    callback.onWriteFailed(null);

                    return null;
                }finally{
                    pdfDocument.close();
                    pdfDocument = null;

                }
                // The requested ranges are reported back as the pages written.
                callback.onWriteFinished(pageRanges);

                return null;
            }

            @Override
            protected void onCancelled(Void result) {
                callback.onWriteCancelled();
                if(pdfDocument != null)
                    pdfDocument.close();
                pdfDocument = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }


    @Override
    public void attachFragment(DocumentFragment fragment) {

        PrintManager printManager = null;
        String printName = null;
        Field printField = null;
        Object OBJ_PRINT_SERVICE = null;

        //Load
        try {
            // PRINT_SERVICE is read by reflection and its value is the service name passed to
            // getSystemService; if it cannot be read, printing is not started.
            printField = Context.class.getField("PRINT_SERVICE");
            try {
                OBJ_PRINT_SERVICE =  printField.get(null).toString();
            } catch (IllegalAccessException e) {
                AppLog.logStackTrace(e.getStackTrace());
            } catch (IllegalArgumentException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }

        } catch (NoSuchFieldException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        if(OBJ_PRINT_SERVICE == null)
            return;

        printManager = (PrintManager)fragment.getActivity().getSystemService( (String)OBJ_PRINT_SERVICE );

        printName = "Document Print";

        // Initial job settings: colour, ISO A4 and no minimum margins; the drawing margins come
        // from the percentages in LayoutThread instead.
        printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        // Hands this adapter to the system, which then calls onStart, onLayout and onWrite on it.
        printManager.print(printName, this, printAttributes);
    }

    /**
     * Starts a print job like attachFragment, taking the PrintManager from the activity directly.
     */
    @Override
    public void attachActivity(Activity activity) {
        PrintManager printManager = null;
        String printName = null;
        Field printField = null;
        Object OBJ_PRINT_SERVICE = null;

        //Load
        try {
            printField = Context.class.getField("PRINT_SERVICE");
            try {
                OBJ_PRINT_SERVICE =  printField.get(null).toString();
            } catch (IllegalAccessException e) {
                AppLog.logStackTrace(e.getStackTrace());
            } catch (IllegalArgumentException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }

        } catch (NoSuchFieldException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        if(OBJ_PRINT_SERVICE == null)
            return;

        printManager = (PrintManager)activity.getSystemService( (String)OBJ_PRINT_SERVICE );

        printName = "Document Print";

        printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        printManager.print(printName, this, printAttributes);
    }
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {

    }

    /**
     * Word-wraps the text to the content width into a fresh LineFile and returns the number of
     * lines written, or -1 when cancelled or interrupted. Characters are measured one at a time
     * with a 12-point default-typeface Paint, and a line breaks at a newline or when the width is
     * exceeded, preferring a nearby blank. Indexing past the end of the buffer throws, and the
     * catch treats that as the buffer being used up.
     */
    private int paginate(CancellationSignal cancelSignal) {

        int fontsize = 12;
        int result = 0;
        int textPos = 0;
        String line = "";
        float lineWidth = 0;
        int lineCount = 0;
        int blockIndex = 0;
        int ifCount = 0;
        int letterCount = 0;

        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontsize);

        // letterCount limits how far back the wrapper searches for a blank; a content width under
        // 130 gives floor(width / 11) - 2, so 100 gives 9 - 2 = 7, and wider content uses 10.
        if(pageWidth < 130 ) {

            letterCount = (int) Math.floor( pageWidth / 11.0 );
            letterCount -= 2;

        }else{
            letterCount = 10;
        }

        // The previous line file is deleted so a repeated layout starts from an empty file.
        if(textPager != null){
            textPager.deleteFile();
            textPager = null;
        }

        textPager = new LineFile((EditUi)ectrl.getTextViewInterface());


        StringBuilder text = new StringBuilder();

        text.append(ectrl.getText().toString());

        // If the whole text is narrower than one content line, it is split only on newlines.
        // result is then the number of pieces.
        if( paint.measureText( text.substring(0, text.length()) ) < pageWidth ) {
            // String.split drops trailing empty pieces, so a, newline, b, newline writes 2 lines
            // and result is 2.
            String[] temps = text.substring(0, text.length()).split("\n");
            for(int j=0; j<temps.length; j++){
                textPager.writeLine(temps[j]);
            }
            textPager.closeWriter();
            result = temps.length;

        }else {
            // 0. 읽은 텍스트 길이
            int readlen = 0;
            // 1. 문자단위로 잘래서 init 메모리에서 읽는다.
            while (true) {

                try {

                    // Both checks run once per character; Thread.interrupted also clears the flag
                    // set by onLayout or onFinish.
                    if(cancelSignal.isCanceled() == true)
                        return -1;
                    if(Thread.interrupted())
                        return -1;

                    // Measures the character at textPos + readlen - 1. On the very first pass
                    // readlen is 0, so the start index is -1 and substring throws, sending control
                    // to the catch before anything is measured; every later pass has readlen of at
                    // least 1.
                    lineWidth += paint.measureText(text.substring(textPos + readlen - 1, textPos + readlen));

                    // 2. 줄의 폭이 페이지폭 보다 넓다면
                    if (lineWidth > pageWidth || text.charAt(textPos + readlen) == '\n') {
                        // 3. 개행문자 감지할시 바로 해당 라인까지 잘라서 파일에 쓴다.
                        if (text.charAt(textPos + readlen) == '\n') {
                            // Example: for a, b, newline, c, d with textPos 0, readlen 2 finds the
                            // newline, writes ab and moves textPos to 3, past the newline.
                            line = text.substring(textPos, textPos + readlen);
                            textPager.writeLine(line);
                            ++lineCount;

                            if (text.charAt(textPos + readlen) == '\n')
                                ++textPos;

                            textPos += readlen;
                            // 4.현재 글자가 공백이거나 이전 글자가 공백인 경우 해당 라인까지 잘라서 파일에 쓰고파일에 쓴다.
                        } else if (text.charAt(textPos + readlen - 2) == ' ' || text.charAt(textPos + readlen - 1) == ' ') {
                            // The last measured character is the one that overflowed, so the line
                            // stops before it and textPos advances by readlen - 1, making it the
                            // first character of the next line.
                            line = text.substring(textPos, textPos + readlen - 1);
                            textPager.writeLine(line);
                            ++lineCount;

                            if (text.charAt(textPos + readlen) == '\n')
                                ++textPos;

                            --readlen;
                            textPos += readlen;
                            // 5. 다른경우의 문자는 이전 공백위치를 기준으로 자른다.
                        } else {

                                // When the third-last measured character is not a blank, blanks
                                // are searched for further back.
                                if ( text.charAt(textPos + readlen - 3) != ' ' ) {

                                // letterCount 글자를 넘게 거슬러 가도 공백이 없으면 현재 글자 앞에서 자른다.
                                int searchCount = 2;
                                while (true) {
                                    // searchCount starts at 2, so the first position checked is
                                    // textPos + readlen - 4; a found blank ends the line and the
                                    // next line starts just after it.
                                    int blankPos = textPos + readlen - 2 - searchCount;

                                    if (text.charAt(blankPos) == ' ') {
                                        line = text.substring(textPos, blankPos + 1);
                                        textPager.writeLine(line);
                                        ++lineCount;

                                        textPos = blankPos + 1;
                                        break;
                                    }

                                    // Counts 2 through letterCount + 1 are checked, so with
                                    // letterCount 10 the positions readlen - 4 down to readlen -
                                    // 13 are tried before cutting before the overflowing
                                    // character.
                                    if (searchCount > letterCount) {
                                        line = text.substring(textPos, textPos + readlen - 1);
                                        textPager.writeLine(line);
                                        ++lineCount;

                                        textPos += readlen - 1;
                                        break;
                                    }

                                    ++searchCount;
                                }

                                }else{
                                // The blank is at textPos + readlen - 3 and the line ends with it;
                                // e.g. textPos 0, readlen 10 and a blank at index 7 write indexes
                                // 0 to 7 and restart at 8.
                                line = text.substring(textPos, textPos + readlen - 2);
                                textPager.writeLine(line);
                                ++lineCount;

                                textPos += readlen - 2;
                                }
                        }

                        // The ++readlen at the end of the loop follows, so the next pass measures
                        // the character at the new textPos.
                        readlen = 0;
                        lineWidth = 0;
                    }

                } catch (Exception e) {
                    // 블록읽기 끝난 후 처리.
                    if (blockIndex < blockCount) {
                        // Also catches any other exception raised in the try. While blocks remain,
                        // the unconsumed tail from textPos is kept and the next block's content
                        // appended; blockIndex is incremented first, so indexes 1 through
                        // blockCount are fetched.
                        String next = text.substring(textPos);

                        ++blockIndex;

                        text.setLength(0);
                        textPos = 0;
                        readlen = 0;
                        lineWidth = 0;

                        text.append(next);
                        text.append(ectrl.getBlockContent(blockIndex));
                    } else if (blockIndex == blockCount && ifCount == 0){

                        // After the last block the tail gets one more pass on its own; ifCount
                        // makes sure this happens only once.
                        String next = text.substring(textPos);
                        text.setLength(0);
                        textPos = 0;
                        readlen = 0;
                        lineWidth = 0;

                        text.append(next);
                        ++ifCount;

                    } else {
                        // The next overrun writes whatever is left, even an empty tail, as the
                        // final line, closes the writer and counts that line.
                        String next = text.substring(textPos);

                        textPager.writeLine(next);

                        textPager.closeWriter();
                        ++lineCount;
                        return lineCount;
                    }
                }

                ++readlen;
            }
        }

        // Reached only on the short-text path; the wrapping loop returns only from inside the
        // catch.
        return result;
    }

    /**
     * Lines are spaced 20.58 points apart, so linesPerPage is the whole number that fits the
     * content height, e.g. floor(624 / 20.58) = 30; 95 lines then give ceil(95 / 30.0) = 4 pages,
     * divided in float because linesPerPage is a float. Zero lines give 0 pages.
     */
    private int pageCountFor(int lineCount) {

        int result = 0;
        linesPerPage = (int)Math.floor( pageHeight / 20.58f);

        result = (int)Math.ceil(lineCount / linesPerPage);

        return result;
    }


    /**
     * Page indexes are zero-based and both range ends inclusive; each range is walked value by
     * value until a match.
     */
    private boolean isPageSelected( PageRange[] pageRanges, int printPageCnt ) {
        for( PageRange pageRange : pageRanges ) {
            for( int i = pageRange.getStart(); i <= pageRange.getEnd(); ++i ) {
                if( printPageCnt == i )
                    return true;
            }
        }
        return false;
    }

    /**
     * Draws the next linesPerPage lines from textPager, so pages must be drawn in source order.
     * startX holds the vertical baseline and startY the left edge: drawText receives startY as x
     * and startX as y. The baseline moves 20.58 down before each line, so with marginTop 88 the
     * first two sit at 108.58 and 129.16. A null line past the end of the file leaves that row
     * blank.
     */
    private boolean drawPage( PdfDocument.Page page, int printPageCnt) {
        Canvas canvas = page.getCanvas();
        float startX = marginTop;
        float startY = marginLeft;
        String line = "";
        int textsize = 12;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textsize);

        for(int i=0; i<linesPerPage; i++){
            startX += 20.58f;
            line = textPager.readLine();
            if(line != null)
                canvas.drawText(line, startY, startX, paint);
        }

        return true;
    }
}
