/*
 * Plain stand-in for the native document engine (the JNI library behind EvInterface). The real engine
 * is not on this machine and is not rebuilt here: this class only lets the office code run.
 * - It opens a document as one blank page (a PDF with an /Encrypt entry only once a password is given,
 *   asking for one with onLoadFail(-5) before; it checks no password): the page is drawn through EngineDrawListener.getBitmap and
 *   onDrawBitmap, then onLoadComplete and onTotalLoadComplete are called. IGetConfig reports the pages
 *   (a slide deck's slides, a sheet's sheets and the shown one) and the zoom, IGetSummaryData the page count; redraw calls draw the page again; IClose calls onCloseDoc.
 * - Interface handles, the listeners and the opened-file list keep real state.
 * - What an insert puts in is kept as the document's selected object and read back where the editor
 *   reads one: a table's size, a shape's type (a line, 101 to 112, is object type 9) and line colour and style, a picture's size, a chart's data (on a sheet, its range: the cells selected as it is made, or dragged while its data range is edited), axes and style (of eight), a hyperlink; the pen's
 *   mode, draw mode and shown frame likewise. An inserted table, picture, shape, text box or chart is
 *   reported as the selected object (onObjectPoints), in the middle of the view; a tap released inside
 *   it selects it again, one elsewhere nothing (see "objects" below). A double tap or long press on a word
 *   document's typed text marks the word there. There, marked text or a selected object is reported by
 *   IGetBWPOpInfo_Editor (caret mode 2 or 6, cut, copy and a comment allowed), which the context menu reads.
 * - IGetEditorMode reports editing (1) once IChangeViewMode switches the document to edit mode (0), else
 *   viewing (0), as it opens. A press on a corner of the selected object takes its handle: the moves and
 *   the release put that corner there, and the object's size (IGetShapeSizeInfo) scales with it. Marked
 *   text comes with its two ends and its rectangle (IGetTextMarkRectInfo), so its handles show; on a
 *   sheet, the cells selected from the press follow the finger as it moves.
 * - A sheet document keeps its sheets' names and the text entered in its cells, each cell's comment
 *   (ISheetInsertCommentText, IGetCommentText) and a table made of the selected cells (IInsertTable, which
 *   IGetTableInfo reports while the active cell lies in it): a tap selects cells,
 *   the formula field's text goes into the active cell when the input field closes (which marks the
 *   document modified, as typed text does) and comes back to it when that cell is selected again;
 *   sheets are added, renamed and shown (see "sheets" below). Each sheet's
 *   conditional-format rules are kept, each over the cells its range text names: added one by one, replaced as a list or removed,
 *   all or those meeting the selection (ISetSheetEditCF), read back
 *   with their count (IGetSheetEditCF, IBrGetFlag 259).
 * - The memory-file calls (IOpenMFile ... ICloseMFile, ILoadMFileData, ISaveMFile) work for real: a
 *   memory file is a byte buffer under a path, loaded from and saved to the disk file of that path.
 * - Typed text (IInsertString) is held as the document's text, which marks it modified (IGetBWPOpInfo_Editor
 *   and IGetEditStauts_Editor report status bit 0x10) and which ISearchStart searches, reporting found or
 *   not found through onSearchMode; ISetReplace replaces in it (once or all) and reports the count the same way.
 *   ISaveDocument and IExportPDF write the asked path (the opened file's bytes, or a blank one-page PDF
 *   for a .pdf of another document) and report through onSaveDoc.
 * - A tap inside an inserted table marks the cell under it (type 2); ICellMergeSeparate splits it, the rows
 *   and columns added to the table's (IGetCurrentTableMaxRowColInfo_Editor).
 * - A word document keeps its bookmarks' names: IBookmarkEditor adds and deletes them, IGetBookmarkCount_Editor
 *   and IGetBookmarkInfo_Editor report them.
 * - Comments (IMemoCommand) are kept with their text, author and date; the one added or asked for is the
 *   active one, whose author, date and id the command buffer (getMemoCmdData) then holds.
 * - A slide deck has one master with one layout. Its slides keep their layout, hidden mark and background:
 *   ISlideManage inserts, duplicates, deletes, copies, cuts and pastes them and sets their layout (an added
 *   one is told to the slide editor); IMovePage 6 shows a slide; an animation added counts on the selected object; a preview reports at once that it ran.
 *   A show plays no transition effect and always waits for the next command: a play command moves the
 *   document's current page (previous, next, first, last or the page given), which IGetConfig reports and
 *   which is drawn again; next from the last page ends the show (onCoreNotify 14).
 * - A table style's preview (ILoadThumbnailPreview, type 4) is drawn as a plain colour of its own.
 * - Some getters answer the blank document's defaults (Arial 10 at a caret and Arial as the font in use and a chart's,
 *   no bullet, objects can be inserted, a table range, no borders in black on no fill, an A4 upright
 *   page with 1-inch margins and one column, kept once ISetPaperInfo sets another).
 * - ICheckLicense accepts no key. Every other call does nothing and returns 0, false, "" or an empty
 *   structure.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvNative {

    /** ICheckLicense's answer: the stand-in holds no licence and accepts no key. */
    static final int LICENSE_REJECTED = -1;

    private static EvNative sInstance;

    private final EV mEv = new EV();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    EvListener.EngineBaseListener mBaseListener;
    EvListener.EngineDrawListener mDrawListener;
    EvListener.EngineViewListener mViewListener;
    EvListener.WordEditorListener mWordEditorListener;
    EvListener.PptEditorListener mPptEditorListener;
    EvListener.PdfViewerListener mPdfViewerListener;
    EvListener.EngineWordListener mWordListener;
    EvListener.EngineSheetListener mSheetListener;
    EvListener.PdfWidgetListener mPdfWidgetListener;
    EvListener.PdfAnnotListener mPdfAnnotListener;
    EvListener.ThumbnailListener mThumbnailListener;
    EvListener.CellStyleThumbnailListener mCellStyleThumbnailListener;
    EvListener.ShapeStyleThumbnailListener mShapeStyleThumbnailListener;
    EvListener.PreviewListener mPreviewListener;

    /** One open document per interface handle. */
    private static class Document {
        /** The pages (a slide deck's slides); a blank document has one, on no layout. */
        final List<Slide> pages = new ArrayList<>(List.of(new Slide(0, 0)));
        int page = 1; // the current page, which a slide show's play commands move
        int animations;
        String path;
        int docType;
        /** The inserted object: table columns and rows, shape type, size (a picture's as inserted, another's as placed), chart, hyperlink. */
        int[] table = new int[2];
        EV.BWP_GRAP_ATTR_INFO shape;
        EV.SHAPE_SIZE size;
        /** The selected shape's line colour and style (ISetShapeProperty selector 4 and 8; IGetShapeLineColorInfo, IGetShapeLineStyleInfo). */
        EV.SHAPE_LINE_COLOR lineColor;
        EV.SHAPE_LINE_STYLE lineStyle;
        EV.CHART_DATA chart;
        /** While the chart's data range is edited (IChartDataRangeModify false until IChartDataRangeEnd), the cells dragged are its range. */
        boolean chartRangeEdit;
        EV.HYPER_LINK_EDITOR link;
        /** The type of the object last inserted (see "objects" below), 0 before any, and its place in the view. */
        int object;
        Rect place;
        /** The objects placed before it, each type with its place, which a select all selects with it. */
        final List<android.util.Pair<Integer, Rect>> earlier = new ArrayList<>();
        /** The place of the text marked last. */
        Rect mark;
        /** The type of what is selected: the object, 3 for marked text, 1 for a sheet's cells; 0 for nothing. */
        int selected;
        boolean modified;
        /** Switched to editing (IChangeViewMode 0), as IGetEditorMode reports it; a document opens for viewing. */
        boolean editing;
        /** The character attributes at the caret (IGetFontAttInfo_Editor / ISetFontAttribute). */
        EV.FONT_ATT font;
        /** The page layout (IGetPaperInfo / ISetPaperInfo). */
        EV.PAPER_INFO paper;
        final StringBuilder text = new StringBuilder();
        String composing = "";
        /** The page watermark (ISetWatermark, IGetWatermark); none, with no colour, at first. */
        EV.WATERMARK watermark;
        /** The chart's axes (IGetChartAxesInfo, IChartAxesModify): X and Y with their labels and lines shown at first. */
        EV.CHART_AXES axes;
        /** The chart's style (IChartStyleModify, IGetChartStyleInfo); 0, none of the list, at first. */
        int chartStyle;
        /** The comments (IMemoCommand), in order; the active one's id, -1 for none; whether they show. */
        final List<EV.MEMO_CMD_DATA> memos = new ArrayList<>();
        int activeMemo = -1, lastMemo;
        boolean memosShown;
        /** A word document's bookmarks, by name, in the order added (IBookmarkEditor). */
        final List<String> bookmarks = new ArrayList<>();
    }

    /** A slide: the master and layout it is on, whether it is hidden in a show, its background colour (white at first). */
    private static class Slide {
        int master, layout, background = -1;
        boolean hidden;

        Slide(int master, int layout) { this.master = master; this.layout = layout; }

        Slide copy() { Slide slide = new Slide(master, layout); slide.background = background; slide.hidden = hidden; return slide; }
    }

    /** The slides copied or cut last (ISlideManage 7 and 8), which a paste (9) puts in. */
    private final List<Slide> mSlideClipboard = new ArrayList<>();
    /** The type of the object copied last (IEditDocument 1), which a paste (2) places again; 0 for none. */
    private int mCopied;
    private final Map<Long, Document> mDocuments = new HashMap<>();
    private final EV.MEMO_CMD_DATA mMemoData = mEv.new MEMO_CMD_DATA();
    private long mNextHandle = 1;
    private long mHandle;
    private int mScreenWidth = 320;
    private int mScreenHeight = 480;
    private int mZoom = 10000;
    private int mPenMode, mPenDrawMode;
    private int mLastAction; // the last touch action (IHIDAction)
    private boolean mPenShown;
    private final List<String> mOpenedFiles = new ArrayList<>();

    /** A memory file: its bytes, held under the path it was opened with. */
    private static class MemoryFile {
        byte[] data = new byte[0];
        int length;
    }

    /** An open memory file and its read/write position. */
    private static class MemoryFileHandle {
        final MemoryFile file;
        int position;

        MemoryFileHandle(MemoryFile file) {
            this.file = file;
        }
    }

    private final Map<String, MemoryFile> mMemoryFiles = new HashMap<>();
    private final Map<Long, MemoryFileHandle> mOpenMemoryFiles = new HashMap<>();
    private long mNextMemoryFileHandle = 1;

    private EvNative() {
    }

    public static synchronized EvNative getInstance(EvInterfacePrev evInterface, String libPath) {
        if (sInstance == null) {
            sInstance = new EvNative();
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- handles

    public long IInitInterfaceHandle() {
        long handle = mNextHandle++;
        mDocuments.put(handle, new Document());
        mHandle = handle;
        return handle;
    }

    public void ISetInterfaceHandle(long handle) {
        if (!mDocuments.containsKey(handle)) {
            mDocuments.put(handle, new Document());
        }
        mHandle = handle;
    }

    public void IDeleteInterfaceHandle(long handle) {
        mDocuments.remove(handle);
        if (mHandle == handle) {
            mHandle = 0;
        }
    }

    public long IGetInterfaceHandleValue() {
        return mHandle;
    }

    private Document current() {
        if (mHandle == 0) {
            IInitInterfaceHandle();
        }
        return mDocuments.get(mHandle);
    }

    // ---------------------------------------------------------------- listeners

    public void ISetEngineListener(EvListener.EngineBaseListener base, EvListener.EngineDrawListener draw,
                                   EvListener.EngineViewListener view) {
        mBaseListener = base;
        mDrawListener = draw;
        mViewListener = view;
    }

    public void ISetListener(EvListener.WordEditorListener word, EvListener.PptEditorListener ppt,
                             EvListener.PdfViewerListener pdf) {
        mWordEditorListener = word;
        mPptEditorListener = ppt;
        mPdfViewerListener = pdf;
    }

    public void ISetWordListener(EvListener.EngineWordListener word, EvListener.EngineDrawListener draw,
                                 EvListener.EngineViewListener view) {
        mWordListener = word;
        mBaseListener = word;
        mDrawListener = draw;
        mViewListener = view;
    }

    public void ISetSheetListener(EvListener.EngineSheetListener sheet, EvListener.EngineDrawListener draw,
                                  EvListener.EngineViewListener view) {
        mSheetListener = sheet;
        mBaseListener = sheet;
        mDrawListener = draw;
        mViewListener = view;
    }

    public void ISetPdfWidgetListener(EvListener.PdfWidgetListener listener) {
        mPdfWidgetListener = listener;
    }

    public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
        mPdfAnnotListener = listener;
    }

    public void ISetThumbnailListener(EvListener.ThumbnailListener listener) {
        mThumbnailListener = listener;
    }

    public void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener listener) {
        mCellStyleThumbnailListener = listener;
    }

    public void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener) {
        mShapeStyleThumbnailListener = listener;
    }

    public void SetPreViewListener(EvListener.PreviewListener listener) {
        mPreviewListener = listener;
    }

    // ---------------------------------------------------------------- documents

    public void IInitialize(int width, int height, int dpi) {
        if (width > 0 && height > 0) {
            mScreenWidth = width;
            mScreenHeight = height;
        }
    }

    public void IOpen(String path, int p2, int p3, int p4, int p5, int p6, String p7, String p8) {
        open(path, p7);
    }

    public void IOpenEx(String path, String p2, Object p3, int p4, String p5, boolean p6, boolean p7) {
        open(path, p2);
    }

    public void INewDocument(String path, int p2, int p3, int p4, int p5, int p6, int p7, String p8, String p9,
                             boolean p10, int p11, int p12, int p13) {
        open(path, null);
    }

    /** Opens the file as one blank page; the callbacks arrive on the main looper, as from the engine thread. */
    private void open(final String path, final String password) {
        current();
        final Document doc = new Document(); // the handle's document starts blank
        mDocuments.put(mHandle, doc);
        doc.path = path;
        doc.docType = docTypeOf(path);
        if (isSheet()) newSheets();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvListener.EngineViewListener view = mViewListener;
                if (path == null || !new File(path).exists()) {
                    if (view != null) view.onLoadFail(-1);
                    return;
                }
                if ((password == null || password.isEmpty()) && doc.docType == 7 && isEncryptedPdf(path)) { // -5: the document's password is asked for
                    if (view != null) view.onLoadFail(-5);
                    return;
                }
                drawPage(false); // the first draw of an opened document is a partial one
                // a sheet opens with its first cell selected (draw type 33: the selection changed)
                if (doc.docType == 10 && mDrawListener != null) mDrawListener.onDrawBitmap(33, 0, 0, 0, null);
                if (view != null) {
                    view.onLoadComplete(1);
                    view.onTotalLoadComplete();
                }
            }
        });
    }

    /** A PDF that names an encryption dictionary (/Encrypt); the stand-in decrypts nothing and takes any password given. */
    private static boolean isEncryptedPdf(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1").contains("/Encrypt");
        } catch (IOException e) {
            return false;
        }
    }

    private static int docTypeOf(String path) {
        String name = path == null ? "" : path.toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "doc": case "docx": case "rtf": return 3;
            case "xls": case "xlsx": case "csv": return 10;
            case "ppt": case "pptx": return 11;
            case "hwp": return 2;
            case "pdf": return 7;
            case "txt": return 12;
            default: return 0;
        }
    }

    /** Draws the blank page into the bitmap that the draw listener hands out (full: a redraw of the whole page). */
    private void drawPage(boolean full) {
        EvListener.EngineDrawListener draw = mDrawListener;
        if (draw == null) return;
        int width = mScreenWidth, height = mScreenHeight;
        Bitmap bitmap = draw.getBitmap(width, height, Bitmap.Config.ARGB_8888, full);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bitmap.eraseColor(0xFFFFFFFF);
        }
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        draw.onDrawBitmap(0, 0, height, width, pixels);
    }

    private void redraw() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                drawPage(true);
            }
        });
    }

    public void IChangeScreen(int p1, int width, int height) {
        IInitialize(width, height, 0);
        redraw();
    }

    public void IChangeScreen(int p1, int width, int height, int p4) {
        IChangeScreen(p1, width, height);
    }

    public void ISetZoom(int p1, int zoom, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11) {
        if (zoom > 0) mZoom = Math.max(2500, Math.min(40000, zoom));
        redraw();
    }

    public void IEditPageRedrawBitmap() {
        redraw();
    }

    public EV.CONFIG_INFO IGetConfig() {
        EV.CONFIG_INFO info = mEv.new CONFIG_INFO();
        boolean open = current().path != null;
        info.nTotalPages = open ? (isSheet() ? mSheetNames.size() : current().pages.size()) : 0;
        info.nCurPage = open ? (isSheet() ? mSheet + 1 : current().page) : 0;
        info.nCurCenterPage = info.nCurPage;
        info.nZoomRatio = mZoom;
        info.nMinZoom = 2500;
        info.nMaxZoom = 40000;
        info.nFitToWidthZoomValue = 10000;
        return info;
    }

    public int IGetDocType() {
        return current().docType;
    }

    public void IClose() {
        Document doc = current();
        doc.path = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) mViewListener.onCloseDoc();
            }
        });
    }

    public boolean IDocumentModified_Editor() {
        return current().modified;
    }

    // ---------------------------------------------------------------- typing, search, save

    /**
     * Status bit 0x10: the document has changes to save. In a word document caret mode 2 with text marked,
     * 6 with an object selected, each offering cut (0x800000), copy (0x400000) and a comment (0x40000), as
     * its context menu reads them; other documents report no caret mode. 0x1000000: the engine holds a copied object.
     */
    public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
        EV.BWP_OP_INFO info = mEv.new BWP_OP_INFO();
        int selected = current().docType == 3 ? current().selected : 0;
        info.nCaretMode = selected == 3 ? 2 : selected != 0 ? 6 : 0;
        info.nStatusOP = (current().modified ? 0x10 : 0) | (selected != 0 ? 0xC40000 : 0) | (mCopied != 0 ? 0x1000000 : 0);
        return info;
    }

    /** Type 0 sets the text being composed (from position pos of it on); type 1 commits it, then the text. */
    public void IInsertString(String text, int type, int pos) {
        Document doc = current();
        if (type == 0) {
            doc.composing = doc.composing.substring(0, Math.max(0, Math.min(pos, doc.composing.length()))) + text;
        } else {
            doc.text.append(doc.composing).append(text);
            doc.composing = "";
        }
        doc.modified = true;
    }

    /** Looks for the text in the document's text; reports found (1) or not found (2) through onSearchMode. */
    public void ISearchStart(String find, boolean matchCase, boolean wholeWord, boolean p4, boolean p5, boolean fullWidth,
                             int p7, int up, int p9) {
        String held = current().text + current().composing;
        final boolean found = !find.isEmpty() && (matchCase ? held.contains(find)
                : held.toLowerCase().contains(find.toLowerCase()));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) mViewListener.onSearchMode(found ? 1 : 2, 0, 0, 0);
            }
        });
    }

    /**
     * Replaces the text in the document's text, every match for mode 2, else the first (case kept only
     * with matchCase 1); reports as a search does, through onSearchMode: replaced (0x33), all replaced
     * (0x31) or not found (2), with the count replaced.
     */
    public void ISetReplace(String find, int wholeWord, int matchCase, int p4, String replace, int mode,
                            int fullWidth, int p8, int p9) {
        Document doc = current();
        Matcher match = Pattern.compile(Pattern.quote(find),
                matchCase == 1 ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(doc.text);
        StringBuffer replaced = new StringBuffer();
        int count = 0;
        while (!find.isEmpty() && (count == 0 || mode == 2) && match.find()) {
            match.appendReplacement(replaced, Matcher.quoteReplacement(replace));
            count++;
        }
        match.appendTail(replaced);
        if (count > 0) {
            doc.text.replace(0, doc.text.length(), replaced.toString());
            doc.modified = true;
        }
        final int result = count == 0 ? 2 : mode == 2 ? 0x31 : 0x33;
        final int replacedCount = count;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) mViewListener.onSearchMode(result, 0, 0, replacedCount);
            }
        });
    }

    public void ISaveDocument(String path, int flag) {
        write(path);
    }

    public void IExportPDF(String path, int count, int[] pages, int p4, int p5) {
        write(path);
    }

    /**
     * Writes the asked path: the opened file's bytes for a file of its type (the document is then saved),
     * a blank one-page PDF for another type's .pdf; then reports through onSaveDoc (1 written, -17 not).
     */
    private void write(String path) {
        Document doc = current();
        int type = docTypeOf(path);
        boolean sameType = type == doc.docType;
        int result = -17;
        if (sameType || type == 7) {
            try {
                byte[] bytes = sameType ? Files.readAllBytes(new File(doc.path).toPath()) : BLANK_PDF.getBytes("ISO-8859-1");
                Files.write(new File(path).toPath(), bytes);
                if (sameType) doc.modified = false;
                result = 1;
            } catch (IOException | RuntimeException e) {
            }
        }
        final int saved = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) mViewListener.onSaveDoc(saved);
            }
        });
    }

    /** One blank A4 page. */
    private static final String BLANK_PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n";

    // ---------------------------------------------------------------- opened-file list

    /** True when the file may be opened: it is not in the opened-file list yet (callers read false as "already open"). */
    public boolean CheckOpenedFileList(String path) {
        return !mOpenedFiles.contains(path);
    }

    public void AddOpendFileList(String path, int openMode) {
        if (!mOpenedFiles.contains(path)) mOpenedFiles.add(path);
    }

    public void DeleteOpenedFileList(String path) {
        mOpenedFiles.remove(path);
    }

    // ---------------------------------------------------------------- licence

    public int ICheckLicense(String key) {
        return LICENSE_REJECTED;
    }

    // ---------------------------------------------------------------- memory files

    /** Copies the disk file into a memory file of the same path. */
    public void ILoadMFileData(String path) {
        MemoryFile file = new MemoryFile();
        try {
            file.data = Files.readAllBytes(new File(path).toPath());
            file.length = file.data.length;
        } catch (IOException e) {
            return;
        }
        mMemoryFiles.put(path, file);
    }

    /** "r" opens an existing file (a disk file is loaded first); "w" creates or empties it. 0 when it fails. */
    public long IOpenMFile(String path, String mode) {
        MemoryFile file = mMemoryFiles.get(path);
        if (mode != null && mode.startsWith("w")) {
            file = new MemoryFile();
            mMemoryFiles.put(path, file);
        } else if (file == null) {
            if (path == null || !new File(path).isFile()) return 0;
            ILoadMFileData(path);
            file = mMemoryFiles.get(path);
            if (file == null) return 0;
        }
        long handle = mNextMemoryFileHandle++;
        mOpenMemoryFiles.put(handle, new MemoryFileHandle(file));
        return handle;
    }

    public void ICloseMFile(long handle) {
        mOpenMemoryFiles.remove(handle);
    }

    /** Reads up to buffer.length bytes at the position; -1 at the end of the file. */
    public int IReadMFile(long handle, byte[] buffer) {
        MemoryFileHandle h = mOpenMemoryFiles.get(handle);
        if (h == null) return -1;
        int count = Math.min(buffer.length, h.file.length - h.position);
        if (count <= 0) return -1;
        System.arraycopy(h.file.data, h.position, buffer, 0, count);
        h.position += count;
        return count;
    }

    public void IWriteMFile(long handle, byte[] data, int length) {
        MemoryFileHandle h = mOpenMemoryFiles.get(handle);
        if (h == null) return;
        h.position = write(h.file, h.position, data, 0, length);
    }

    private static int write(MemoryFile file, int position, byte[] data, int offset, int length) {
        int end = position + length;
        if (end > file.data.length) {
            file.data = java.util.Arrays.copyOf(file.data, Math.max(end, file.data.length * 2));
        }
        System.arraycopy(data, offset, file.data, position, length);
        file.length = Math.max(file.length, end);
        return end;
    }

    /** whence 0 counts from the start, 1 from the position, 2 from the end. */
    public void ISeekMFile(long handle, int offset, int whence) {
        MemoryFileHandle h = mOpenMemoryFiles.get(handle);
        if (h == null) return;
        int base = whence == 1 ? h.position : whence == 2 ? h.file.length : 0;
        h.position = Math.max(0, base + offset);
    }

    public int ITellMFile(long handle) {
        MemoryFileHandle h = mOpenMemoryFiles.get(handle);
        return h == null ? -1 : h.position;
    }

    public int IGetLengthMFile(long handle) {
        MemoryFileHandle h = mOpenMemoryFiles.get(handle);
        return h == null ? 0 : h.file.length;
    }

    public void ITruncateMFile(long handle, int length) {
        MemoryFileHandle h = mOpenMemoryFiles.get(handle);
        if (h == null || length >= h.file.length) return;
        h.file.length = Math.max(0, length);
        h.position = Math.min(h.position, h.file.length);
    }

    /**
     * Copies count bytes from position of the source into the target at the target's position; neither
     * position moves.
     */
    public void ITransferToMFile(long source, int position, int count, long target) {
        MemoryFileHandle from = mOpenMemoryFiles.get(source);
        MemoryFileHandle to = mOpenMemoryFiles.get(target);
        if (from == null || to == null) return;
        count = Math.min(count, from.file.length - position);
        if (count <= 0) return;
        write(to.file, to.position, from.file.data, position, count);
    }

    /**
     * Copies count bytes from the source's position into the target at position; the source's position
     * moves past what was read, the target's stays.
     */
    public void ITransferFromMFile(long target, long source, int position, int count) {
        MemoryFileHandle to = mOpenMemoryFiles.get(target);
        MemoryFileHandle from = mOpenMemoryFiles.get(source);
        if (from == null || to == null) return;
        count = Math.min(count, from.file.length - from.position);
        if (count <= 0) return;
        write(to.file, position, from.file.data, from.position, count);
        from.position += count;
    }

    /** Writes the memory file of the path to the disk file of that path. */
    public void ISaveMFile(String path, boolean remove) {
        MemoryFile file = mMemoryFiles.get(path);
        if (file == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(file.data, 0, file.length);
        } catch (IOException e) {
            return;
        }
        if (remove) mMemoryFiles.remove(path);
    }

    public void IRemoveMFile(String path) {
        mMemoryFiles.remove(path);
    }

    public void IReleaseMFileManager() {
        mMemoryFiles.clear();
        mOpenMemoryFiles.clear();
    }

    // ---------------------------------------------------------------- EvInterfacePrev calls

    public void ISetPreviewTimerCB() {
    }

    public void ISetPreview(int docType, int fileType, int p3, String path, int p5, boolean p6, Object p7, boolean p8, String p9) {
    }

    public void IExitPreview() {
    }

    public void IGetPageThumbnail(int page, int rotation, int width, int height, String xml, boolean sync) {
    }

    public int IGetCurrentSheetIndex() {
        return mSheet;
    }

    // ---------------------------------------------------------------- objects

    /*
     * An insert selects what it inserts, as the engine does: the object (4 table, 5 picture, 6 shape,
     * 7 text box, 8 chart) is kept as the document's object, in the middle of the view (half its
     * width and height), and reported as the selected object. A tap released inside it selects it
     * again; one released elsewhere selects nothing (on a sheet, the cells tapped). The objects placed before it keep
     * their type and place for a select all; a copied object is pasted as one more (IEditDocument).
     */
    private void insert(int type) {
        insert(type, new Rect(mScreenWidth / 4, mScreenHeight / 4, mScreenWidth * 3 / 4, mScreenHeight * 3 / 4));
    }

    private void insert(int type, Rect place) {
        Document doc = current();
        if (doc.object != 0) doc.earlier.add(new android.util.Pair<>(doc.object, doc.place));
        doc.object = type;
        doc.place = place;
        if (type != 5) doc.size = size(doc.place.width(), doc.place.height());
        reportObject(type, range(doc.place));
    }

    private EV.RANGE range(Rect place) {
        EV.RANGE range = mEv.new RANGE();
        range.nLeft = place.left;
        range.nTop = place.top;
        range.nRight = place.right;
        range.nBottom = place.bottom;
        return range;
    }

    private EV.SHAPE_SIZE size(int width, int height) {
        EV.SHAPE_SIZE size = mEv.new SHAPE_SIZE();
        size.nWidth = width;
        size.nHeight = height;
        return size;
    }

    /** Reports the object of the type (0: none) over the range as the selected one (onObjectPoints). */
    private void reportObject(int type, EV.RANGE range) {
        current().selected = type;
        final EV.EDITOR_OBJECT_POINTARRAY object = objectPoints(type, range);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) mViewListener.onObjectPoints(object);
            }
        });
    }

    /**
     * True when the release (action 2) of a tap on a document holding an object or marked text selected
     * the object (inside a table, the cell under it: type 2, marked cells), or nothing off a sheet.
     */
    private boolean objectTouch(int action, int x, int y) {
        int type = current().object;
        if (action != 2 || type == 0 && current().selected == 0) return false;
        boolean inside = type != 0 && current().place.contains(x, y);
        if (!inside && isSheet()) return false;
        if (inside && type == 4) reportObject(2, range(cellAt(x, y)));
        else reportObject(inside ? type : 0, range(inside ? current().place : new Rect()));
        return true;
    }

    /** The table's cell under (x, y): its place split evenly into its columns and rows. */
    private Rect cellAt(int x, int y) {
        Rect p = current().place;
        int columns = current().table[0], rows = current().table[1];
        int c = (x - p.left) * columns / p.width(), r = (y - p.top) * rows / p.height();
        return new Rect(p.left + p.width() * c / columns, p.top + p.height() * r / rows,
                p.left + p.width() * (c + 1) / columns, p.top + p.height() * (r + 1) / rows);
    }

    /** How near a corner of the selected object (in view pixels, each way) a press takes its handle. */
    static final int HANDLE_REACH = 20;
    /** The corner facing the one a handle drag holds; null while none is held. */
    private Point mHeldFrom;

    /**
     * A press (action 0) on a corner of the selected object takes that corner's handle; the moves (1)
     * and the release (2) that follow put the corner there: the object is reported over its new place,
     * and its size scales with it.
     */
    private boolean resize(int action, int x, int y) {
        Document doc = current();
        if (action == 0) {
            mHeldFrom = null;
            for (int i = 0; doc.object != 0 && doc.selected == doc.object && i < 4; i++) {
                Rect p = doc.place;
                if (Math.abs(x - (i % 2 == 0 ? p.left : p.right)) <= HANDLE_REACH && Math.abs(y - (i < 2 ? p.top : p.bottom)) <= HANDLE_REACH)
                    mHeldFrom = new Point(i % 2 == 0 ? p.right : p.left, i < 2 ? p.bottom : p.top);
            }
            return mHeldFrom != null;
        }
        if (mHeldFrom == null || action != 1 && action != 2) return false;
        Rect to = new Rect(Math.min(x, mHeldFrom.x), Math.min(y, mHeldFrom.y), Math.max(x, mHeldFrom.x), Math.max(y, mHeldFrom.y));
        if (!doc.place.isEmpty()) doc.size = size(doc.size.nWidth * to.width() / doc.place.width(), doc.size.nHeight * to.height() / doc.place.height());
        doc.place = to;
        doc.modified = true;
        if (action == 2) mHeldFrom = null;
        reportObject(doc.object, range(to));
        return true;
    }

    /**
     * A double tap (action 3, which a long press also sends) on a word document's typed text marks the
     * word there (type 3, a line's height around the point); the release that ends it keeps the mark.
     */
    private boolean markText(int action, int x, int y) {
        if (action == 2 && mLastAction == 3 && current().selected == 3) return true;
        if (action != 3 || current().docType != 3 || current().text.length() == 0) return false;
        current().mark = new Rect(x - 40, y - 8, x + 40, y + 8);
        reportObject(3, range(current().mark));
        return true;
    }

    // ---------------------------------------------------------------- sheets

    /*
     * A sheet document is a list of named sheets, each holding the text entered in its cells (key:
     * row and column), with a selected range whose first cell is the active one. A tap or drag selects the
     * cells from the press to the finger, SHEET_CELL_WIDTH x SHEET_CELL_HEIGHT pixels each from the
     * view's corner, and is reported as the selected object, with the active cell's text for the
     * formula field. A double tap, or the host's ISheetFocus, starts the cell's editing (onSheetFocus); the first character typed
     * opens the engine's input field (onSheetInputField). Closing the input field stores the formula
     * field's text in the active cell and moves on. No formula is computed and no cell content drawn.
     */
    static final int SHEET_CELL_WIDTH = 64;
    static final int SHEET_CELL_HEIGHT = 20;
    private final List<String> mSheetNames = new ArrayList<>();
    private final List<Map<Long, String>> mSheetCells = new ArrayList<>();
    /** Each sheet's cell comments (key as for the cells), its table (first row, column, last row, column, style, style flags; null for none) and its conditional-format rules, in order. */
    private final List<Map<Long, String>> mSheetComments = new ArrayList<>();
    private final List<int[]> mSheetTables = new ArrayList<>();
    private final List<List<EV.SHEET_EDIT_C_F>> mSheetRules = new ArrayList<>();
    private int mSheet;
    private final int[] mSelection = new int[4]; // row1, column1, row2, column2
    private int mPressRow, mPressCol;
    private boolean mRangeHeld; // the press took the selected range's handle
    private boolean mSheetInput;

    private boolean isSheet() {
        return current().docType == 10;
    }

    private void newSheets() {
        mSheetNames.clear();
        mSheetCells.clear();
        mSheetComments.clear();
        mSheetTables.clear();
        mSheetRules.clear();
        mRangeInput = false; // a range input ends with the sheets it ran over
        addSheet(0, null);
    }

    private void setSelection(int row1, int col1, int row2, int col2) {
        mSelection[0] = row1;
        mSelection[1] = col1;
        mSelection[2] = row2;
        mSelection[3] = col2;
        mSheetInput = false;
    }

    private void addSheet(int index, String name) {
        int n = mSheetNames.size() + 1;
        while (name == null || mSheetNames.contains(name)) name = "Sheet" + n++;
        index = Math.max(0, Math.min(index, mSheetNames.size()));
        mSheetNames.add(index, name);
        mSheetCells.add(index, new HashMap<Long, String>());
        mSheetComments.add(index, new HashMap<Long, String>());
        mSheetTables.add(index, null);
        mSheetRules.add(index, new ArrayList<EV.SHEET_EDIT_C_F>());
        mSheet = index;
        setSelection(0, 0, 0, 0);
    }

    private Map<Long, String> cells() {
        return mSheetCells.get(mSheet);
    }

    private static long cell(int row, int col) {
        return ((long) row << 32) | col;
    }

    /** Selects the range (its first cell active) and reports it. */
    private void select(int row1, int col1, int row2, int col2) {
        setSelection(row1, col1, row2, col2);
        current().selected = 1;
        reportSelection();
    }

    /**
     * The active cell's text goes to the formula field, the selected cells are reported as the
     * selected object (onObjectPoints), and the selection is drawn (draw type 284: the active cell changed).
     * While range input runs, the formula field gets no text: the range input reports its range.
     */
    private void reportSelection() {
        final String text = cells().get(cell(mSelection[0], mSelection[1]));
        final boolean rangeInput = mRangeInput;
        final EV.EDITOR_OBJECT_POINTARRAY object = selectedCells();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null && !rangeInput) mSheetListener.onSetFormulaFieldText(text);
                if (mViewListener != null) mViewListener.onObjectPoints(object);
                if (mDrawListener != null) mDrawListener.onDrawBitmap(284, 0, 0, 0, null);
            }
        });
    }

    /** The selection as an object of type 1 (a cell range). */
    private EV.EDITOR_OBJECT_POINTARRAY selectedCells() {
        return objectPoints(1, selection());
    }

    /**
     * An object of the type over the range's view pixels (nLeft ... nBottom): its corners, two object
     * points (plain, or marked text's ends) and the fixed-size handle, guide, animation-order and connection-point tables.
     */
    private EV.EDITOR_OBJECT_POINTARRAY objectPoints(int type, EV.RANGE range) {
        EV.EDITOR_OBJECT_POINTARRAY object = mEv.new EDITOR_OBJECT_POINTARRAY();
        object.ptObjRange = range;
        range.nObjectType = type;
        range.startPoint = mEv.new START_POINT();
        range.startPoint.x = range.nLeft;
        range.startPoint.y = range.nTop;
        range.endPoint = mEv.new END_POINT();
        range.endPoint.x = range.nRight;
        range.endPoint.y = range.nBottom;
        range.sObjectSize = mEv.new POINT();
        range.ptEditingStart = mEv.new EDITING_START();
        range.ptEditingEnd = mEv.new EDITING_END();
        range.ptClipStart = mEv.new CLIP_START();
        range.ptClipEnd = mEv.new CLIP_END();
        range.GrapAtt = mEv.new GRAP_ATT();
        object.ptObjPoint = new EV.OBJ_POINT[2];
        for (int i = 0; i < 2; i++) {
            object.ptObjPoint[i] = mEv.new OBJ_POINT();
            object.ptObjPoint[i].point = mEv.new POINT();
            object.ptObjPoint[i].nObjectType = type == 3 ? 1 : 0; // marked text's ends take handles
        }
        if (type == 3) range.nMarkingRectCount = 1; // marked text: one rectangle (IGetTextMarkRectInfo)
        object.nObjPointCnt = 2;
        object.ptSmartGuidesType = new EV.SMART_GUIDES_TYPE[20];
        object.ptAdjustHandle = new EV.ADJUST_HANDLE[20];
        object.ptAnimationOrder = new int[20];
        object.ptConnectionPoint = new EV.CONNECTION_POINT[20]; // a line's connection points (none)
        for (int i = 0; i < 20; i++) {
            object.ptConnectionPoint[i] = mEv.new CONNECTION_POINT();
            object.ptConnectionPoint[i].point = mEv.new POINT();
            object.ptSmartGuidesType[i] = mEv.new SMART_GUIDES_TYPE();
            object.ptSmartGuidesType[i].startPoint = mEv.new POINT();
            object.ptSmartGuidesType[i].endPoint = mEv.new POINT();
            object.ptAdjustHandle[i] = mEv.new ADJUST_HANDLE();
            object.ptAdjustHandle[i].point = mEv.new POINT();
        }
        return object;
    }

    private void sheetFocus() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null) mSheetListener.onSheetFocus();
            }
        });
    }

    private void fill(EV.RANGE range, int row1, int col1, int row2, int col2) {
        range.nRow1 = Math.min(row1, row2);
        range.nCol1 = Math.min(col1, col2);
        range.nRow2 = Math.max(row1, row2);
        range.nCol2 = Math.max(col1, col2);
        range.nLeft = range.nCol1 * SHEET_CELL_WIDTH;
        range.nTop = range.nRow1 * SHEET_CELL_HEIGHT;
        range.nRight = (range.nCol2 + 1) * SHEET_CELL_WIDTH;
        range.nBottom = (range.nRow2 + 1) * SHEET_CELL_HEIGHT;
    }

    private EV.RANGE selection() {
        EV.RANGE range = mEv.new RANGE();
        fill(range, mSelection[0], mSelection[1], mSelection[2], mSelection[3]);
        return range;
    }

    /**
     * 0 press, 1 move, 2 release: the cells from the press to the finger are selected, or, from a press on the
     * selected range's handle (its far corner), from the range's first cell to the corner nearest the finger;
     * 3 double tap: editing starts.
     */
    private void sheetTouch(int action, int x, int y) {
        if (!isSheet() || x < 0 || y < 0) return;
        int row = y / SHEET_CELL_HEIGHT, col = x / SHEET_CELL_WIDTH;
        if (action == 0) {
            EV.RANGE range = selection();
            mRangeHeld = current().selected == 1 && Math.abs(x - range.nRight) <= HANDLE_REACH && Math.abs(y - range.nBottom) <= HANDLE_REACH;
            mPressRow = mRangeHeld ? range.nRow1 : row;
            mPressCol = mRangeHeld ? range.nCol1 : col;
        } else if (mRangeHeld && (action == 1 || action == 2)) {
            select(mPressRow, mPressCol, Math.max(0, Math.round((float) y / SHEET_CELL_HEIGHT) - 1), Math.max(0, Math.round((float) x / SHEET_CELL_WIDTH) - 1));
            if (mRangeInput) rangeInputDragged();
        } else if (action == 1 || action == 2) {
            select(mPressRow, mPressCol, row, col);
            if (current().chartRangeEdit) chartRangeDragged();
            if (mRangeInput) rangeInputDragged();
            if (action == 2 && row == mPressRow && col == mPressCol) totalsRowMenu();
        } else if (action == 3) {
            sheetFocus();
        }
    }

    /** SUBTOTAL's function numbers in the order of the totals row's list (0: none). */
    private static final int[] TOTALS = {0, 101, 103, 102, 104, 105, 109, 107, 110};

    /** The sheet's table holding the cell, or null. */
    private int[] tableAt(int row, int col) {
        int[] t = isSheet() ? mSheetTables.get(mSheet) : null;
        return t == null || row < t[0] || row > t[2] || col < t[1] || col > t[3] ? null : t;
    }

    private static String column(int col) {
        return (col >= 26 ? column(col / 26 - 1) : "") + (char) ('A' + col % 26);
    }

    /** The table whose totals row (flag 2, its last row) holds the active cell, or null. */
    private int[] totalsRowTable() {
        int[] t = tableAt(mSelection[0], mSelection[1]);
        return t == null || (t[5] & 2) == 0 || mSelection[0] != t[2] ? null : t;
    }

    /** A tap on a cell of a table's totals row opens the list of its functions (the cell's own marked) below the cell. */
    private void totalsRowMenu() {
        final int[] t = totalsRowTable();
        if (t == null) return;
        String text = cells().get(cell(t[2], mSelection[1]));
        int picked = 0;
        for (int i = 1; i < TOTALS.length; i++) if (text != null && text.startsWith("=SUBTOTAL(" + TOTALS[i] + ",")) picked = i;
        final int selected = picked;
        final EV.RANGE r = selection();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null) mSheetListener.OnSheetTableTotalsRowMenu(new Rect(r.nLeft, r.nBottom, r.nRight, r.nBottom), selected);
            }
        });
    }

    /** Editing starts with the first character typed: the engine opens its input field. */
    private void sheetCharInput() {
        if (!isSheet() || mSheetInput) return;
        mSheetInput = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null) mSheetListener.onSheetInputField(1, 0);
            }
        });
    }

    /**
     * The formula field's text goes into the active cell; then type 0 or 2 selects the cell below,
     * 3 the one to the right, 4 the one above, 5 the one to the left, any other type stays.
     */
    private void sheetInputField(int type) {
        if (!isSheet() || mSheetListener == null) return;
        String text = mSheetListener.onGetFormulaFieldText();
        int row = mSelection[0], col = mSelection[1];
        if (text == null || text.isEmpty()) cells().remove(cell(row, col));
        else cells().put(cell(row, col), text);
        current().modified = true;
        if (type == 0 || type == 2) row++;
        else if (type == 3) col++;
        else if (type == 4) row = Math.max(0, row - 1);
        else if (type == 5) col = Math.max(0, col - 1);
        select(row, col, row, col);
    }

    /** Mode 0 inserts a sheet at the index (named the text, or the next free "SheetN"); mode 1 renames the sheet at the index. */
    private void sheetEdit(int mode, String text, int index) {
        if (!isSheet()) return;
        if (mode == 0) addSheet(index, text);
        else if (mode == 1 && text != null && index >= 0 && index < mSheetNames.size()) mSheetNames.set(index, text);
        else return;
        current().modified = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDrawListener != null) mDrawListener.onDrawBitmap(773, 0, 0, 0, null);
            }
        });
    }

    /** Move type 6 shows the sheet of the (1-based) page number. */
    private void sheetMovePage(int type, int page) {
        if (!isSheet() || type != 6 || page < 1 || page > mSheetNames.size()) return;
        mSheet = page - 1;
        select(0, 0, 0, 0);
        redraw();
    }

    // ---------------------------------------------------------------- everything else: no engine here
    /** The one buffer of the comment commands, holding the active comment's author, date and id (page_num). */
    public EV.MEMO_CMD_DATA getMemoCmdData() { return mMemoData; }
    public void IAnnotationShow(boolean a1) { }
    /** Mode 0 adds the named bookmark, 2 deletes it; 1 (go to it) moves nothing on the blank page. */
    public void IBookmarkEditor(int mode, String name) {
        if (mode == 0 && !current().bookmarks.contains(name)) current().bookmarks.add(name);
        else if (mode == 2) current().bookmarks.remove(name);
    }
    public EV.BOOKMARK_INFO IBookmarkInfo() { return mEv.new BOOKMARK_INFO(); }
    public int IBrGetFlag(int a1) { return a1 == 259 && isSheet() ? mSheetRules.get(mSheet).size() : 0; } // flag 259: the conditional-format rules' count
    public void IBulletNumbering(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void ICancel() { }
    public void ICaretMark(int a1, int a2) { }
    public void ICaretMove(int a1, int a2) { }
    public void ICellEdit(int a1, int a2) { }
    public void ICellEqualWidthHeight(int a1) { }
    public void ICellInsertDelete(int a1, int a2) { }
    /** Mode 1 splits the marked cell into the rows and columns given: the table's grid gains the rows and columns added. */
    public void ICellMergeSeparate(int mode, int rows, int columns) {
        Document doc = current();
        if (mode != 1 || doc.selected != 2) return;
        doc.table = new int[] { doc.table[0] + columns - 1, doc.table[1] + rows - 1 };
        doc.modified = true;
    }
    public void ICellStyle(int a1) { }
    public void IChangeCase(int a1) { }
    public void IChangeViewMode(int a1, int a2, int a3, int a4, int a5, int a6) { current().editing = a1 == 0; } // 0 edit, 1 view
    public void ICharInput() { sheetCharInput(); }
    public void ICharInsert(int a1, int a2, int a3, int a4) { }
    public int IChartAxesModify(int a1, char[] a2, int[] a3, int[] a4, char[] a5, double[] a6, int[] a7, char a8) {
        current().axes = axes(a1, a2, a3, a4, a5, a6, a7, a8);
        return 0;
    }
    /** Chart id -1 inserts the chart (on a sheet, made from the selected cells); a modify mask (0 or more) changes the selected chart's data. */
    public void IChartCreateModify(int a1, EV.CHART_DATA a2, boolean a3, boolean a4) { current().chart = a2; if (a1 == -1) { if (isSheet()) chartRange(a2, selection()); insert(8); } }
    /** A sheet's chart as given: type, range, series in rows, titles, legend, style and flags. */
    public void IChartCreateModify(int a1, int a2, EV.RANGE a3, int a4, String a5, String a6, String a7, int a8, int a9, int a10, char a11, int a12, boolean a13, boolean a14) {
        EV.CHART_DATA c = current().chart = mEv.new CHART_DATA();
        c.nMainType = a1; c.nSubType = a2; chartRange(c, a3); c.bSeriesInRows = a4; c.szTitle = a5; c.szXAxisTitle = a6; c.szYAxisTitle = a7;
        c.nLegend = a8; c.nStyleID = a9; c.bExternData = a10; c.bPlotVisOnly = a11;
    }
    /** The chart's range: the cells given, named as the data range bar shows them (=Sheet1!$A$1:$C$4). */
    private void chartRange(EV.CHART_DATA chart, EV.RANGE cells) {
        chart.tRange = cells;
        chart.szRange = "=" + mSheetNames.get(mSheet) + "!" + rangeName(cells);
    }
    private static String cellName(int row, int col) {
        return "$" + column(col) + "$" + (row + 1);
    }
    /** The cells' name as the range texts give it ($B$3:$D$10), read back by rangeCells. */
    private static String rangeName(EV.RANGE cells) {
        return cellName(cells.nRow1, cells.nCol1) + ":" + cellName(cells.nRow2, cells.nCol2);
    }
    public void IChartDataLabelModify(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void IChartFontModify(String a1, float a2) { }
    public EV.RANGE IChartGetDataRegion() { return mEv.new RANGE(); }
    public int IChartPlotVisModify(boolean a1) { return 0; }
    public boolean IChartReadEmbededSheet() { return false; }
    public int IChartRowColChange() { return 0; }
    public int IChartStyleModify(int a1) { current().chartStyle = a1; return 0; }
    /** Hands the listener a bitmap for each of the a1 style thumbnails, a2 by a3 (drawn on nothing). */
    public int IChartThumbnail(int a1, int a2, int a3) {
        for (int i = 0; i < a1 && mBaseListener != null; i++) mBaseListener.getChartThumbnailBitmap(16, a2, a3);
        return 0;
    }
    public int IChartTitleModify(EV.CHART_TITLE a1) { return 0; }
    public int ICheckSelectionBeforeDataValidation() { return 0; }
    public void IClearAllFormat() { }
    public void IClearFrameSet() { }
    public void ICreatePDFStickyNote(int a1, int a2) { }
    public void ICreateTable(int a1, int a2, int a3, int a4, boolean a5) { current().table = new int[] { a2, a1 }; insert(4); }
    public int ICryptoSaveAs(String a1, String a2, String a3, String a4) { return 0; }
    public void IDefineSheetColorSet(int a1, int a2, int a3, int a4, int a5) { }
    public void IDeletePenDataForSlideShow() { }
    public void IDeleteTableRowCol(int a1, int a2) { }
    /**
     * 1 copies the selected object: the engine keeps its type (IGetBWPOpInfo_Editor's 0x1000000) and tells the editor
     * (onEditCopyCut: the document's kind, done, a word as its text, asked by a copy). 2 with no text pastes it: a copy
     * is placed beside the selected object (in the middle with none) and selected.
     */
    public void IEditDocument(int a1, int a2, String a3, int a4) {
        final Document doc = current();
        boolean objectSelected = doc.object != 0 && doc.selected == doc.object;
        if (a1 == 1 && objectSelected) {
            mCopied = doc.object;
            final int kind = isSheet() ? 2 : doc.docType == 3 ? 1 : 3;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewListener != null) mViewListener.onEditCopyCut(kind, 0, 1, "Object", null, 1);
                }
            });
        } else if (a1 == 2 && a3 == null && mCopied != 0) {
            if (!objectSelected) insert(mCopied);
            else insert(mCopied, new Rect(doc.place.left + 20, doc.place.top + 20, doc.place.right + 20, doc.place.bottom + 20));
        }
    }
    public boolean IExistPenDataForViewTogether() { return false; }
    public void IFinalize() { }
    public void IFlick(int a1, int a2) { }
    public String IFrameToImageFile(String a1, String a2) { return ""; }
    public EV.ANIMATION_INFO IGetAnimationExtInfo(int a1) { return mEv.new ANIMATION_INFO(); }
    public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int a1) { return mEv.new SLIDE_ANIMATION_INFO(); }
    public EV.ANIMATION_INFO[] IGetAnimationList(int a1) { return new EV.ANIMATION_INFO[0]; }
    public int IGetAnimationSeqCount() { return 0; }
    public int IGetAnimationSeqTotalCount() { return 0; }
    public int IGetBookmarkCount_Editor() { return current().bookmarks.size(); }
    public String IGetBookmarkInfo_Editor(int index) { return current().bookmarks.get(index); }
    /** The selected cells' or table's borders: none set, in black, on no fill. */
    public EV.GUI_BORDER_EVENT IGetBorderProperty() {
        EV.GUI_BORDER_EVENT border = mEv.new GUI_BORDER_EVENT();
        border.nCellColor = mEv.new COLOR_INFO();
        border.nCellColor.bNoColor = true;
        border.nBorderLeftColor = mEv.new COLOR_INFO();
        border.nBorderLeftColor.nColor = 0xFF000000;
        return border;
    }
    /** The caret's paragraph is in no list (a mode other than 0 bullets, 1 numbering, 2 multi-level). */
    public EV.BULLET_TYPE IGetBulletType_Editor() {
        EV.BULLET_TYPE type = mEv.new BULLET_TYPE();
        type.BulletItemInfo = new EV.BULLET_ITEM_INFO[] { mEv.new BULLET_ITEM_INFO() };
        type.BulletItemInfo[0].nBulletMode = -1;
        return type;
    }
    public int IGetBWPCellStatusInfo() { return 0; }
    public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() { return current().shape != null ? current().shape : mEv.new BWP_GRAP_ATTR_INFO(); }
    public int IGetBWPProtectStatusInfo() { return 0; }
    public String IGetCaretAfterString(int a1) { return ""; }
    public String IGetCaretBeforeString(int a1) { return ""; }
    /**
     * The caret: at the start of an open word document's blank page (2: text marked, none with an object
     * selected); other documents show none.
     */
    public EV.CARET_INFO IGetCaretInfo_Editor() {
        EV.CARET_INFO caret = mEv.new CARET_INFO();
        int selected = current().selected;
        if (current().path != null && current().docType == 3 && (selected == 0 || selected == 3)) {
            caret.bCaret = selected == 3 ? 2 : 1;
            caret.nHeight = 16;
        }
        return caret;
    }
    public EV.CARET_POS IGetCaretPos() { return mEv.new CARET_POS(); }
    /** The active cell and the selected range. */
    public EV.SHEET_CELL_INFO IGetCellInfo() {
        EV.SHEET_CELL_INFO info = mEv.new SHEET_CELL_INFO();
        info.tActiveRange = mEv.new RANGE();
        fill(info.tActiveRange, mSelection[0], mSelection[1], mSelection[0], mSelection[1]);
        info.tColumnHeader = mEv.new RANGE();
        info.tEditTextRange = mEv.new RANGE();
        info.tRowHeader = mEv.new RANGE();
        info.tSelectedRange = selection();
        info.oFormulaErrInfo = mEv.new SHEET_FORMULA_ERR_INFO();
        info.oFormulaErrInfo.tIndicatorPos = mEv.new RANGE();
        return info;
    }
    public int IGetCellMarkRectInfo(short[] a1, int a2) { return 0; }
    /**
     * The kind of the cell selection, as the sheet editor reads it (SheetCellAPI.getSelectionCount): 256 one cell,
     * which Merge merges at once; 512 a range of cells, which Merge asks to confirm and Insert > Table needs
     * (SheetEditorFragment.canInsertCells); 0 off a sheet.
     */
    public int IGetCellType() { return !isSheet() ? 0 : mSelection[0] == mSelection[2] && mSelection[1] == mSelection[3] ? 256 : 512; }
    public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int a1) { return mEv.new WORD_CHANGES_DATA(); }
    public EV.CHART_DATA IGetChartInfo(boolean a1) { return current().chart != null ? current().chart : mEv.new CHART_DATA(); }
    public EV.CHART_TITLE IGetChartTitleInfo() { return mEv.new CHART_TITLE(); }
    public EV.CHART_AXES IGetChartAxesInfo() {
        EV.CHART_AXES kept = current().axes;
        if (kept == null) return axes(0, new char[] {1, 1}, new int[] {3, 3}, new int[2], new char[2], new double[] {10, 10}, new int[2], (char) 0); // 1 line, 2 labels
        return axes(kept.nChart, kept.bExistAxes, kept.bAxesInfo, kept.nAlignment, kept.bScaleInfo, kept.dLogBase, kept.nUnitIndex, kept.bHasMinusValue);
    }

    /** Chart axes holding copies of the arrays given. */
    private EV.CHART_AXES axes(int chart, char[] exist, int[] info, int[] alignment, char[] scale, double[] logBase, int[] unit, char minus) {
        EV.CHART_AXES axes = mEv.new CHART_AXES();
        axes.nChart = chart; axes.bExistAxes = exist.clone(); axes.bAxesInfo = info.clone(); axes.nAlignment = alignment.clone();
        axes.bScaleInfo = scale.clone(); axes.dLogBase = logBase.clone(); axes.nUnitIndex = unit.clone(); axes.bHasMinusValue = minus;
        return axes;
    }
    public EV.CHART_DATALABEL IGetChartDataLabelInfo() { return mEv.new CHART_DATALABEL(); }
    public EV.CHART_FONT IGetChartFontData() {
        EV.CHART_FONT font = mEv.new CHART_FONT();
        font.fName = "Arial";
        font.fRatio = 1;
        return font;
    }
    public EV.CHART_RAW_DATA IGetChartRawData(int row, int col) { return mEv.new CHART_RAW_DATA(); }
    public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() { return mEv.new CHART_RAW_DATA_SIZE(); }
    public int IGetChartStyleInfo() { return current().chartStyle; }
    /** A chart offers eight styles, 1 to 8. */
    public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() {
        EV.CHART_STYLE_LIST_INFO styles = mEv.new CHART_STYLE_LIST_INFO();
        styles.nChartStyleList = new int[] {1, 2, 3, 4, 5, 6, 7, 8};
        styles.nChartStyleCnt = styles.nChartStyleList.length;
        return styles;
    }
    public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE value) { }
    public void IChartDataRangeEnd() { current().chartRangeEdit = false; }
    public void IChartDataRangeModify(boolean showLegend) { current().chartRangeEdit = !showLegend && current().chart != null; }
    /** The selected cells become the chart's range, shown in the data range bar (onSetDataRange). */
    private void chartRangeDragged() {
        chartRange(current().chart, selection());
        final String range = current().chart.szRange;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null) mSheetListener.onSetDataRange(range);
            }
        });
    }
    /** The active cell's comment on a sheet ("" for none). */
    public String IGetCommentText() { String c = isSheet() ? mSheetComments.get(mSheet).get(cell(mSelection[0], mSelection[1])) : null; return c == null ? "" : c; }
    public int IGetCompatibilityModeVersion() { return 0; }
    public boolean IGetCroppingMode() { return false; }
    public void IGetCurrentTableMaxRowColInfo_Editor(int[] a1) { System.arraycopy(current().table, 0, a1, 0, 2); }
    public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int a1, int a2) { return mEv.new DUALVIEW_POS(); }
    /** 1 while the document is being edited, 0 while it is viewed. */
    public int IGetEditorMode() { return current().editing ? 1 : 0; }
    public int IGetEditorMode_Editor() { return IGetEditorMode(); }
    public int IGetEditStauts_Editor() { return current().path != null ? 0x80000000 | (current().modified ? 0x10 : 0) : 0; } // bit 31: objects can be inserted in the open document; 0x10: it has changes to save
    public String IGetEncryptedData() { return ""; }
    public void IGetFirstCommentText() { }
    /** The attributes at the caret: the blank page's Arial 10 pt in black until ISetFontAttribute stores others. */
    public EV.FONT_INFO IGetFontAttInfo_Editor() {
        Document doc = current();
        if (doc.font == null) {
            doc.font = mEv.new FONT_ATT();
            doc.font.szFontName = doc.font.szEngFontName = "Arial";
            doc.font.fFSize = 10;
            doc.font.stFColor = mEv.new COLOR_INFO();
            doc.font.stFColor.nColor = doc.font.nFColor = 0xFF000000;
            doc.font.stBColor = mEv.new COLOR_INFO();
            doc.font.stUColor = mEv.new COLOR_INFO();
            doc.font.stUColor.nColor = 0xFF000000;
        }
        EV.FONT_INFO info = mEv.new FONT_INFO();
        info.fontAtt = doc.font;
        return info;
    }
    /**
     * The selected cells' format: General in the blank sheet's Arial. dwCellType holds the cells' flags as the sheet
     * editor reads them (SheetEditorFragment: 0x20 merged, hasFlags; 0x40 hidden; 0x80 locked, each but in -1; 0 no cell
     * format, which leaves Insert > Table off): a blank sheet's cells are locked (which counts once the sheet is
     * protected), not merged or hidden.
     */
    public EV.SHEET_FORMAT_INFO IGetFormatInfo() { EV.SHEET_FORMAT_INFO info = mEv.new SHEET_FORMAT_INFO(); info.szFontName = "Arial"; info.dwCellType = 0x80; return info; }
    public int IGetFrameAnimation_Count() { return current().animations; }
    public int IGetFrameAnimation_Index(int a1, int a2, int a3) { return 0; }
    public void IGetFrameAnimationInfo(int a1, EV.ANIMATION_OBJECT a2) { }
    public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() { return mEv.new FRAME_DETECTION_AREA(); }
    public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a1) { return mEv.new DRAW_GRADIENTCOLOR_INFO(); }
    public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int a1) { return mEv.new HEADER_FOOTER_OPTION(); }
    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a1, int a2, int a3) { return current().link != null ? current().link : mEv.new HYPER_LINK_EDITOR(); }
    public int IGetInfraPenDrawMode() { return mPenDrawMode; }
    public boolean IGetIsSlideHide(int page) { return slide(page) != null && slide(page).hidden; }
    public void IGetLastCommentText() { }
    public String IGetMarkString() { return ""; }
    public EV.MEDIA_INFO IGetMediaInfo() { return mEv.new MEDIA_INFO(); }
    public int[] IGetMemoIDArray() { return current().memos.isEmpty() ? null : current().memos.stream().mapToInt(m -> m.nMemoId).toArray(); }
    /** The document's objects, the earlier ones first. */
    public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() {
        Document doc = current();
        List<android.util.Pair<Integer, Rect>> all = new ArrayList<>(doc.earlier);
        if (doc.object != 0) all.add(new android.util.Pair<>(doc.object, doc.place));
        EV.POINT_INFO[] points = new EV.POINT_INFO[all.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = mEv.new POINT_INFO();
            points[i].nObjectType = all.get(i).first;
            points[i].startPoint = new Point(all.get(i).second.left, all.get(i).second.top);
            points[i].endPoint = new Point(all.get(i).second.right, all.get(i).second.bottom);
        }
        return points;
    }
    public void IGetNextCommentText() { }
    public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a1, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a2, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a3, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a4) { }
    public EV.SHAPE_FILL IGetPageColor() { return mEv.new SHAPE_FILL(); }
    public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() { return new EV.PAGE_DISPLAY_INFO[0]; }
    public void IGetPageThumbnail(int a1, int a2, int a3, int a4, String a5) { }
    /**
     * The page layout set last, else the blank page's: A4 (14, 11906 twips wide) upright, 1-inch (1440)
     * margins (preset 1) and one column as wide as the text, in room for 45 columns.
     */
    public void IGetPaperInfo(EV.PAPER_INFO a1) {
        Document doc = current();
        if (doc.paper == null) {
            doc.paper = mEv.new PAPER_INFO();
            doc.paper.nPaperSize = 14;
            doc.paper.nPaperWidth = 11906;
            doc.paper.ePaperMargin = 1;
            doc.paper.nTop = doc.paper.nBottom = doc.paper.nLeft = doc.paper.nRight = 1440;
            doc.paper.nColNum = 1;
            doc.paper.bEqualWidth = true;
            doc.paper.nColWid = new int[45];
            doc.paper.nColSpace = new int[45];
            doc.paper.nColWid[0] = 11906 - 2 * 1440;
        }
        try {
            for (java.lang.reflect.Field field : EV.PAPER_INFO.class.getFields()) field.set(a1, field.get(doc.paper));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    public EV.PARAATT_INFO IGetParaAttInfo_Editor() { return mEv.new PARAATT_INFO(); }
    public void IGetPDFAnnotationCount() { }
    public void IGetPDFAnnotationListItem(int a1, EV.PDF_ANNOT_ITEM a2) { }
    public boolean IGetPDFAnnotationShow() { return false; }
    public int IGetPDFAnnotCountForSlide(int a1) { return 0; }
    public String IGetPDFAuthor() { return ""; }
    public int IGetPDFBookmarkCount(long a1) { return 0; }
    public void IGetPDFBookmarkList(long a1, int a2, EV.PDF_BOOKMARK_LIST_ITEM[] a3) { }
    public String IGetPDFListWidgetString(long a1, int a2) { return ""; }
    public String IGetPDFTitle() { return ""; }
    public int IGetPenType() { return mPenMode; }
    public void IGetPolygonAnnotInfo(short[] a1, int a2) { }
    public int IGetPPTLayoutCount(int a1) { return IGetPPTMasterCount(); } // a deck's one master has its one layout
    public void IGetPPTLayoutPageInfo(int a1, int a2, int a3, int a4) { }
    public int IGetPPTMasterCount() { return current().path != null && current().docType == 11 ? 1 : 0; }
    public int IGetPPTMasterPageElement() { return 0; }
    public int IGetPPTMasterPageInfo(int a1, int a2, int a3) { return 0; }
    public EV.PPT_PAPER_INFO IGetPPTPaperInfo() { return mEv.new PPT_PAPER_INFO(); }
    public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a1) { }
    public void IGetPrevCommentText() { }
    public EV.PROPERTIES IGetProperties() { return mEv.new PROPERTIES(); }
    public boolean IGetReviewerInfo(int a1, EV.WORD_REVIEWER_INFO a2) { return false; }
    public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO a1) { }
    public EV.SCREEN_POS IGetScreenPos() { return mEv.new SCREEN_POS(); }
    public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() { return mEv.new SCROLLINFO_EDITOR(); }
    public int IGetSectionDocumentInfo() { return 0; }
    public EV.SECTION_INFO IGetSectionInfo(int a1) { return mEv.new SECTION_INFO(); }
    public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() { return mEv.new SHAPE_3D_FORMAT(); }
    public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() { return mEv.new SHAPE_3D_ROTATION(); }
    public EV.SHAPE_FILL IGetShapeFillInfo() { return mEv.new SHAPE_FILL(); }
    public EV.SHAPE_GLOW IGetShapeGlowInfo() { return mEv.new SHAPE_GLOW(); }
    public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
        if (current().lineColor != null) return current().lineColor;
        EV.SHAPE_LINE_COLOR none = mEv.new SHAPE_LINE_COLOR();
        none.nSolidColor = mEv.new COLOR_INFO(); // no colour
        return none;
    }
    public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
        if (current().lineStyle != null) return current().lineStyle;
        EV.SHAPE_LINE_STYLE plain = mEv.new SHAPE_LINE_STYLE();
        plain.stArrow = mEv.new ARROW(); // no arrows
        return plain;
    }
    public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() { return mEv.new SHAPE_PICTURE_COLOR(); }
    public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() { return mEv.new SHAPE_PICTURE_CORRECTION(); }
    public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() { return mEv.new SHAPE_QUICK_STYLE(); }
    public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() { return mEv.new SHAPE_REFLECTION(); }
    public EV.SHAPE_SHADOW IGetShapeShadowInfo() { return mEv.new SHAPE_SHADOW(); }
    public EV.SHAPE_SIZE IGetShapeSizeInfo() { return current().size != null ? current().size : mEv.new SHAPE_SIZE(); }
    public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() { return mEv.new SHAPE_SOFTEDGE(); }
    public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() { return mEv.new SHAPE_TEXTBOX(); }
    public int IGetSheetCount() { return mSheetNames.size(); }
    public int IGetSheetDateFormatCodeCount(int a1, int a2) { return 0; }
    public String[] IGetSheetDateFormatCodeList(int a1, int a2) { return new String[0]; }
    public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() { EV.SHEET_EDIT_CFS_INFO info = mEv.new SHEET_EDIT_CFS_INFO(); info.pCFList = mSheetRules.get(mSheet).toArray(new EV.SHEET_EDIT_C_F[0]); info.nCfListSize = info.pCFList.length; return info; }
    public int IGetSheetEditorMode() { return 0; }
    public EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo() { return IGetHyperLinkInfo(false, 0, 0); }
    public void IGetSheetInfo(EV.SHEET_INFO a1, int a2) { if (a2 >= 0 && a2 < mSheetNames.size()) a1.szSheetName = mSheetNames.get(a2); }
    public String[] IGetSheetNameList() { return mSheetNames.toArray(new String[0]); }
    public EV.SHEET_PROTECT_OPTION IGetSheetProtection() { return mEv.new SHEET_PROTECT_OPTION(); }
    public void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR a1) { }
    public void IGetSheetTextboxRectInfo(int[] a1) { }
    public int IGetSheetTimeFormatCodeCount(int a1) { return 0; }
    public String[] IGetSheetTimeFormatCodeList(int a1) { return new String[0]; }
    public int IGetSlideAnimationList_Count() { return 0; }
    public void IGetSlideAreaForSlideShow(Rect a1) { }
    public int IGetSlideBackgroundColor(int page) { return slide(page) != null ? slide(page).background : 0; }
    public int IGetSlideFrameAnimation_Count() { return 0; }
    public int IGetSlideFrameAnimation_Index(int a1) { return 0; }
    public void IGetSlideLayout(int a1) { }
    public String IGetSlideNoteString_Editor(int a1) { return ""; }
    public EV.SLIDE_SHOW_EFFECT IGetSlideShowEffect(int a1) { return mEv.new SLIDE_SHOW_EFFECT(); }
    public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() { return mEv.new SLIDE_SHOW_SETTING(); }
    public EV.SLIDE_SHOW_VIDEO_INFO IGetSlideShowVideoInfo() { return mEv.new SLIDE_SHOW_VIDEO_INFO(); }
    public void IGetSortRange(EV.RANGE a1, int a2) { fill(a1, mSelection[0], mSelection[1], mSelection[2], mSelection[3]); }
    public int IGetStyleTypeIndex() { return 0; }
    public EV.SUMMARY_DATA IGetSummaryData() { EV.SUMMARY_DATA data = mEv.new SUMMARY_DATA(); data.nPage = current().pages.size(); return data; }
    public String[] IGetSystemFontNames() { return new String[0]; }
    public EV.TABLE_ATT IGetTableAtt() { return mEv.new TABLE_ATT(); }
    public int IGetTableCntInSelection() { return 0; }
    public EV.TABLE_GUIDES IGetTableGuides() { return mEv.new TABLE_GUIDES(); }
    /** On a sheet, true while the active cell lies in the sheet's table, whose range it then fills in. */
    public boolean IGetTableInfo(EV.TABLE_INFO a1) {
        a1.tableRange = mEv.new RANGE();
        int[] t = tableAt(mSelection[0], mSelection[1]);
        if (t == null) return false;
        fill(a1.tableRange, t[0], t[1], t[2], t[3]);
        a1.nTableStyleID = t[4];
        a1.nTableStyleAtt = t[5];
        return true;
    }
    public EV.TABLE_STYLE_INFO IGetTableStyleInfo() { return mEv.new TABLE_STYLE_INFO(); }
    public EV.TEXT_FLOW IGetTextFlowInfo() { return mEv.new TEXT_FLOW(); }
    /** The marked text's one rectangle (left, top, right, bottom); the count of rectangles written. */
    public int IGetTextMarkRectInfo(short[] a1, int a2) {
        Rect mark = current().mark;
        if (current().selected != 3 || a2 < 4) return 0;
        a1[0] = (short) mark.left; a1[1] = (short) mark.top; a1[2] = (short) mark.right; a1[3] = (short) mark.bottom;
        return 1;
    }
    public int IGetTextToSpeachString(int a1) { return 0; }
    public int IGetTextWrapType() { return 0; }
    public int IGetThemeFormat() { return 0; }
    public int IGetTopRedoDataInfo() { return 0; }
    public int IGetTopUndoDataInfo() { return 0; }
    public int IGetTotalReviewerNameCount() { return 0; }
    public EV.TRACK_CHANGES_MODE_INFO IGetTrackChangesModeInfo() { return mEv.new TRACK_CHANGES_MODE_INFO(); }
    public int IGetTrackMarkupShowState(int a1) { return 0; }
    public String[] IGetUseFontNames() { return new String[] { "Arial" }; } // the blank page's font
    public String IGetVideoPath(boolean a1) { return ""; }
    public void IGetVideoRect(Rect a1) { }
    public int IGetViewOption() { return 0; }
    public boolean IGetViewTogetherMode() { return false; }
    public EV.WATERMARK IGetWatermark() {
        if (current().watermark == null) {
            current().watermark = mEv.new WATERMARK();
            current().watermark.nColor = mEv.new COLOR_INFO();
        }
        return current().watermark;
    }
    public EV.WORDBORDER IGetWordBorder(int a1) { return mEv.new WORDBORDER(); }
    public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a1) { return mEv.new WORD_COUNT_STATISTICS(); }
    public EV.WORD_SHADING_INFO IGetWordShadingInfo(int a1) { return mEv.new WORD_SHADING_INFO(); }
    public String IGetWrongSpell(int a1, int a2) { return ""; }
    public void IGotoAnnotation(int a1, int a2, int a3, int a4, float a5, float a6, float a7, float a8, boolean a9) { }
    public void IGotoPDFBookmark(long a1) { }
    public boolean IHasPDFAnnotsForPage(int a1) { return false; }
    public void IHIDAction(int a1, int a2, int a3, int a4, int a5, int a6) {
        if (!resize(a1, a2, a3) && !markText(a1, a2, a3) && !objectTouch(a1, a2, a3)) sheetTouch(a1, a2, a3);
        mLastAction = a1;
    }
    public void IImageInsert(Object a1, Bitmap a2, int a3, int a4, boolean a5, boolean a6, int a7, int a8) { current().size = size(a3, a4); insert(5); }
    public void IIndentation(int a1) { }
    public void IInfraPenAllErase(boolean a1) { }
    public void IInputChar(int a1) { }
    public void IInsertShapeStyle(int a1, int a2) { current().shape = mEv.new BWP_GRAP_ATTR_INFO(); current().shape.nShapeType = a1; insert(a1 >= 101 && a1 <= 112 ? 9 : 6); } // 101 to 112: the lines (InsertShapePanel), object type 9
    /** On a sheet, the selected cells become the sheet's table. */
    public void IInsertTable(String a1, boolean a2, int a3) {
        if (!isSheet()) return;
        mSheetTables.set(mSheet, new int[] {Math.min(mSelection[0], mSelection[2]), Math.min(mSelection[1], mSelection[3]), Math.max(mSelection[0], mSelection[2]), Math.max(mSelection[1], mSelection[3]), 0, 0});
        current().modified = true;
    }
    public void IInsertTableRowCol(int a1, int a2) { }
    public void IInsertTextBox(boolean a1, boolean a2) { insert(7); }
    public int IIsContinuePageView_Editor() { return 0; }
    public boolean IIsExtractPDFEmbeddedFiles(String a1) { return false; }
    public int IIsItalicAttr() { return 0; }
    public int IIsLastSlideShow(boolean a1) { return 0; }
    public boolean IIsMasterLayoutPageModified(int a1, int a2) { return false; }
    public boolean IIsNextEffect() { return false; }
    public boolean IIsNoneEffect(int a1, int a2) { return true; } // no transition effect: see ISlideShowPlay
    public boolean IIsPDFAddnoteAble() { return false; }
    public boolean IIsPDFPrintAble() { return true; } // the blank page it opens carries no print restriction
    public boolean IIsPDFSaveAble() { return false; }
    public int IIsPenDataForFreeDraw() { return 0; }
    public int IIsPenDataForSlideShow() { return 0; }
    public int IIsPenDataForSlideShow(int a1) { return 0; }
    public boolean IIsPossibleToDeleteRow() { return false; }
    public boolean IIsPPTMasterMode() { return false; }
    public int IIsSlideAnimation(int a1) { return 0; }
    public boolean IIsSlideShow() { return false; }
    public boolean IIsSlideShowing() { return false; }
    /** Whether a slide is on layout a2 of master a1. */
    public boolean IIsUsedLayoutPage(int master, int layout) {
        for (Slide slide : current().pages) if (slide.master == master && slide.layout == layout) return true;
        return false;
    }
    public boolean IIsWaiting() { return false; }
    public boolean IIsWaitingStatus() { return true; }
    /** A table style's preview (thumbnail type 4) is drawn, a plain colour of its own, into the bitmap its listener hands out. */
    public int ILoadThumbnailPreview(EV.THUMBNAIL_DATA a1) {
        if (a1.eThumbnailType != 4 || mShapeStyleThumbnailListener == null) return 0;
        Bitmap preview = mShapeStyleThumbnailListener.OnGetThumbnailPreviewBitmap(a1.eThumbnailType, a1.nThumbnailIdx, a1.nWidth, a1.nHeight);
        if (preview != null) preview.eraseColor(0xFF000000 | (a1.nThumbnailIdx * 0x2F1B3D & 0xFFFFFF));
        return 0;
    }
    public void IMediaInsert(Object a1, Bitmap a2, int a3, int a4, boolean a5, String a6, boolean a7, boolean a8) { }
    /**
     * A comment command (MemoCommandType's order: add, delete, delete all, get/set text, get the active, first,
     * last, next or previous id, set the active, go to, set/ask shown). An added comment, by its author and
     * now, becomes the active one.
     */
    public void IMemoCommand(int a1, EV.MEMO_CMD_DATA a2) {
        Document doc = current();
        EV.MEMO_CMD_DATA memo = memo(doc, a2.nMemoId);
        int at = doc.memos.indexOf(memo);
        switch (a1) {
            case 0:
                memo = mEv.new MEMO_CMD_DATA();
                memo.nMemoId = ++doc.lastMemo;
                memo.strMemo = a2.strMemo;
                memo.szAuthor = a2.szAuthor;
                memo.szDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).format(new java.util.Date());
                doc.memos.add(memo);
                activateMemo(doc, memo.nMemoId);
                break;
            case 1: doc.memos.remove(memo); break;
            case 2: doc.memos.clear(); break;
            case 3: memo = memo(doc, doc.activeMemo); a2.strMemo = memo != null ? memo.strMemo : null; break;
            case 4: if (memo != null) memo.strMemo = a2.strMemo; break;
            case 5: a2.nMemoId = memo(doc, doc.activeMemo) != null ? doc.activeMemo : -1; break;
            case 6: a2.nMemoId = doc.memos.isEmpty() ? -1 : doc.memos.get(0).nMemoId; break;
            case 7: a2.nMemoId = doc.memos.isEmpty() ? -1 : doc.memos.get(doc.memos.size() - 1).nMemoId; break;
            case 8: a2.nMemoId = at >= 0 && at + 1 < doc.memos.size() ? doc.memos.get(at + 1).nMemoId : -1; break;
            case 9: a2.nMemoId = at > 0 ? doc.memos.get(at - 1).nMemoId : -1; break;
            case 10: activateMemo(doc, a2.nMemoId); break;
            case 12: doc.memosShown = a2.bShow; break;
            case 13: a2.bShow = doc.memosShown; break;
        }
    }

    private EV.MEMO_CMD_DATA memo(Document doc, int id) {
        for (EV.MEMO_CMD_DATA memo : doc.memos) if (memo.nMemoId == id) return memo;
        return null;
    }

    /** Makes the comment of the id (-1: none) the active one, whose author, date and id the buffer then holds. */
    private void activateMemo(Document doc, int id) {
        EV.MEMO_CMD_DATA memo = memo(doc, id);
        doc.activeMemo = memo != null ? id : -1;
        mMemoData.szAuthor = memo != null ? memo.szAuthor : null;
        mMemoData.szDate = memo != null ? memo.szDate : null;
        mMemoData.page_num = memo != null ? id : 0;
    }
    public void IModifyPDFAnnotation(long a1, String a2, long a3, long a4) { }
    /** Type 6 shows the page (the sheet) of that number. */
    public void IMovePage(int a1, int a2) {
        if (!isSheet() && a1 == 6 && slide(a2) != null) current().page = a2;
        sheetMovePage(a1, a2);
    }
    public void INoMarginView() { }
    public void INumberingSetValue(boolean a1, boolean a2, boolean a3, int a4) { }
    public boolean IPageModified_Editor(int a1) { return false; }
    public void IParagraphAlign(int a1) { }
    public void IPDFApplySlideAnnot() { }
    public void IPDFBmkCmd(int a1, long a2, Object a3, long a4) { }
    public void IPDFMapRectToView(int a1, int a2, int a3, int a4, int a5, int a6, int[] a7) { }
    public void IPDFMapRectToViewEX(long a1, int[] a2) { }
    public boolean IPDFUpdated() { return false; }
    public void IPivotScreen(int a1, int a2, int a3) { }
    /**
     * Range input (a table's new range, a conditional rule's scope): from the start to IRangeInputStop the cells selected
     * are the range, reported as text (onSetRangeInputFieldText, as =$B$3:$D$10) and as the rectangle to draw
     * (onSheetDateRangeInputRect: one range, its first and far corners each as a point pair). It starts from the range
     * handed in, else the sheet's table at the active cell, else the selected cells, so the range's handle (its far
     * corner) can be dragged at once.
     */
    private boolean mRangeInput;
    public void IRangeInputStart(boolean a1) { IRangeInputStartSetRange(a1, null); }
    public void IRangeInputStartSetRange(boolean a1, String a2) {
        if (!isSheet()) return;
        int[] r = rangeCells(a2), t = tableAt(mSelection[0], mSelection[1]);
        if (r == null) r = t != null ? t : new int[] {Math.min(mSelection[0], mSelection[2]), Math.min(mSelection[1], mSelection[3]), Math.max(mSelection[0], mSelection[2]), Math.max(mSelection[1], mSelection[3])};
        mRangeInput = true;
        select(r[0], r[1], r[2], r[3]);
        rangeInputDragged();
    }
    public void IRangeInputStop() {
        if (!mRangeInput) return;
        mRangeInput = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null) mSheetListener.onSheetDateRangeInputRect(0, null, null);
            }
        });
    }
    private void rangeInputDragged() {
        final EV.RANGE r = selection();
        final String text = "=" + rangeName(r);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetListener != null) {
                    mSheetListener.onSetRangeInputFieldText(text);
                    mSheetListener.onSheetDateRangeInputRect(1, new int[] {r.nLeft, r.nTop, r.nLeft, r.nTop}, new int[] {r.nRight, r.nBottom, r.nRight, r.nBottom});
                }
                if (mDrawListener != null) mDrawListener.onDrawBitmap(284, 0, 0, 0, null);
            }
        });
    }
    /** A range's cells (first row, column, last row, column) from its text (A1, $B$3:$D$10, =Sheet1!B3:D10), or null. */
    private static int[] rangeCells(String text) {
        Matcher m = Pattern.compile("=?(?:.*!)?\\$?([A-Z]+)\\$?(\\d+)(?::\\$?([A-Z]+)\\$?(\\d+))?").matcher(text == null ? "" : text.trim().toUpperCase());
        if (!m.matches()) return null;
        int row1 = Integer.parseInt(m.group(2)) - 1, col1 = columnIndex(m.group(1));
        int row2 = m.group(4) == null ? row1 : Integer.parseInt(m.group(4)) - 1, col2 = m.group(3) == null ? col1 : columnIndex(m.group(3));
        return row1 < 0 || row2 < 0 ? null : new int[] {Math.min(row1, row2), Math.min(col1, col2), Math.max(row1, row2), Math.max(col1, col2)};
    }
    private static int columnIndex(String letters) {
        int col = 0;
        for (char c : letters.toCharArray()) col = col * 26 + c - 'A' + 1;
        return col - 1;
    }
    public void IRedoUndo(int a1) { }
    public void IReDraw() { }
    public void IRemoveAllPDFAnnotationForSlide(int a1) { }
    public void IRemovePDFAnnotation(long a1) { }
    public void IRemovePDFAnnotations(long[] a1, int a2) { }
    public void IReplaceWrongSpell(String a1, String a2) { }
    /**
     * The shown sheet's table takes the range's cells, keeping its style and flags (one table per sheet: the caller's
     * table number, a1, picks nothing more); a range not starting at its header row, or none, is refused (onSheetResizeTable(0)).
     */
    public void IResizeTable(int a1, String a2) {
        if (!isSheet()) return;
        int[] t = mSheetTables.get(mSheet), r = rangeCells(a2);
        if (t == null || r == null || r[0] != t[0]) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSheetListener != null) mSheetListener.onSheetResizeTable(0);
                }
            });
            return;
        }
        System.arraycopy(r, 0, t, 0, 4);
        current().modified = true;
    }
    public void IScroll(int a1, int a2, int a3, int a4, int a5) { }
    public void ISearchStop() { }
    /** With an object selected, every object is selected: reported over them all, with their count. */
    public void ISelectAll() {
        Document doc = current();
        if (doc.object == 0 || doc.selected != doc.object) return;
        Rect all = new Rect(doc.place);
        for (android.util.Pair<Integer, Rect> object : doc.earlier) all.union(object.second);
        final EV.EDITOR_OBJECT_POINTARRAY object = objectPoints(doc.object, range(all));
        object.nMultiObj = doc.earlier.size() + 1;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) mViewListener.onObjectPoints(object);
            }
        });
    }
    public void ISelectAnimationMode(boolean a1) { }
    public void ISetAppInfo(Context a1, boolean a2, int a3, int a4) { }
    public void ISetAutofilterButtonConfigurationEx(String[] a1) { }
    public void ISetCellProperty(int a1, int a2, int a3, long a4, int a5, boolean a6) { }
    public void ISetChartBorder(int a1, boolean a2, boolean a3) { }
    public int ISetCroppingMode(int a1, int a2) { return 0; }
    public void ISetDocAuthor(String a1) { }
    public void ISetDocumentPassword(String a1, Object a2) { }
    public void ISetFillColor(int a1) { }
    public void ISetFontAttribute(EV.FONT_INFO info) { current().font = info.fontAtt; }
    public void ISetFontStyle(int a1) { }
    public void ISetForceDocumentModified(boolean a1) { }
    public void ISetFormCopyPaste(int a1, int a2) { }
    public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA a1) { }
    public void ISetFrameGroup(int a1) { }
    public void ISetGuides(boolean a1) { }
    public void ISetHeaderFooterNavigation(int a1) { }
    public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION a1) { }
    public void ISetHeaderFooterTemplate(int a1, int a2, int a3) { }
    public void ISetHeapSize(int a1) { }
    public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR a1) { current().link = a1; }
    public void ISetInfraPenDrawMode(int a1) { mPenDrawMode = a1; }
    public void ISetInfraPenShow(boolean a1) { mPenShown = a1; }
    public void ISetInfraPenShow(int a1, int a2) { mPenShown = a1 == 1; }
    public void ISetInsertPlaceHolderType(int a1, int a2, int a3, int a4, int a5) { }
    public void ISetLocale(int a1) { }
    public void ISetMasterLayoutFunc(int a1, int a2) { }
    public void ISetMasterLayoutMode() { }
    public void ISetMediaInfo(EV.MEDIA_INFO a1) { }
    public void ISetMemoIconSize(int a1) { }
    public void ISetMultiObjectAlign(int a1, int a2) { }
    public void ISetMultiSelect(int a1) { }
    public void ISetObjDelete() { }
    public void ISetObjPos(int a1) { }
    public void ISetObjResize(int a1, int a2) { }
    public void ISetPageBreakEvent(int a1) { }
    public void ISetPageMode(int a1) { }
    public void ISetPaperInfo(int a1, EV.PAPER_INFO a2) { current().paper = a2; }
    public void ISetParaAttribute(EV.PARAATT_INFO a1) { }
    public void ISetPDFListWidgetAnnotation(long a1, int a2) { }
    public void ISetPDFWidgetOnOff(boolean a1) { }
    public void ISetPenColor(int a1) { }
    public void ISetPenColor(int a1, int a2, int a3) { }
    public void ISetPenMode(int a1, boolean a2) { mPenMode = a1; }
    public void ISetPenPosition(int[] a1, int[] a2, int[] a3, int[] a4, int a5) { }
    public void ISetPenSize(int a1) { }
    public void ISetPenTransparency(int a1) { }
    public void ISetPPTSlideGLSync(boolean a1) { }
    public void ISetPrintEx(EV.PRINT_INFO a1) { }
    public void ISetPrintMode() { }
    public void ISetProperties(EV.PROPERTIES a1) { }
    public void ISetReadingHighlight(String a1, int a2, int a3, boolean a4, boolean a5, boolean a6) { }
    public void ISetRefNote(int a1, int a2) { }
    public void ISetResetUndoData() { }
    public void ISetReviewerShowState(int[] a1, int a2) { }
    public void ISetRevisionState(int a1, int a2) { }
    public void ISetScreenMode(int a1) { }
    public void ISetShadowStyle(int a1) { }
    public void ISetShapeProperty(int a1, boolean a2, EV.SHAPE_PROPERTY a3) {
        if ((a1 & 4) != 0) current().lineColor = a3.shapeLineColorInfo;
        if ((a1 & 8) != 0) current().lineStyle = a3.shapeLineStyleInfo;
    }
    /**
     * Edit option 1 adds the rule handed in; 2 replaces the rules with the list handed in; 3 removes them all; 4 removes
     * those whose cells meet the target range handed in (the selection). A rule is over the cells its range text names
     * (the scope Manage rules shows and changes, as range input reports it: =$B$2:$D$7), else those of its target range,
     * which then name it.
     */
    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a1) {
        if (a1.nEditOption == 2 || a1.nEditOption == 3) mSheetRules.get(mSheet).clear();
        EV.RANGE d = a1.nEditOption == 4 ? a1.pCFList[0].tCFtargetRuleRange : null;
        if (d != null) mSheetRules.get(mSheet).removeIf(rule -> { EV.RANGE r = rule.tCFtargetRuleRange;
            return r.nRow1 <= d.nRow2 && d.nRow1 <= r.nRow2 && r.nCol1 <= d.nCol2 && d.nCol1 <= r.nCol2; });
        if (a1.nEditOption == 1 || a1.nEditOption == 2) for (int i = 0; i < a1.nCfListSize; i++) {
            EV.SHEET_EDIT_C_F rule = a1.pCFList[i];
            EV.RANGE r = rule.tCFtargetRuleRange;
            int[] cells = rangeCells(rule.pRangeText);
            if (cells != null) fill(r, cells[0], cells[1], cells[2], cells[3]);
            rule.pRangeText = "=" + rangeName(r);
            mSheetRules.get(mSheet).add(rule);
        }
    }
    public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a1) { current().link = a1; }
    public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a1) { }
    public void ISetSlideAnimation(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) { }
    public void ISetSlideAnimation(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15) { }
    public void ISetSlideAnimationAdd(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) { addAnimation(); }
    public void ISetSlideAnimationAdd(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15) { addAnimation(); }

    /** The selected object gets one more animation (the stand-in keeps their count, not their effects). */
    private void addAnimation() {
        current().animations++;
        current().modified = true;
    }

    public void ISetSlideAnimationDelete(int a1) { }
    public void ISetSlideAnimationFrameSelect(int a1) { }
    public void ISetSlideAnimationMove(int a1, int a2) { }
    /** Plays an animation preview: it draws nothing, so it reports at once that it ran and that its timer stopped. */
    public void ISetSlideAnimationPreview(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, long a14) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvListener.PptEditorListener ppt = mPptEditorListener;
                if (ppt == null) return;
                ppt.OnPptSlideAnimationPreview();
                ppt.OnPPTPreviewTimerStop();
            }
        });
    }
    /** The shown slide's background. */
    public void ISetSlideBackgroundColor(int colour) { slide(current().page).background = colour; current().modified = true; }
    public void ISetSlideHide(int page, boolean hide) { if (slide(page) != null) slide(page).hidden = hide; current().modified = true; }
    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a1) { }
    public void ISetSummaryData(int a1, Object a2, String a3, String a4) { }
    public void ISetTableAtt(EV.TABLE_ATT a1) { }
    /** The style and flags (TableStylePanel's) of the sheet's table at the active cell; flag 2, the totals row, adds the row below the table to it (or takes it off). */
    public void ISetTableInfo(int a1, String a2, int a3, int a4) {
        int[] t = tableAt(mSelection[0], mSelection[1]);
        if (t == null) return;
        t[2] += ((a4 & 2) - (t[5] & 2)) / 2;
        t[4] = a3;
        t[5] = a4;
        current().modified = true;
    }
    public void ISetTableProperty(int a1, int a2, int a3, int a4, long a5, long a6, int a7, boolean a8) { }
    public void ISetTableSelection(int a1, int a2) { }
    public void ISetTableStyleInfo(int a1, int a2, int a3) { }
    public void ISetTempPath(String a1, long a2) { }
    public void ISetTextFlow(int a1, int a2, int a3) { }
    public void ISetTextWrapType(int a1) { }
    public void ISetTrackChangesMode(boolean a1, int a2) { }
    public void ISetTrackMarkupShowState(boolean a1, int a2) { }
    public void ISetViewMode(int a1) { }
    public void ISetViewTogether(boolean a1, boolean a2) { }
    public void ISetWatermark(EV.WATERMARK a1) { current().watermark = a1; }
    public void ISetWebMode() { }
    public void ISetWordBackgroundColor(EV.SHAPE_FILL a1) { }
    public void ISetWordBorder(EV.WORDBORDER a1) { }
    public void ISetZipPassword(String a1, String a2) { }
    public void ISheetCalculateNow() { }
    public int ISheetClear(int a1) { return 0; }
    public void ISheetDataValidationAnswerError(short a1) { }
    public void ISheetDataValidationDropDownInput(String a1) { }
    public void ISheetDeleteCommentText() { if (isSheet()) mSheetComments.get(mSheet).remove(cell(mSelection[0], mSelection[1])); }
    public void ISheetDrawFormulaRange(boolean a1, boolean a2) { }
    public void ISheetEdit(int a1, String a2, int a3, int a4, int a5, int a6, int a7) { sheetEdit(a1, a2, a3); }
    public void ISheetFilter() { }
    public void ISheetFilterCommand(int a1, int a2, boolean a3, String[] a4, int a5) { }
    public boolean ISheetFilterIsRunning() { return false; }
    public boolean ISheetFilterStateIsChangedByCommand() { return false; }
    public void ISheetFindReplace(String a1, String a2, int a3) { }
    public void ISheetFixFrame() { }
    public void ISheetFocus() { sheetFocus(); }
    public void ISheetFormat(EV.SHEET_FORMAT a1) { }
    public void ISheetFunction(int a1) { }
    public int ISheetGetColumnDefaultWidth() { return 0; }
    public int ISheetGetPrintTotalPage(int a1) { return 0; }
    public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a1) { return false; }
    public String ISheetGetTextBoxText() { return ""; }
    public void ISheetGoToCell(String a1, boolean a2) { }
    public void ISheetHideShowOutlineGroup(int a1, int a2, int a3, boolean a4, boolean a5) { }
    public void ISheetHyperLinkRun() { }
    public void ISheetInputField(int a1) { sheetInputField(a1); }
    public void ISheetInsertCell(int a1, int a2) { }
    public void ISheetInsertColumns(int a1, int a2, int a3) { }
    /** The active cell's comment becomes the text (none when it is empty). */
    public void ISheetInsertCommentText(String a1) {
        if (!isSheet()) return;
        if (a1 == null || a1.isEmpty()) ISheetDeleteCommentText();
        else mSheetComments.get(mSheet).put(cell(mSelection[0], mSelection[1]), a1);
    }
    public void ISheetInsertRows(int a1, int a2, int a3) { }
    public boolean ISheetIsExistFilterState() { return false; }
    public boolean ISheetIsObjClicked() { return false; }
    public boolean ISheetIsTextBox() { return false; }
    public boolean ISheetIsWholeCols() { return false; }
    public boolean ISheetIsWholeRows() { return false; }
    public void ISheetMerge() { }
    public void ISheetRemoveHyperlink(short a1) { }
    public void ISheetSetAlignment(int a1, int a2, int a3, boolean a4) { }
    public void ISheetSetAutoFormula(int a1) { }
    public void ISheetSetColor(long a1, boolean a2) { }
    public void ISheetSetColumnDefaultWidth(int a1) { }
    public void ISheetSetFormulaRangeColor(int[] a1) { }
    public void ISheetSetRowColSize(int a1, int a2, int a3) { }
    public void ISheetSetTextboxEditMode(int a1) { }
    public void ISheetSetTextboxText(String a1, int a2) { }
    public void ISheetShowHideRowCol(int a1, int a2, int a3) { }
    public void ISheetSortExtend(EV.SORTING_INFO a1) { }
    /** The function of the list (TotalsRowPopup: none, average, count, count numbers, max, min, sum, stddev, var) for the active totals row cell: its column's SUBTOTAL. */
    public void ISheetTableTotalsRow(int a1) {
        int[] t = totalsRowTable();
        if (t == null || a1 < 0 || a1 >= TOTALS.length) return;
        String col = column(mSelection[1]);
        if (a1 == 0) cells().remove(cell(t[2], mSelection[1]));
        else cells().put(cell(t[2], mSelection[1]), "=SUBTOTAL(" + TOTALS[a1] + "," + col + (t[0] + 2) + ":" + col + t[2] + ")");
        current().modified = true;
        reportSelection();
    }
    public void ISheetWrap(boolean a1) { }
    public boolean IsLassoViewMode_Editor() { return false; }
    /**
     * Slide management on page a2: 0 duplicates it, 1 inserts a slide on layout a5 of master a4 after it, 2 deletes it,
     * 6 puts it on layout a5 of master a4, 7 copies and 8 cuts it (or pages a4 to a5), 9 pastes what was copied or cut
     * after it. Each slide added is reported to the slide editor, which adds it after its selected slide.
     */
    public void ISlideManage(int type, int page, int a3, int a4, int a5, EV.PPTSLIDE_PAGE_LIST a6) {
        Document doc = current();
        if (doc.path == null || slide(page) == null) return;
        List<Slide> added = new ArrayList<>();
        if (type == 0) added.add(slide(page).copy());
        else if (type == 1) added.add(new Slide(a4, a5));
        else if (type == 2) doc.pages.remove(page - 1);
        else if (type == 6) { slide(page).master = a4; slide(page).layout = a5; }
        else if (type == 7 || type == 8) {
            List<Slide> range = doc.pages.subList(a4 > 0 ? a4 - 1 : page - 1, a4 > 0 ? a5 : page);
            mSlideClipboard.clear();
            for (Slide slide : range) mSlideClipboard.add(slide.copy());
            if (type == 8) range.clear();
        } else if (type == 9) for (Slide slide : mSlideClipboard) added.add(slide.copy());
        else return;
        doc.pages.addAll(Math.min(page, doc.pages.size()), added);
        doc.page = Math.min(doc.page, doc.pages.size());
        doc.modified = true;
        for (int i = 0; i < added.size(); i++) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPptEditorListener != null) mPptEditorListener.OnPptSlideexInsert();
                }
            });
        }
    }

    /** The slide of that number, null past the deck's ends. */
    private Slide slide(int page) {
        List<Slide> pages = current().pages;
        return page >= 1 && page <= pages.size() ? pages.get(page - 1) : null;
    }
    public void ISlideNoteInput(int a1, String a2, int a3) { }
    public int ISlideObjStartEx(int a1, int a2, float a3, int a4) { return 0; }
    public void ISlideShowContinue() { }
    public void ISlideShowEnd(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void ISlideShowPlay(int type) { ISlideShowPlay(type, 0, -1, false); }
    /** Type 1 goes to the previous page, 2 to the next (from the last page it ends the show), 3 the first, 4 the last, 5 page a2. */
    public void ISlideShowPlay(int type, int a2, int a3, boolean a4) {
        final Document doc = current();
        if (type == 2 && doc.page >= doc.pages.size()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewListener != null) mViewListener.onCoreNotify(14);
                }
            });
            return;
        }
        int page = type == 1 ? doc.page - 1 : type == 2 ? doc.page + 1 : type == 3 ? 1 : type == 4 ? doc.pages.size() : type == 5 ? a2 : doc.page;
        doc.page = Math.max(1, Math.min(doc.pages.size(), page));
        redraw();
    }
    public void ISlideShowPlayAsync(int a1, int a2, int a3, boolean a4) { }
    public void ISlideShowStart(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void ISpellCheckScreen(boolean a1) { }
    public void ISpellCheckWrongList(String[] a1, int[] a2, int[] a3, int[] a4, int[] a5, int[] a6, int[] a7, int[] a8, int a9, int a10) { }
    public boolean IsPenDrawFrameShow() { return mPenShown; }
    public int IsStartOfSentence_Editor() { return 0; }
    public void IStopFlicking() { }
    public void IStopSlideEffect() { }
    public void IStopSlideEffect(int a1) { }
    public int IsWebMode() { return 0; }
    public void setFocusActiveCell(boolean a1) { }
    public void setUseExtBitmap(boolean a1) { }
}
