/*
 * Draws the editing overlay for whatever the document engine reports as selected, and hit-tests
 * touches against it. The overlay covers spreadsheet cell marks, shape frames with resize and
 * rotation handles, text selection highlights, line end points, multi-object frames, pen frames,
 * polygon points and the caret. onObjectPoints maps the engine's object type to a mode kept in
 * dragState.width and copies the geometry into per-mode holders. drawObjects switches on that mode
 * for each frame. onTouchDown stores the held handle in dragState.height, and the draw methods
 * read it to pick pressed bitmaps.
 */
package com.privenex.office.docview.editobject;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import app.config.FileUtils;
import app.log.AppLog;
import app.share.DocTypeBase;
import app.util.DisplayUtil;

import com.privenex.common.toast.ToastHelper;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.theme.RectangleControlSet;
import com.privenex.office.docview.theme.SheetSet;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.docview.theme.ThemeManager;
import com.privenex.office.docview.theme.TouchScaleSet;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.StringRes;

/**
 * Selection state lives in holder objects (dragState, rectControl, gestureState, textSelection,
 * pointerState, objectInfo, selectionHandles, toggleFlags) that onObjectPoints, updateCaret and
 * onTouchDown write and the draw and hit-test methods read. No method here synchronizes on that
 * state. Only the reads of the surface view's private bitmap are done under its bitmapLock. As the
 * ToggleListener, the class receives onFlagChanged, which can suppress most handle drawing.
 */
public class EditObjectView extends DocViewBase implements ToggleListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE
{
	/**
	 * Mode set by the host through setViewMode, 4 at construction. The code here tests 1, 2, 3 and
	 * 5. With 3, drawObjects calls onStateChanged(0). With 2, sheet resize handles are hidden.
	 * With 5, text ranges and handle gating change. With 1, hitRect ignores type 4.
	 */
	protected int viewMode;
	/**
	 * Set through onFlagChanged. When true, drawObjects skips modes 1 to 5, but pen mode 6, pen
	 * group mode 7 and the polygon points are still drawn.
	 */
	protected boolean drawSuppressed;
	/**
	 * Only tested for null together with headerSizes. Cell marks are drawn when either is null or
	 * when getOffsetX2() is not positive.
	 */
	protected int[] scrollOffsets;
	/**
	 * Set by setHeaderSizes and only null-checked. drawTextMarks uses its own local array from
	 * getHeaderSizes, which shadows this field there.
	 */
	protected int[] headerSizes;
	/**
	 * drawObjects draws the more button only when this is greater than zero.
	 */
	protected int offsetY;
	/**
	 * Separate from getOffsetX, which reports dragState.offsetX. This value is read only through
	 * getOffsetX2.
	 */
	protected int offsetX;
	/**
	 * Four ints: left, top, right, bottom. The caller supplies left and top, and drawMoreButton
	 * writes right and bottom from the bitmap size, so isInMoreButton sees the full bounds only
	 * after the first draw.
	 */
	protected int[] moreButtonBounds;
	boolean moreButtonPressed;
	/**
	 * True while updateCaret last received caret info. onObjectPoints clears it when an editable
	 * object is selected.
	 */
	private boolean caretVisible;
	/**
	 * Distance in pixels from the top edge midpoint up to the rotation handle, before rotation. It
	 * is picked by screen density in the constructor.
	 */
	private int handleOffset;
	public Rect selectionRect;
	/**
	 * Last press position, or (-1,-1) once released. isTouchHit and canStartEdit test against it.
	 */
	private Point touchPoint;
	/**
	 * Loaded lazily by drawLineHandles and loaded again if the bitmap was recycled.
	 */
	private Bitmap magneticBitmap;
	/**
	 * onObjectPoints gives it the cell-selection rectangle, and notifyChange starts rect tracking
	 * with the same corners.
	 */
	private RectChangeNotifier textMarkHelper;
	/**
	 * Number of polygon points for object type 112. Reads into textSelection.buffer use twice this
	 * many shorts.
	 */
	private int polygonPointCount;
	/**
	 * Created lazily by getThemeBitmaps.
	 */
	private ThemeBitmaps themeBitmaps;

	/**
	 * Builds the state holders and measures theme bitmaps once, so that later layout and hit-test
	 * math can use pixel sizes without loading bitmaps again.
	 */
	public EditObjectView(Context context, DocumentEditor editor, DocSurfaceView surfaceView)
	{
		super(context, editor, surfaceView);
		// (-1,-1) means no press is in progress, which keeps it outside any real object rectangle
		// for canStartEdit and isTouchHit.
		this.touchPoint = new Point(-1, -1);
		this.viewMode = 4;
		this.selectionRect = null;
		this.caretVisible = false;
		this.scrollOffsets = null;
		this.headerSizes = null;
		this.offsetX = 0;
		this.moreButtonBounds = null;
		this.offsetY = 0;
		this.moreButtonPressed = false;
		this.textMarkHelper = new RectChangeNotifier();
		final Resources resources = context.getResources();
		// The holders are fields declared by the base class. They must exist before onObjectPoints
		// or any draw call. Each is created once here, and clearEditState later resets them in
		// place rather than replacing them.
		this.dragState = new DragState();
		this.textSelection = new TextSelectionInfo();
		final Bitmap markBitmap = ThemeManager.getInstance().getBitmap(resources, TextSelectionSet.TEXT_SELECTION_THEME.SELECTION_BAR);
		// count holds the selection bar width. onObjectPoints and updateCaret use it as the
		// overlap between a handle bitmap and the text edge, and onTouchDown uses it to place
		// handle hit boxes.
		this.textSelection.count = markBitmap.getWidth();
		final Bitmap startTopBitmap = ThemeManager.getInstance().getBitmap(resources, TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_NORMAL);
		// anchor holds the start handle's width in x and height in y. For sideways handles,
		// onObjectPoints swaps the roles of the two values.
		this.textSelection.anchor.x = startTopBitmap.getWidth();
		this.textSelection.anchor.y = startTopBitmap.getHeight();
		this.rectControl = new RectangleControlRenderer();
		final Bitmap scaleBitmap = this.getThemeBitmaps().getScaleNormal(resources);
		// pivot holds the scale handle size. Halved, it centres corner and rotation bitmaps on a
		// handle point. Halved plus 5, it is the shape hit radius in onTouchDown.
		this.rectControl.pivot.x = scaleBitmap.getWidth();
		this.rectControl.pivot.y = scaleBitmap.getHeight();
		(this.pointerState = new PointerState()).threshold = this.rectControl.pivot.x;
		this.gestureState = new GestureState();
		final Bitmap selectionBitmap = this.getThemeBitmaps().getSelectionNormal(resources);
		// Half the selection bitmap width. It centres cell handles and widens the cell rectangle
		// in isInObjectBounds.
		this.gestureState.mode = selectionBitmap.getWidth() / 2;
		final Bitmap sheetWidthBitmap = this.getThemeBitmaps().getSheetWidthNormal(resources);
		// Half the sheet-width bitmap width. It centres the sheet width and height handles in
		// drawTextMarks.
		this.gestureState.count = sheetWidthBitmap.getWidth() / 2;
		this.toggleFlags = new ToggleFlags();
		this.objectInfo = new ObjectGroupInfo();
		this.selectionHandles = new SelectionHandleState();
		final Bitmap circleBitmap = ThemeManager.getInstance().getBitmap(resources, TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL);
		// Caret handle bitmap size. updateCaret uses it to lay out the caret's touch bounds.
		this.selectionHandles.position.x = circleBitmap.getWidth();
		this.selectionHandles.position.y = circleBitmap.getHeight();
		// The rotation-handle gap depends on density: 480 dpi gives 90 px, 160 dpi gives 25 px,
		// and any other density gives 55 px.
		if (DisplayUtil.getDensityDpi(this.context) == 480)
		{
			this.handleOffset = 90;
		}
		else if (DisplayUtil.getDensityDpi(this.context) == 160)
		{
			this.handleOffset = 25;
		}
		else
		{
			this.handleOffset = 55;
		}
	}

	/**
	 * The constructor calls this, so an override in a subclass runs before that subclass's own
	 * field initialisers have run.
	 */
	protected ThemeBitmaps getThemeBitmaps()
	{
		if (this.themeBitmaps == null)
		{
			this.themeBitmaps = new ThemeBitmaps();
		}
		return this.themeBitmaps;
	}

	/**
	 * Draws the overlay for the current mode, and then the caret and the more button on top. It
	 * returns false on every path.
	 */
	public boolean drawObjects(final Canvas canvas, final DocSurfaceView surfaceView)
	{
		// onStateChanged is empty in this class, so this call does something only in a subclass
		// that overrides it.
		if (this.viewMode == 3)
		{
			this.onStateChanged(0);
		}
		Rect clipBounds = null;
		// When the engine enables clipping, the canvas is saved and clipped to the clip rectangle
		// from onObjectPoints. A non-null clipBounds then marks that the save must be restored.
		// The caret is drawn inside the clip and the more button after the restore.
		if (this.dragState.locked)
		{
			clipBounds = canvas.getClipBounds();
			canvas.save();
			canvas.clipRect(this.dragState.pivot.x, this.dragState.pivot.y, this.dragState.clipEnd.x, this.dragState.clipEnd.y);
		}
		final Resources resources = this.context.getResources();
		switch (this.dragState.width)
		{
		case 1:
		{
			// Cell marks are drawn only when drawing is not suppressed and either the header or
			// scroll info is unset or getOffsetX2() is zero or less. For example, with both arrays
			// set and an offset of 3, the marks are skipped.
			if (!this.drawSuppressed && (this.headerSizes == null || this.scrollOffsets == null || this.getOffsetX2() <= 0))
			{
				this.drawTextMarks(canvas, resources, surfaceView);
			}
			break;
		}
		case 2:
		{
			if (!this.drawSuppressed)
			{
				this.drawShapeHandles(canvas, resources);
			}
			break;
		}
		case 3:
		{
			if (!this.drawSuppressed)
			{
				this.drawSelectionRects(canvas, resources, surfaceView);
			}
			break;
		}
		case 4:
		{
			if (!this.drawSuppressed)
			{
				this.drawLineHandles(canvas, resources);
			}
			break;
		}
		case 5:
		{
			if (!this.drawSuppressed)
			{
				this.drawMultiObjects(canvas, resources);
			}
			break;
		}
		// Pen mode and pen groups ignore drawSuppressed.
		case 6:
		{
			this.drawRectObject(canvas, resources);
			break;
		}
		case 7:
		{
			this.drawFrameHandles(canvas, resources);
			break;
		}
		default:
		{
			// Mode 0 with polygon type 112 draws the polygon points. Modes 0 and 9 draw nothing
			// else here.
			if (this.dragState.offsetX == 112)
			{
				this.drawPolygonAnnotation(canvas, resources);
			}
			break;
		}
		}
		// The caret needs both caretVisible and focus on the document view.
		if (this.caretVisible && this.docView.hasFocus())
		{
			this.drawCaret(canvas, resources);
		}
		if (clipBounds != null)
		{
			canvas.restore();
		}
		// The more button needs bounds, edit mode (not view mode) and a positive offsetY.
		if (this.moreButtonBounds != null && !this.isViewMode() && this.getOffsetY() > 0)
		{
			this.drawMoreButton(canvas, resources);
		}
		return false;
	}

	/**
	 * Drops the held handle and the body-drag flag but keeps all the geometry.
	 */
	public void resetSelection()
	{
		this.dragState.height = 0;
		this.rectControl.dragging = false;
	}

	/**
	 * Resets the holder that belongs to the current mode, then the shared holders. dragState is
	 * reset last because the switch reads its width first. Modes 6 and 7 have no case, so their
	 * holders keep their contents until onObjectPoints overwrites them.
	 */
	public void clearEditState()
	{
		switch (this.dragState.width)
		{
		case 1:
		{
			this.gestureState.reset();
			break;
		}
		case 2:
		{
			this.rectControl.reset();
			break;
		}
		case 3:
		{
			this.textSelection.reset();
			break;
		}
		case 4:
		{
			this.pointerState.reset();
			break;
		}
		case 5:
		{
			this.objectInfo.reset();
			break;
		}
		}
		this.selectionHandles.reset();
		this.dragState.reset();
		this.toggleFlags.reset();
	}

	/**
	 * Stores the flag that drawObjects checks before drawing modes 1 to 5.
	 */
	@Override
	public void onFlagChanged(final boolean drawSuppressed)
	{
		this.drawSuppressed = drawSuppressed;
	}

	/**
	 * For modes 5 and 7, returns the union of the objects' start/end rectangles. For other modes,
	 * or with no objects, it returns (0,0,0,0). Each start point is treated as the top-left and
	 * each end point as the bottom-right. For example, (10,10)-(50,40) and (30,5)-(80,20) give
	 * (10,5,80,40).
	 */
	public Rect getSelectionBounds()
	{
		final Rect rect = new Rect(0, 0, 0, 0);
		if (this.dragState.width == 5 || this.dragState.width == 7)
		{
			for (int i = 0; i < this.objectInfo.count; i++)
			{
				if (i == 0)
				{
					rect.set(this.objectInfo.objects[i].startPoint.x, this.objectInfo.objects[i].startPoint.y, this.objectInfo.objects[i].endPoint.x,
							this.objectInfo.objects[i].endPoint.y);
				}
				else
				{
					if (this.objectInfo.objects[i].startPoint.x < rect.left)
					{
						rect.left = this.objectInfo.objects[i].startPoint.x;
					}
					if (this.objectInfo.objects[i].startPoint.y < rect.top)
					{
						rect.top = this.objectInfo.objects[i].startPoint.y;
					}
					if (this.objectInfo.objects[i].endPoint.x > rect.right)
					{
						rect.right = this.objectInfo.objects[i].endPoint.x;
					}
					if (this.objectInfo.objects[i].endPoint.y > rect.bottom)
					{
						rect.bottom = this.objectInfo.objects[i].endPoint.y;
					}
				}
			}
		}
		return rect;
	}

	/**
	 * Returns the live holder, so a caller sees later updates and its own changes affect drawing.
	 */
	public TextSelectionInfo getTextMarkInfo()
	{
		return this.textSelection;
	}

	public Rect getSelectionRect()
	{
		return this.selectionRect;
	}

	/**
	 * lastHandle comes from nAnimationCount in onObjectPoints for modes 2, 4 and 6. In shape mode
	 * with a non-zero eEditing it is set to -1, so this returns false.
	 */
	public boolean hasAdjustHandles()
	{
		return this.rectControl != null && this.rectControl.lastHandle > 0;
	}

	public boolean isCaretVisible()
	{
		return this.caretVisible;
	}

	/**
	 * Returns the mode chosen by getObjectMode (or 5, 7 for groups), not the raw engine type.
	 */
	public int getObjectType()
	{
		return this.dragState.width;
	}

	/**
	 * Returns the nObjectEditInfo value copied by onObjectPoints.
	 */
	public int getObjectSubType()
	{
		return this.dragState.offsetY;
	}

	@Override
	public DragState getDragState()
	{
		return this.dragState;
	}

	/**
	 * Returns the eEditing value from the last point array, or 0 before any dragState exists.
	 */
	public int getEditing()
	{
		if (this.dragState != null)
		{
			return this.dragState.index;
		}
		return 0;
	}

	/**
	 * Returns the live sObjectSize point stored by onObjectPoints.
	 */
	public Point getObjectSize()
	{
		return this.dragState.center;
	}

	public RectangleControlRenderer getShapeInfo()
	{
		return this.rectControl;
	}

	/**
	 * Shapes report rectControl.selectedIndex, which is nEditingAngle when eEditing is 3. Lines
	 * report their nRotateAngle. A group reports the shared angle, or -1 when any member differs:
	 * angles 30, 30, 45 give -1. All other modes return 0. The group branch reads objects[0]
	 * before checking count, so it needs at least one entry.
	 */
	public int getRotateAngle()
	{
		if (this.dragState.width == 2)
		{
			return this.rectControl.selectedIndex;
		}
		if (this.dragState.width == 4)
		{
			return this.pointerState.mode;
		}
		if (this.dragState.width == 5)
		{
			int angle = this.objectInfo.objects[0].nRotateAngle;
			int i = 1;
			while (true)
			{
				if (i >= this.objectInfo.count)
				{
					return angle;
				}
				if (angle != this.objectInfo.objects[i].nRotateAngle)
				{
					break;
				}
				++i;
			}
			return -1;
		}
		return 0;
	}

	/**
	 * Takes the engine's description of the current selection and rebuilds all the derived state
	 * used for drawing and hit-testing. A null array clears the edit state.
	 */
	@Override
	public void onObjectPoints(final EV.EDITOR_OBJECT_POINTARRAY pointArray)
	{
		// In view mode 5, for a text selection whose mark rectangles are already stored, the
		// incoming range is replaced by the first rectangle's left/top and the last one's
		// right/bottom. With 3 rectangles, the end comes from buffer[10] and buffer[11]. The check
		// uses the mode left by the previous call, and it changes the caller's array.
		if (pointArray != null && this.textSelection != null && this.viewMode == 5 && this.dragState.width == 3 && this.textSelection.index > 0)
		{
			pointArray.ptObjRange.startPoint.x = this.textSelection.buffer[0];
			pointArray.ptObjRange.startPoint.y = this.textSelection.buffer[1];
			pointArray.ptObjRange.endPoint.x = this.textSelection.buffer[this.textSelection.index * 4 - 2];
			pointArray.ptObjRange.endPoint.y = this.textSelection.buffer[this.textSelection.index * 4 - 1];
			if (pointArray.ptObjRange.startMarkDirection != 6)
			{
				// Direction 0 falls into the default branches further down, so both handles take
				// the START_TOP and END_BOTTOM layouts.
				pointArray.ptObjRange.startMarkDirection = 0;
				pointArray.ptObjRange.endMarkDirection = 0;
			}
		}
		// Checked after the block above, which itself tests for null. Clearing here leaves the
		// caret state untouched.
		if (pointArray == null)
		{
			this.clearEditState();
			return;
		}
		// Only the low 12 bits identify the object. Higher bits carry flags, such as the 0x1000
		// tested for cell ranges.
		int n = pointArray.ptObjRange.nObjectType & 0xFFF;
		int n2 = this.getObjectMode(n);
		// Stored before the mode branches so that the mode 0 path also has it.
		this.dragState.offsetY = pointArray.ptObjRange.nObjectEditInfo;
		// More than one selected object, except for cell type 1, becomes group type 113. Pen
		// objects give frame-only mode 7 and everything else gives mode 5. For example, two shapes
		// give type 113 with mode 5.
		if (pointArray.nMultiObj > 1 && n != 1)
		{
			if (n2 == 6)
			{
				n = 113;
				n2 = 7;
			}
			else
			{
				n2 = 5;
				n = 113;
			}
		}
		// Mode 0 means no editable object. While the caret handle is held (height 1), the caret is
		// refreshed from the engine. Otherwise the state is cleared and the caret hidden.
		// dragState.width is not assigned on this path.
		if (n2 == 0)
		{
			if (this.caretVisible && this.dragState.height == 1)
			{
				this.updateCaret(EvInterface.getInterface().IGetCaretInfo_Editor());
			}
			else
			{
				this.clearEditState();
				this.updateCaret((EV.CARET_INFO)null);
			}
			this.dragState.offsetY = pointArray.ptObjRange.nObjectEditInfo;
			// This compares the unmasked type, so a 112 carrying flag bits does not match.
			if (pointArray.ptObjRange.nObjectType == 112)
			{
				this.dragState.offsetX = 112;
				this.polygonPointCount = pointArray.nObjPointCnt;
			}
			return;
		}
		// An editable object hides the caret. Its bounds stay stored until the next updateCaret.
		this.caretVisible = false;
		// Changing mode resets the previous mode's holder. Keeping the same mode lets the fields
		// below overwrite the existing data in place.
		if (this.dragState.width != n2)
		{
			this.clearEditState();
		}
		// Publishes the masked type, or 113 for groups, through DocTypeBase's static setter.
		DocTypeBase.setCurrentDocType(n);
		this.dragState.offsetX = n;
		this.dragState.width = n2;
		// origin and dragStart are the object range, corner and anchorPoint the editing range, and
		// pivot and clipEnd the clip rectangle. Line mode later replaces origin and dragStart with
		// a normalized box.
		this.dragState.origin.set(pointArray.ptObjRange.startPoint.x, pointArray.ptObjRange.startPoint.y);
		this.dragState.dragStart.set(pointArray.ptObjRange.endPoint.x, pointArray.ptObjRange.endPoint.y);
		this.dragState.center.set(pointArray.ptObjRange.sObjectSize.x, pointArray.ptObjRange.sObjectSize.y);
		this.dragState.index = pointArray.ptObjRange.eEditing;
		this.dragState.corner.set(pointArray.ptObjRange.ptEditingStart.x, pointArray.ptObjRange.ptEditingStart.y);
		this.dragState.anchorPoint.set(pointArray.ptObjRange.ptEditingEnd.x, pointArray.ptObjRange.ptEditingEnd.y);
		this.dragState.pivot.set(pointArray.ptObjRange.ptClipStart.x, pointArray.ptObjRange.ptClipStart.y);
		this.dragState.clipEnd.set(pointArray.ptObjRange.ptClipEnd.x, pointArray.ptObjRange.ptClipEnd.y);
		this.dragState.locked = (pointArray.ptObjRange.bClipEnabled != 0);
		this.dragState.mode = pointArray.ptObjRange.bGroupEnabled;
		// Each flag is true only when its attribute equals exactly 1. Any other value, including
		// 2, gives false.
		this.toggleFlags.setSizeChanged(pointArray.ptObjRange.GrapAtt.isDML == 1);
		this.toggleFlags.setRotating(pointArray.ptObjRange.GrapAtt.isSupport3D == 1);
		this.toggleFlags.onSizeChanged(pointArray.ptObjRange.GrapAtt.is2007DocxVML == 1);
		this.toggleFlags.setScaling(pointArray.ptObjRange.GrapAtt.isSupport3DBevel == 1);
		this.toggleFlags.setMoving(pointArray.ptObjRange.GrapAtt.is3D == 1);
		this.toggleFlags.setCropping(pointArray.ptObjRange.GrapAtt.is3DBevel == 1);
		this.toggleFlags.onScaling(pointArray.ptObjRange.GrapAtt.isSupportBgFillStyle == 1);
		this.toggleFlags.onRotating(pointArray.ptObjRange.GrapAtt.isSupportArtisticEffects == 1);
		this.toggleFlags.onMoving(pointArray.ptObjRange.GrapAtt.isSupportPerspectiveShadowForPPT == 1);
		this.toggleFlags.onCropping(pointArray.ptObjRange.GrapAtt.isSupportTxt3DRotate == 1);
		this.toggleFlags.setGuideShown(pointArray.ptObjRange.GrapAtt.isODTFrame == 1);
		switch (this.dragState.width)
		{
		case 1:
		{
			// Cell modes keep the range corners in anchor and startPoint, and give the same
			// rectangle to textMarkHelper.
			this.gestureState.anchor.set(this.dragState.origin.x, this.dragState.origin.y);
			this.gestureState.startPoint.set(this.dragState.dragStart.x, this.dragState.dragStart.y);
			this.textMarkHelper.setRect(this.gestureState.anchor, this.gestureState.startPoint);
			switch (this.dragState.offsetX)
			{
			case 48:
			case 64:
			{
				// a zero-length line is shifted so it stays visible
				if (this.dragState.origin.x == this.dragState.dragStart.x)
				{
					this.dragState.origin.x -= 2;
					this.dragState.dragStart.x -= 2;
				}
				if (this.dragState.origin.y == this.dragState.dragStart.y)
				{
					this.dragState.origin.y -= 2;
					this.dragState.dragStart.y -= 2;
				}
				// Copies again after the shift so the drawn line and the tracked rectangle use the
				// shifted values. For example, origin (100,50) and dragStart (100,90) both move to
				// x 98.
				this.gestureState.anchor.set(this.dragState.origin.x, this.dragState.origin.y);
				this.gestureState.startPoint.set(this.dragState.dragStart.x, this.dragState.dragStart.y);
				this.textMarkHelper.setRect(this.gestureState.anchor, this.gestureState.startPoint);
				break;
			}
			// These types copy the same corners again, with no shift.
			case 32:
			case 80:
			{
				this.gestureState.anchor.set(this.dragState.origin.x, this.dragState.origin.y);
				this.gestureState.startPoint.set(this.dragState.dragStart.x, this.dragState.dragStart.y);
				this.textMarkHelper.setRect(this.gestureState.anchor, this.gestureState.startPoint);
				break;
			}
			case 12:
			{
				// Type 12 keeps its handle position in currentPoint and type 11 keeps its in
				// endPoint. These are the fields drawTextMarks and onTouchDown read for those
				// types.
				this.gestureState.currentPoint.set(pointArray.ptObjPoint[0].point.x, pointArray.ptObjPoint[0].point.y);
				break;
			}
			case 11:
			{
				this.gestureState.endPoint.set(pointArray.ptObjPoint[0].point.x, pointArray.ptObjPoint[0].point.y);
				break;
			}
			case 2:
			{
				// For a range, lastPoint takes the range end corner. The two sizing handles come
				// from the first two object points, or go to (-100,-100), off screen, when the
				// engine supplies none.
				this.gestureState.lastPoint.set(this.gestureState.startPoint.x, this.gestureState.startPoint.y);
				if (pointArray.nObjPointCnt != 0)
				{
					this.gestureState.currentPoint.set(pointArray.ptObjPoint[0].point.x, pointArray.ptObjPoint[0].point.y);
				}
				else
				{
					this.gestureState.currentPoint.set(-100, -100);
				}
				if (pointArray.nObjPointCnt != 0)
				{
					this.gestureState.endPoint.set(pointArray.ptObjPoint[1].point.x, pointArray.ptObjPoint[1].point.y);
				}
				else
				{
					this.gestureState.endPoint.set(-100, -100);
				}
				// Flag bit 0x1000 preselects height 3, so the range handle at offset draws
				// pressed.
				if ((pointArray.ptObjRange.nObjectType & 0x1000) != 0x0)
				{
					this.dragState.height = 3;
				}
				// At most 600 rectangles are requested, 4 shorts each. For example, 700 becomes
				// 600 and asks for 2400 shorts, so gestureState.buffer must hold at least that
				// many. index keeps the count the engine returns, which bounds the drawing loop.
				int markingRectCount = pointArray.ptObjRange.nMarkingRectCount;
				if (markingRectCount > 0)
				{
					if (markingRectCount > 600)
					{
						markingRectCount = 600;
					}
					this.gestureState.index = EvInterface.getInterface().IGetCellMarkRectInfo(this.gestureState.buffer, markingRectCount * 4);
					break;
				}
				this.gestureState.index = 0;
				break;
			}
			case 1:
			{
				// A single cell keeps its handle at the range end in lastPoint and its start in
				// offset. A point type of 4 on either point sets both enabled and locked, which
				// switches drawTextMarks to the autofill bitmaps.
				this.gestureState.lastPoint.set(pointArray.ptObjRange.endPoint.x, pointArray.ptObjRange.endPoint.y);
				this.gestureState.offset.set(pointArray.ptObjRange.startPoint.x, pointArray.ptObjRange.startPoint.y);
				this.gestureState.dirty = pointArray.ptObjPoint[0].nObjectType == 9;
				this.gestureState.visible = pointArray.ptObjPoint[1].nObjectType == 6;
				if (pointArray.ptObjPoint[0].nObjectType != 4 && pointArray.ptObjPoint[1].nObjectType != 4)
				{
					this.gestureState.enabled = false;
					this.gestureState.locked = false;
					break;
				}
				this.gestureState.enabled = true;
				this.gestureState.locked = true;
				break;
			}
			}
			break;
		}
		case 4:
		{
			// Line mode keeps the endpoints unsorted, so direction is preserved for handle
			// drawing. origin and dragStart get the sorted box for hit tests. For example, start
			// (200,50) and end (100,150) give origin (100,50) and dragStart (200,150).
			this.pointerState.mode = pointArray.ptObjRange.nRotateAngle;
			final float min = Math.min(pointArray.ptObjRange.startPoint.x, pointArray.ptObjRange.endPoint.x);
			final float max = Math.max(pointArray.ptObjRange.startPoint.x, pointArray.ptObjRange.endPoint.x);
			final float min2 = Math.min(pointArray.ptObjRange.startPoint.y, pointArray.ptObjRange.endPoint.y);
			final float max2 = Math.max(pointArray.ptObjRange.startPoint.y, pointArray.ptObjRange.endPoint.y);
			final PointF startPoint = new PointF(pointArray.ptObjRange.startPoint.x, pointArray.ptObjRange.startPoint.y);
			final PointF endPoint = new PointF(pointArray.ptObjRange.endPoint.x, pointArray.ptObjRange.endPoint.y);
			new PointF((min + max) / 2.0f, (min2 + max2) / 2.0f);
			this.pointerState.startPoint.set((int)startPoint.x, (int)startPoint.y);
			this.pointerState.endPoint.set((int)endPoint.x, (int)endPoint.y);
			this.dragState.origin.set((int)min, (int)min2);
			this.dragState.dragStart.set((int)max, (int)max2);
			final float min3 = Math.min(pointArray.ptObjRange.ptEditingStart.x, pointArray.ptObjRange.ptEditingEnd.x);
			final float max3 = Math.max(pointArray.ptObjRange.ptEditingStart.x, pointArray.ptObjRange.ptEditingEnd.x);
			final float min4 = Math.min(pointArray.ptObjRange.ptEditingStart.y, pointArray.ptObjRange.ptEditingEnd.y);
			final float max4 = Math.max(pointArray.ptObjRange.ptEditingStart.y, pointArray.ptObjRange.ptEditingEnd.y);
			final PointF pointF = new PointF(pointArray.ptObjRange.ptEditingStart.x, pointArray.ptObjRange.ptEditingStart.y);
			final PointF pointF2 = new PointF(pointArray.ptObjRange.ptEditingEnd.x, pointArray.ptObjRange.ptEditingEnd.y);
			new PointF((min3 + max3) / 2.0f, (min4 + max4) / 2.0f);
			// The editing endpoints go into lastPoint and downPoint, which drawLineHandles uses
			// when eEditing is non-zero.
			this.pointerState.lastPoint.set((int)pointF.x, (int)pointF.y);
			this.pointerState.downPoint.set((int)pointF2.x, (int)pointF2.y);
			// All 20 smart-guide slots are copied whatever the count. activeHandle keeps the count
			// that drawSmartGuides loops over.
			this.rectControl.activeHandle = pointArray.nSmartGuidesCnt;
			for (int i = 0; i < 20; ++i)
			{
				this.rectControl.handleIds[i] = pointArray.ptSmartGuidesType[i].nSmartGuideType;
				this.rectControl.handlePoints[i].x = pointArray.ptSmartGuidesType[i].startPoint.x;
				this.rectControl.handlePoints[i].y = pointArray.ptSmartGuidesType[i].startPoint.y;
				this.rectControl.handleCenters[i].x = pointArray.ptSmartGuidesType[i].endPoint.x;
				this.rectControl.handleCenters[i].y = pointArray.ptSmartGuidesType[i].endPoint.y;
			}
			// Line adjust handles go into pointerState, while shapes keep theirs in
			// rectControl.gripPoints. The 10 slots are copied and adjustHandleCount bounds the
			// loops.
			this.pointerState.adjustHandleCount = pointArray.ptAdjustHandleCnt;
			for (int j = 0; j < 10; ++j)
			{
				this.pointerState.pointerPoints[j].x = pointArray.ptAdjustHandle[j].point.x;
				this.pointerState.pointerPoints[j].y = pointArray.ptAdjustHandle[j].point.y;
			}
			this.rectControl.lastX = pointArray.nAnimationOrderCnt;
			System.arraycopy(pointArray.ptAnimationOrder, 0, this.rectControl.gripIds, 0, 10);
			this.rectControl.lastHandle = pointArray.nAnimationCount;
			this.rectControl.pressedHandle = pointArray.ptObjRange.nFrameID;
			// Up to 10 connection points. A non-zero count makes drawLineHandles draw them and
			// skip updating pointerState.state.
			this.pointerState.connectionPointCount = pointArray.nConnectionPointCnt;
			for (int k = 0; k < 10; ++k)
			{
				this.pointerState.pointerStarts[k].x = pointArray.ptConnectionPoint[k].point.x;
				this.pointerState.pointerStarts[k].y = pointArray.ptConnectionPoint[k].point.y;
			}
			// A positive lock value makes drawLineHandles draw the magnetic bitmap at that end.
			this.pointerState.endPointLocked = pointArray.ptObjRange.nIsLineEndPointLock;
			this.pointerState.startPointLocked = pointArray.ptObjRange.nIsLineStartPointLock;
			break;
		}
		case 2:
		{
			// pivotIndex keeps the rotation-enabled flag. When it is 0, the rotation stem, the
			// rotation handle and a hit on handle 9 are all suppressed.
			this.rectControl.pivotIndex = pointArray.ptObjRange.bRotationEnabled;
			this.rectControl.pureImage = pointArray.ptObjRange.bPureImage;
			// eEditing picks the rectangle. 0 uses the object range with nRotateAngle. 1 and 2 use
			// the editing range with nRotateAngle. 3 uses the object range with nEditingAngle. Any
			// other value keeps the previous rectangle.
			if (this.dragState.index == 0)
			{
				this.rectControl.startPoint.set(this.dragState.origin.x, this.dragState.origin.y);
				this.rectControl.offset.set(this.dragState.dragStart.x, this.dragState.dragStart.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nRotateAngle;
			}
			else if (this.dragState.index == 1)
			{
				this.rectControl.startPoint.set(this.dragState.corner.x, this.dragState.corner.y);
				this.rectControl.offset.set(this.dragState.anchorPoint.x, this.dragState.anchorPoint.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nRotateAngle;
			}
			else if (this.dragState.index == 2)
			{
				this.rectControl.startPoint.set(this.dragState.corner.x, this.dragState.corner.y);
				this.rectControl.offset.set(this.dragState.anchorPoint.x, this.dragState.anchorPoint.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nRotateAngle;
			}
			else if (this.dragState.index == 3)
			{
				this.rectControl.startPoint.set(this.dragState.origin.x, this.dragState.origin.y);
				this.rectControl.offset.set(this.dragState.dragStart.x, this.dragState.dragStart.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nEditingAngle;
			}
			// The corners in order are top-left, top-right, bottom-right and bottom-left. pointF7
			// is the rotation handle, handleOffset pixels above the top edge midpoint.
			PointF pointF3 = new PointF(this.rectControl.startPoint.x, this.rectControl.startPoint.y);
			PointF pointF4 = new PointF(this.rectControl.offset.x, this.rectControl.startPoint.y);
			PointF pointF5 = new PointF(this.rectControl.offset.x, this.rectControl.offset.y);
			PointF pointF6 = new PointF(this.rectControl.startPoint.x, this.rectControl.offset.y);
			PointF pointF7 = new PointF((pointF3.x + pointF4.x) / 2.0f, pointF3.y - this.handleOffset);
			// Every point turns about the rectangle centre. For example, rectangle
			// (100,100)-(300,200) at 90 degrees has centre (200,150), and its top-left (100,100)
			// moves to (250,50).
			if (this.rectControl.selectedIndex != 0)
			{
				final PointF center = new PointF((pointF3.x + pointF4.x) / 2.0f, (pointF4.y + pointF5.y) / 2.0f);
				pointF3 = rotatePoint(pointF3, center, this.rectControl.selectedIndex);
				pointF4 = rotatePoint(pointF4, center, this.rectControl.selectedIndex);
				pointF5 = rotatePoint(pointF5, center, this.rectControl.selectedIndex);
				pointF6 = rotatePoint(pointF6, center, this.rectControl.selectedIndex);
				pointF7 = rotatePoint(pointF7, center, this.rectControl.selectedIndex);
			}
			// The edge midpoints come from the rotated corners, so they stay on the turned edges.
			final PointF pointF8 = new PointF((pointF3.x + pointF4.x) / 2.0f, (pointF3.y + pointF4.y) / 2.0f);
			final PointF pointF9 = new PointF((pointF4.x + pointF5.x) / 2.0f, (pointF4.y + pointF5.y) / 2.0f);
			final PointF pointF10 = new PointF((pointF5.x + pointF6.x) / 2.0f, (pointF5.y + pointF6.y) / 2.0f);
			final PointF pointF11 = new PointF((pointF6.x + pointF3.x) / 2.0f, (pointF6.y + pointF3.y) / 2.0f);
			// Slot 0 is not set here. Slots 1 to 4 hold the corners, 5 to 8 the top, right, bottom
			// and left midpoints, and 9 the rotation handle. Adding 0.5 before truncating rounds
			// positive values: 10.6 becomes 11, but -10.6 becomes -10.
			this.rectControl.handles[1].set((int)(pointF3.x + 0.5f), (int)(pointF3.y + 0.5f));
			this.rectControl.handles[2].set((int)(pointF4.x + 0.5f), (int)(pointF4.y + 0.5f));
			this.rectControl.handles[3].set((int)(pointF5.x + 0.5f), (int)(pointF5.y + 0.5f));
			this.rectControl.handles[4].set((int)(pointF6.x + 0.5f), (int)(pointF6.y + 0.5f));
			this.rectControl.handles[5].set((int)(pointF8.x + 0.5f), (int)(pointF8.y + 0.5f));
			this.rectControl.handles[6].set((int)(pointF9.x + 0.5f), (int)(pointF9.y + 0.5f));
			this.rectControl.handles[7].set((int)(pointF10.x + 0.5f), (int)(pointF10.y + 0.5f));
			this.rectControl.handles[8].set((int)(pointF11.x + 0.5f), (int)(pointF11.y + 0.5f));
			this.rectControl.handles[9].set((int)(pointF7.x + 0.5f), (int)(pointF7.y + 0.5f));
			this.rectControl.activeHandle = pointArray.nSmartGuidesCnt;
			for (int l = 0; l < 20; ++l)
			{
				this.rectControl.handleIds[l] = pointArray.ptSmartGuidesType[l].nSmartGuideType;
				this.rectControl.handlePoints[l].x = pointArray.ptSmartGuidesType[l].startPoint.x;
				this.rectControl.handlePoints[l].y = pointArray.ptSmartGuidesType[l].startPoint.y;
				this.rectControl.handleCenters[l].x = pointArray.ptSmartGuidesType[l].endPoint.x;
				this.rectControl.handleCenters[l].y = pointArray.ptSmartGuidesType[l].endPoint.y;
			}
			// Shape adjust handles are kept in hoverHandle and gripPoints. These are what
			// drawShapeHandles and onTouchDown read.
			this.rectControl.hoverHandle = pointArray.ptAdjustHandleCnt;
			for (int m = 0; m < 10; ++m)
			{
				this.rectControl.gripPoints[m].x = pointArray.ptAdjustHandle[m].point.x;
				this.rectControl.gripPoints[m].y = pointArray.ptAdjustHandle[m].point.y;
			}
			this.rectControl.lastX = pointArray.nAnimationOrderCnt;
			System.arraycopy(pointArray.ptAnimationOrder, 0, this.rectControl.gripIds, 0, 10);
			this.rectControl.lastHandle = pointArray.nAnimationCount;
			this.rectControl.pressedHandle = pointArray.ptObjRange.nFrameID;
			// While a sub-rectangle is edited, the grip count, lastX and lastHandle become -1. No
			// grips are then drawn or hit, and hasAdjustHandles returns false.
			if (this.dragState.index != 0)
			{
				this.rectControl.hoverHandle = -1;
				this.rectControl.lastX = -1;
				this.rectControl.lastHandle = -1;
			}
			break;
		}
		case 3:
		{
			// The start handle is placed by direction, where count is the bar width and anchor is
			// the handle size (w,h). By default the bounds are (x-w+count, y-h, x+count, y). For
			// example, w 40, h 50, count 4 at (100,200) gives (64,150,104,200). Directions 2, 3
			// and 4 swap w and h for sideways handles. Direction 6 sets the theme to NONE and
			// leaves the bounds as they were.
			final int x = pointArray.ptObjRange.startPoint.x;
			final int y = pointArray.ptObjRange.startPoint.y;
			if (pointArray.ptObjRange.startMarkDirection == 3)
			{
				this.textSelection.startBounds.set(x, y - this.textSelection.anchor.x + this.textSelection.count, x + this.textSelection.anchor.y, y + this.textSelection.count);
				this.textSelection.startNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
				this.textSelection.startPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
			}
			else if (pointArray.ptObjRange.startMarkDirection == 2)
			{
				this.textSelection.startBounds.set(x - this.textSelection.anchor.y, y - this.textSelection.count, x, y - this.textSelection.count + this.textSelection.anchor.x);
				this.textSelection.startNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_NORMAL;
				this.textSelection.startPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_PRESSED;
			}
			else if (pointArray.ptObjRange.startMarkDirection == 4)
			{
				this.textSelection.startBounds.set(x - this.textSelection.anchor.y, y - this.textSelection.anchor.x + this.textSelection.count, x, y + this.textSelection.count);
				this.textSelection.startNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_TOP_NORMAL;
				this.textSelection.startPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_TOP_PRESSED;
			}
			else if (pointArray.ptObjRange.startMarkDirection == 6)
			{
				this.textSelection.startPressedTheme = this.textSelection.startNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.NONE;
			}
			else
			{
				this.textSelection.startBounds.set(x - this.textSelection.anchor.x + this.textSelection.count, y - this.textSelection.anchor.y, x + this.textSelection.count, y);
				this.textSelection.startNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_NORMAL;
				this.textSelection.startPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_PRESSED;
			}
			// By default the end handle hangs below and to the right: (x2-count, y2, x2-count+w,
			// y2+h). For example, (300,220) gives (296,220,336,270).
			final int x2 = pointArray.ptObjRange.endPoint.x;
			final int y2 = pointArray.ptObjRange.endPoint.y;
			if (pointArray.ptObjRange.endMarkDirection == 2)
			{
				this.textSelection.endBounds.set(x2 - this.textSelection.anchor.y, y2 - this.textSelection.count, x2, y2 - this.textSelection.count + this.textSelection.anchor.x);
				this.textSelection.endNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_NORMAL;
				this.textSelection.endPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_PRESSED;
			}
			else if (pointArray.ptObjRange.endMarkDirection == 3)
			{
				this.textSelection.endBounds.set(x2, y2 - this.textSelection.anchor.x + this.textSelection.count, x2 + this.textSelection.anchor.y, y2 + this.textSelection.count);
				this.textSelection.endNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
				this.textSelection.endPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
			}
			else if (pointArray.ptObjRange.endMarkDirection == 5)
			{
				this.textSelection.endBounds.set(x2, y2 - this.textSelection.count, x2 + this.textSelection.anchor.y, y2 - this.textSelection.count + this.textSelection.anchor.x);
				this.textSelection.endNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_BOTTOM_NORMAL;
				this.textSelection.endPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_BOTTOM_PRESSED;
			}
			else if (pointArray.ptObjRange.endMarkDirection == 6)
			{
				this.textSelection.endPressedTheme = this.textSelection.endNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.NONE;
			}
			else
			{
				this.textSelection.endBounds.set(x2 - this.textSelection.count, y2, x2 - this.textSelection.count + this.textSelection.anchor.x, y2 + this.textSelection.anchor.y);
				this.textSelection.endNormalTheme = TextSelectionSet.TEXT_SELECTION_THEME.END_BOTTOM_NORMAL;
				this.textSelection.endPressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.END_BOTTOM_PRESSED;
			}
			// In view mode 5 the handles are disabled by a range type of 0. Otherwise the first
			// point's type decides. This code only clears enabled and never sets it back to true.
			if (this.viewMode == 5)
			{
				if (pointArray.ptObjRange.nObjectType == 0)
				{
					this.textSelection.enabled = false;
				}
			}
			else if (pointArray.ptObjPoint[0].nObjectType == 0)
			{
				this.textSelection.enabled = false;
			}
			// Text selections are capped at 300 rectangles, which is 1200 shorts in
			// textSelection.buffer.
			int markingRectCount = pointArray.ptObjRange.nMarkingRectCount;
			if (markingRectCount > 0)
			{
				if (markingRectCount > 300)
				{
					markingRectCount = 300;
				}
				this.textSelection.index = EvInterface.getInterface().IGetTextMarkRectInfo(this.textSelection.buffer, markingRectCount * 4);
				break;
			}
			this.textSelection.index = 0;
			break;
		}
		case 5:
		case 7:
		{
			// objectInfo.width keeps eEditing, which drawMultiObjects uses to pick the rectangle,
			// the angle and the pressed bitmaps. The objects array is replaced by the engine's
			// array.
			this.objectInfo.count = pointArray.nMultiObj;
			this.objectInfo.width = pointArray.ptObjRange.eEditing;
			this.objectInfo.objects = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
			break;
		}
		case 6:
		{
			// The coordinate log runs before startPoint is updated, so it prints the previous
			// position.
			AppLog.logMessage("DEVUSER", "eEV_OBJECT_INFRA_PEN ");
			AppLog.logMessage("DEVUSER", "X = " + this.rectControl.startPoint.x + "   Y = " + this.rectControl.startPoint.y);
			// Pen frames get no rotation handle. Unlike shapes, their corners are not turned by
			// selectedIndex, slot 9 is not updated, and eEditing 3 keeps the previous rectangle.
			this.rectControl.pivotIndex = 0;
			if (this.dragState.index == 0)
			{
				this.rectControl.startPoint.set(this.dragState.origin.x, this.dragState.origin.y);
				this.rectControl.offset.set(this.dragState.dragStart.x, this.dragState.dragStart.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nRotateAngle;
			}
			else if (this.dragState.index == 1)
			{
				this.rectControl.startPoint.set(this.dragState.corner.x, this.dragState.corner.y);
				this.rectControl.offset.set(this.dragState.anchorPoint.x, this.dragState.anchorPoint.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nRotateAngle;
			}
			else if (this.dragState.index == 2)
			{
				this.rectControl.startPoint.set(this.dragState.corner.x, this.dragState.corner.y);
				this.rectControl.offset.set(this.dragState.anchorPoint.x, this.dragState.anchorPoint.y);
				this.rectControl.selectedIndex = pointArray.ptObjRange.nRotateAngle;
			}
			final PointF pointF12 = new PointF(this.rectControl.startPoint.x, this.rectControl.startPoint.y);
			final PointF pointF13 = new PointF(this.rectControl.offset.x, this.rectControl.startPoint.y);
			final PointF pointF14 = new PointF(this.rectControl.offset.x, this.rectControl.offset.y);
			final PointF pointF15 = new PointF(this.rectControl.startPoint.x, this.rectControl.offset.y);
			final PointF pointF16 = new PointF((pointF12.x + pointF13.x) / 2.0f, (pointF12.y + pointF13.y) / 2.0f);
			final PointF pointF17 = new PointF((pointF13.x + pointF14.x) / 2.0f, (pointF13.y + pointF14.y) / 2.0f);
			final PointF pointF18 = new PointF((pointF14.x + pointF15.x) / 2.0f, (pointF14.y + pointF15.y) / 2.0f);
			final PointF pointF19 = new PointF((pointF15.x + pointF12.x) / 2.0f, (pointF15.y + pointF12.y) / 2.0f);
			this.rectControl.handles[1].set((int)(pointF12.x + 0.5f), (int)(pointF12.y + 0.5f));
			this.rectControl.handles[2].set((int)(pointF13.x + 0.5f), (int)(pointF13.y + 0.5f));
			this.rectControl.handles[3].set((int)(pointF14.x + 0.5f), (int)(pointF14.y + 0.5f));
			this.rectControl.handles[4].set((int)(pointF15.x + 0.5f), (int)(pointF15.y + 0.5f));
			this.rectControl.handles[5].set((int)(pointF16.x + 0.5f), (int)(pointF16.y + 0.5f));
			this.rectControl.handles[6].set((int)(pointF17.x + 0.5f), (int)(pointF17.y + 0.5f));
			this.rectControl.handles[7].set((int)(pointF18.x + 0.5f), (int)(pointF18.y + 0.5f));
			this.rectControl.handles[8].set((int)(pointF19.x + 0.5f), (int)(pointF19.y + 0.5f));
			this.rectControl.activeHandle = pointArray.nSmartGuidesCnt;
			for (int n3 = 0; n3 < 20; ++n3)
			{
				this.rectControl.handleIds[n3] = pointArray.ptSmartGuidesType[n3].nSmartGuideType;
				this.rectControl.handlePoints[n3].x = pointArray.ptSmartGuidesType[n3].startPoint.x;
				this.rectControl.handlePoints[n3].y = pointArray.ptSmartGuidesType[n3].startPoint.y;
				this.rectControl.handleCenters[n3].x = pointArray.ptSmartGuidesType[n3].endPoint.x;
				this.rectControl.handleCenters[n3].y = pointArray.ptSmartGuidesType[n3].endPoint.y;
			}
			this.rectControl.hoverHandle = pointArray.ptAdjustHandleCnt;
			for (int n4 = 0; n4 < 10; ++n4)
			{
				this.rectControl.gripPoints[n4].x = pointArray.ptAdjustHandle[n4].point.x;
				this.rectControl.gripPoints[n4].y = pointArray.ptAdjustHandle[n4].point.y;
			}
			this.rectControl.lastX = pointArray.nAnimationOrderCnt;
			System.arraycopy(pointArray.ptAnimationOrder, 0, this.rectControl.gripIds, 0, 10);
			this.rectControl.lastHandle = pointArray.nAnimationCount;
			this.rectControl.pressedHandle = pointArray.ptObjRange.nFrameID;
			break;
		}
		default:
		{
			break;
		}
		}
	}

	public ObjectGroupInfo getObjectInfo()
	{
		return this.objectInfo;
	}

	/**
	 * With angle 0 the bitmap is drawn with its top-left at (left, top). Otherwise the rotated copy is
	 * centred on (centerX, centerY), because rotation enlarges the bounds. For example, 40x40 at 45 degrees
	 * becomes about 57x57 and is drawn 28 px left of and above the centre. A temporary copy is
	 * recycled after drawing; the source is left alone.
	 */
	protected void drawRotatedBitmap(final Canvas canvas, final Bitmap bitmap, final float left, final float top, final Paint paint, final int angle, final float centerX, final float centerY)
	{
		if (angle == 0)
		{
			canvas.drawBitmap(bitmap, left, top, paint);
			return;
		}
		final Bitmap rotateBitmap = rotateBitmap(bitmap, angle);
		canvas.drawBitmap(rotateBitmap, (int)(centerX - rotateBitmap.getWidth() / 2), (int)(centerY - rotateBitmap.getHeight() / 2), paint);
		if (!rotateBitmap.equals(bitmap))
		{
			rotateBitmap.recycle();
		}
	}

	/**
	 * Returns a rotated copy sized to the turned bounds, or the input itself when the angle is 0,
	 * the input is null, memory runs out or the result is recycled. Callers compare the result
	 * with the input to decide whether to recycle it.
	 */
	public static Bitmap rotateBitmap(final Bitmap bitmap, final int angle)
	{
		Bitmap rotated = null;
		if (angle != 0 && bitmap != null)
		{
			final Matrix matrix = new Matrix();
			matrix.setRotate((float)angle, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
			try
			{
				rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			catch (OutOfMemoryError outOfMemoryError)
			{
				rotated = null;
			}
		}
		if (rotated == null || rotated.isRecycled())
		{
			return bitmap;
		}
		return rotated;
	}

	/**
	 * Compares the raw type, not the mode.
	 */
	public boolean isChartObject()
	{
		return this.dragState.offsetX == 10;
	}

	public ToggleFlags getPropertyInfo()
	{
		return this.toggleFlags;
	}

	public SelectionHandleState getPopupInfo()
	{
		return this.selectionHandles;
	}

	/**
	 * Only a group (type 113) is scanned. It counts as true when any member has type 10.
	 */
	public boolean isEmbeddedChart()
	{
		if (this.dragState.offsetX == 113)
		{
			for (int i = 0; i < this.objectInfo.count; i++)
			{
				if (this.objectInfo.objects[i].nObjectType == 10)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * With no objects the loop does not run, so this returns true. The same holds for the other
	 * isAll checks.
	 */
	public boolean isAllPictures()
	{
		for (int i = 0; i < this.objectInfo.count; i++)
		{
			if (this.objectInfo.objects[i].nObjectType != 5)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Type 9 is the line type that getObjectMode maps to line mode 4.
	 */
	public boolean isAllLineObjects()
	{
		for (int i = 0; i < this.objectInfo.count; i++)
		{
			if (this.objectInfo.objects[i].nObjectType != 9)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Either type 6 or type 7 counts as a text object here.
	 */
	public boolean isAllTextObjects()
	{
		for (int i = 0; i < this.objectInfo.count; i++)
		{
			if (this.objectInfo.objects[i].nObjectType != 6 && this.objectInfo.objects[i].nObjectType != 7)
			{
				return false;
			}
		}
		return true;
	}

	public boolean isAllConnectors()
	{
		for (int i = 0; i < this.objectInfo.count; i++)
		{
			if (this.objectInfo.objects[i].nObjectType != 16)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * A chart with rotation disabled is not rotatable. Otherwise every stored group member must
	 * allow rotation. With no members the result is true.
	 */
	public boolean isRotatable()
	{
		if (this.isChartObject() && this.rectControl.pivotIndex == 0)
		{
			return false;
		}
		for (int i = 0; i < this.objectInfo.count; i++)
		{
			if (this.objectInfo.objects[i].bRotationEnabled == 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Delegates to the group holder.
	 */
	public boolean isGroupEditable()
	{
		return this.objectInfo.canGroup();
	}

	/**
	 * Queries the engine on each call. Slot 0 is the row header size plus 1 and slot 1 the column
	 * header size plus 1. For example, 40 becomes 41, so a handle at x 41 still counts as inside
	 * the header.
	 */
	protected int[] getHeaderSizes()
	{
		final int[] sizes = new int[2];
		final EV.SHEET_SCROLLINFO_EDITOR sheetScrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
		EvInterface.getInterface().IGetSheetScrollInfo_Editor(sheetScrollInfo);
		sizes[0] = sheetScrollInfo.nRowHdrSize + 1;
		sizes[1] = sheetScrollInfo.nColHdrSize + 1;
		return sizes;
	}

	/**
	 * Draws the cell-mode overlay for the raw cell type in dragState.offsetX. It returns false on
	 * every path.
	 */
	protected boolean drawTextMarks(final Canvas canvas, final Resources resources, final DocSurfaceView surfaceView)
	{
		final int[] headerSizes = this.getHeaderSizes();
		switch (this.dragState.offsetX)
		{
		case 1:
		{
			// Documents with type code 2 get no single-cell handle.
			if (this.docView.getDocInfo().getDocTypeCode() == 2)
			{
				break;
			}
			Bitmap bitmap;
			// Heights 3 and 4 choose the pressed look. The enabled and locked flags from
			// onObjectPoints choose the autofill bitmap over the scale bitmap.
			if (this.dragState.height != 3 && this.dragState.height != 4)
			{
				if (!this.gestureState.enabled && !this.gestureState.locked)
				{
					bitmap = this.getThemeBitmaps().getScaleNormal(resources);
				}
				else
				{
					bitmap = this.getThemeBitmaps().getAutofillNormal(resources);
				}
			}
			else if (!this.gestureState.enabled && !this.gestureState.locked)
			{
				bitmap = this.getThemeBitmaps().getScalePressed(resources);
			}
			else
			{
				bitmap = this.getThemeBitmaps().getAutofillPressed(resources);
			}
			// The handle is drawn only when its point lies beyond both headers, centred by half
			// the selection bitmap width.
			if (bitmap != null && this.gestureState.lastPoint.x > headerSizes[0] && this.gestureState.lastPoint.y > headerSizes[1])
			{
				canvas.drawBitmap(bitmap, (float)(this.gestureState.lastPoint.x - this.gestureState.mode), (float)(this.gestureState.lastPoint.y - this.gestureState.mode), (Paint)null);
			}
			break;
		}
		case 2:
		{
			Paint paint;
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint = new Paint();
				paint.setARGB(77, 0, 143, 225);
				paint.setStyle(Paint.Style.FILL);
			}
			else
			{
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The matrix negates each colour channel and adds 255 while keeping alpha, so the
				// copied pixels are drawn inverted.
				final ColorMatrix colorMatrix = new ColorMatrix(new float[] { -1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
				paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			}
			// Each rectangle takes 4 shorts in the buffer: left, top, right, bottom.
			for (int i = 0; i < this.gestureState.index; ++i)
			{
				final short n = this.gestureState.buffer[i * 4];
				final short n2 = this.gestureState.buffer[i * 4 + 1];
				final short n3 = this.gestureState.buffer[i * 4 + 2];
				final short n4 = this.gestureState.buffer[i * 4 + 3];
				if (!FileUtils.FeatureFlags.isPrintDisabled())
				{
					canvas.drawRect((float)n, (float)n2, (float)n3, (float)n4, paint);
				}
				else
				{
					synchronized (surfaceView.bitmapLock)
					{
						final Bitmap privateBitmap = surfaceView.getPrivateBitmap();
						if (privateBitmap != null)
						{
							// The region is clipped to the private bitmap, minus its last row and
							// column, before copying. For example, 1080x1920 clips to
							// (0,0,1079,1919). A rectangle that misses it is skipped.
							final Rect rect = new Rect(0, 0, privateBitmap.getWidth() - 1, privateBitmap.getHeight() - 1);
							if (rect.intersect(n, n2, n3, n4) && rect.width() > 0 && rect.height() > 0)
							{
								try
								{
									final Bitmap bitmap = Bitmap.createBitmap(privateBitmap, rect.left, rect.top, rect.width(), rect.height());
									// createBitmap can return the source itself, and the source
									// must not be recycled, so only real copies are recycled after
									// drawing.
									final boolean sameBitmap = bitmap == privateBitmap;
									if (bitmap != null)
									{
										canvas.drawBitmap(bitmap, rect.left, rect.top, paint);
										if (!sameBitmap)
										{
											bitmap.recycle();
										}
									}
								}
								catch (OutOfMemoryError outOfMemoryError)
								{
									// the rectangle is skipped when memory runs short
								}
							}
						}
					}
				}
			}
			Bitmap bitmap2;
			Bitmap bitmap3;
			Bitmap bitmap4;
			Bitmap bitmap5;
			// height chooses which handle looks pressed. 1 and 2 press the sizing handles at
			// currentPoint and endPoint. 3 presses the one drawn at startPoint and 4 the one at
			// anchor.
			switch (this.dragState.height)
			{
			case 1:
			{
				bitmap2 = this.getThemeBitmaps().getScaleVerticalPressed(resources);
				bitmap3 = this.getThemeBitmaps().getScaleVerticalNormal(resources);
				bitmap4 = this.getThemeBitmaps().getSelectionNormal(resources);
				bitmap5 = null;
				break;
			}
			case 2:
			{
				bitmap2 = this.getThemeBitmaps().getScaleVerticalNormal(resources);
				bitmap3 = this.getThemeBitmaps().getScaleVerticalPressed(resources);
				bitmap4 = this.getThemeBitmaps().getSelectionNormal(resources);
				bitmap5 = null;
				break;
			}
			case 3:
			{
				bitmap2 = this.getThemeBitmaps().getScaleVerticalNormal(resources);
				bitmap4 = this.getThemeBitmaps().getSelectionPressed(resources);
				bitmap5 = this.getThemeBitmaps().getSelectionNormal(resources);
				bitmap3 = null;
				break;
			}
			case 4:
			{
				bitmap2 = this.getThemeBitmaps().getScaleVerticalNormal(resources);
				bitmap4 = this.getThemeBitmaps().getSelectionNormal(resources);
				bitmap5 = this.getThemeBitmaps().getSelectionPressed(resources);
				bitmap3 = null;
				break;
			}
			default:
			{
				bitmap2 = this.getThemeBitmaps().getScaleVerticalNormal(resources);
				bitmap4 = this.getThemeBitmaps().getSelectionNormal(resources);
				bitmap3 = null;
				bitmap5 = null;
				break;
			}
			}
			// The two sizing handles appear only in edit mode. The selection corners are drawn in
			// both modes.
			if (!this.isViewMode())
			{
				canvas.drawBitmap(bitmap2, (float)(this.gestureState.currentPoint.x - this.gestureState.mode), (float)(this.gestureState.currentPoint.y - this.gestureState.mode), (Paint)null);
				if (bitmap3 != null)
				{
					canvas.drawBitmap(bitmap3, (float)(this.gestureState.endPoint.x - this.gestureState.mode), (float)(this.gestureState.endPoint.y - this.gestureState.mode), (Paint)null);
				}
				else
				{
					canvas.drawBitmap(bitmap2, (float)(this.gestureState.endPoint.x - this.gestureState.mode), (float)(this.gestureState.endPoint.y - this.gestureState.mode), (Paint)null);
				}
			}
			canvas.drawBitmap(bitmap4, (float)(this.gestureState.startPoint.x - this.gestureState.mode), (float)(this.gestureState.startPoint.y - this.gestureState.mode), (Paint)null);
			if (bitmap5 != null)
			{
				canvas.drawBitmap(bitmap5, (float)(this.gestureState.anchor.x - this.gestureState.mode), (float)(this.gestureState.anchor.y - this.gestureState.mode), (Paint)null);
				return false;
			}
			canvas.drawBitmap(bitmap4, (float)(this.gestureState.anchor.x - this.gestureState.mode), (float)(this.gestureState.anchor.y - this.gestureState.mode), (Paint)null);
			return false;
		}
		case 11:
		{
			// Sheet height handles are hidden in view mode 2 and while endPoint lies within the
			// column header. Height 2, set by onTouchDown for endPoint, draws the pressed look.
			if (this.viewMode != 2)
			{
				Bitmap bitmap8;
				if (this.gestureState.endPoint.y > headerSizes[1])
				{
					if (this.dragState.height == 2)
					{
						bitmap8 = this.getThemeBitmaps().getSheetHeightPressed(resources);
					}
					else
					{
						bitmap8 = this.getThemeBitmaps().getSheetHeightNormal(resources);
					}
				}
				else
				{
					bitmap8 = null;
				}
				if (bitmap8 != null)
				{
					canvas.drawBitmap(bitmap8, (float)(this.gestureState.endPoint.x - this.gestureState.count), (float)(this.gestureState.endPoint.y - this.gestureState.count),
							(Paint)null);
				}
			}
			break;
		}
		case 12:
		{
			// Sheet width handles are hidden in view mode 2 and while currentPoint lies within the
			// row header. Height 1 draws the pressed look.
			if (this.viewMode != 2)
			{
				Bitmap bitmap7;
				if (this.gestureState.currentPoint.x > headerSizes[0])
				{
					if (this.dragState.height == 1)
					{
						bitmap7 = this.getThemeBitmaps().getSheetWidthPressed(resources);
					}
					else
					{
						bitmap7 = this.getThemeBitmaps().getSheetWidthNormal(resources);
					}
				}
				else
				{
					bitmap7 = null;
				}
				if (bitmap7 != null)
				{
					canvas.drawBitmap(bitmap7, (float)(this.gestureState.currentPoint.x - this.gestureState.count), (float)(this.gestureState.currentPoint.y - this.gestureState.count),
							(Paint)null);
				}
			}
			break;
		}
		case 32:
		{
			// The annotation lines and the rectangle are drawn at alpha 77, or opaque when
			// printing is disabled. Types 32 and 64 use 5 px, 48 uses 10 px, and 80 draws a 7 px
			// outlined rectangle.
			final Paint paint3 = new Paint();
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint3.setARGB(77, 40, 130, 206);
			}
			else
			{
				paint3.setARGB(255, 40, 130, 206);
			}
			paint3.setStyle(Paint.Style.FILL);
			paint3.setStrokeWidth(5.0f);
			paint3.setAntiAlias(true);
			canvas.drawLine((float)this.gestureState.anchor.x, (float)this.gestureState.anchor.y, (float)this.gestureState.startPoint.x, (float)this.gestureState.startPoint.y, paint3);
			break;
		}
		case 48:
		{
			final Paint paint = new Paint();
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint.setARGB(77, 206, 40, 46);
			}
			else
			{
				paint.setARGB(255, 206, 40, 46);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(10.0f);
			paint.setAntiAlias(true);
			canvas.drawLine((float)this.gestureState.anchor.x, (float)this.gestureState.anchor.y, (float)this.gestureState.startPoint.x, (float)this.gestureState.startPoint.y, paint);
			break;
		}
		case 64:
		{
			final Paint paint = new Paint();
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint.setARGB(77, 192, 192, 192);
			}
			else
			{
				paint.setARGB(255, 192, 192, 192);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(5.0f);
			paint.setAntiAlias(true);
			canvas.drawLine((float)this.gestureState.anchor.x, (float)this.gestureState.anchor.y, (float)this.gestureState.startPoint.x, (float)this.gestureState.startPoint.y, paint);
			break;
		}
		case 80:
		{
			final Paint paint2 = new Paint();
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint2.setARGB(77, 40, 130, 206);
			}
			else
			{
				paint2.setARGB(255, 40, 130, 206);
			}
			paint2.setStrokeWidth(7.0f);
			paint2.setAntiAlias(true);
			paint2.setStyle(Paint.Style.STROKE);
			canvas.drawRect((float)this.gestureState.anchor.x, (float)this.gestureState.anchor.y, (float)this.gestureState.startPoint.x, (float)this.gestureState.startPoint.y, paint2);
			break;
		}
		default:
		{
			break;
		}
		}
		return false;
	}

	/**
	 * Skipped in view mode. It fills the caret bar and draws the handle bitmap, pressed at height
	 * 1 or 2, at the bounds from updateCaret.
	 */
	public void drawCaret(final Canvas canvas, final Resources resources)
	{
		if (this.isViewMode())
		{
			return;
		}
		final Paint paint = new Paint();
		paint.setARGB(255, 89, 152, 207);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(this.selectionHandles.bounds, paint);
		if (this.dragState.height == 1 || this.dragState.height == 2)
		{
			canvas.drawBitmap(ThemeManager.getInstance().getBitmap(resources, this.selectionHandles.pressedTheme),
					(float)this.selectionHandles.touchBounds.left, (float)this.selectionHandles.touchBounds.top, (Paint)null);
		}
		else
		{
			canvas.drawBitmap(ThemeManager.getInstance().getBitmap(resources, this.selectionHandles.normalTheme),
					(float)this.selectionHandles.touchBounds.left, (float)this.selectionHandles.touchBounds.top, (Paint)null);
		}
	}

	/**
	 * Any editor mode of 0 or less counts as view mode.
	 */
	protected boolean isViewMode()
	{
		return EvInterface.getInterface().IGetEditorMode() <= 0;
	}

	protected boolean isPenMode()
	{
		return EvInterface.getInterface().IGetPenType() > 0;
	}

	protected PhBaseDefine.PhActionMode getActionMode()
	{
		return this.docView.getActionMode();
	}

	/**
	 * Draws a frame for each member of a group. Lines reuse drawLineHandles and other objects get
	 * a tinted quad, an outline and handles.
	 */
	private void drawMultiObjects(final Canvas canvas, final Resources resources)
	{
		for (int i = 0; i < this.objectInfo.count; ++i)
		{
			final int nObjectType = this.objectInfo.objects[i].nObjectType;
			if (nObjectType == 9)
			{
				// This overwrites pointerState with the member's points, so after the loop it
				// holds the last line drawn. drawLineHandles picks between the pairs by
				// dragState.index.
				this.pointerState.startPoint.set(this.objectInfo.objects[i].startPoint.x, this.objectInfo.objects[i].startPoint.y);
				this.pointerState.endPoint.set(this.objectInfo.objects[i].endPoint.x, this.objectInfo.objects[i].endPoint.y);
				this.pointerState.lastPoint.set(this.objectInfo.objects[i].ptEditingStart.x, this.objectInfo.objects[i].ptEditingStart.y);
				this.pointerState.downPoint.set(this.objectInfo.objects[i].ptEditingEnd.x, this.objectInfo.objects[i].ptEditingEnd.y);
				this.drawLineHandles(canvas, resources);
			}
			else
			{
				Point point;
				Point point2;
				// objectInfo.width holds eEditing. 1 or 2 frames the editing rectangle, otherwise
				// the object range is used. 3 takes the editing angle.
				if (this.objectInfo.width == 1 || this.objectInfo.width == 2)
				{
					point = this.objectInfo.objects[i].ptEditingStart;
					point2 = this.objectInfo.objects[i].ptEditingEnd;
				}
				else
				{
					point = this.objectInfo.objects[i].startPoint;
					point2 = this.objectInfo.objects[i].endPoint;
				}
				final int n = (this.objectInfo.width == 3) ? this.objectInfo.objects[i].nEditingAngle : this.objectInfo.objects[i].nRotateAngle;
				PointF pointF = new PointF(point.x, point.y);
				PointF pointF2 = new PointF(point2.x, point.y);
				PointF pointF3 = new PointF(point2.x, point2.y);
				PointF pointF4 = new PointF(point.x, point2.y);
				PointF pointF5 = new PointF((pointF.x + pointF2.x) / 2.0f, pointF.y - this.handleOffset);
				if (n != 0)
				{
					final PointF center = new PointF((pointF.x + pointF2.x) / 2.0f, (pointF2.y + pointF3.y) / 2.0f);
					pointF = rotatePoint(pointF, center, n);
					pointF2 = rotatePoint(pointF2, center, n);
					pointF3 = rotatePoint(pointF3, center, n);
					pointF4 = rotatePoint(pointF4, center, n);
					pointF5 = rotatePoint(pointF5, center, n);
				}
				final PointF pointF6 = new PointF((pointF.x + pointF2.x) / 2.0f, (pointF.y + pointF2.y) / 2.0f);
				final PointF pointF7 = new PointF((pointF2.x + pointF3.x) / 2.0f, (pointF2.y + pointF3.y) / 2.0f);
				final PointF pointF8 = new PointF((pointF3.x + pointF4.x) / 2.0f, (pointF3.y + pointF4.y) / 2.0f);
				final PointF pointF9 = new PointF((pointF4.x + pointF.x) / 2.0f, (pointF4.y + pointF.y) / 2.0f);
				// Pictures (type 5) get a stronger tint, alpha 64, than other objects, which get
				// 48.
				if (!FileUtils.FeatureFlags.isPrintDisabled())
				{
					final Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					if (nObjectType == 5)
					{
						paint.setARGB(64, 119, 181, 240);
					}
					else
					{
						paint.setARGB(48, 119, 181, 240);
					}
					final Path path = new Path();
					path.setFillType(Path.FillType.WINDING);
					path.moveTo(pointF.x, pointF.y);
					path.lineTo(pointF2.x, pointF2.y);
					path.lineTo(pointF3.x, pointF3.y);
					path.lineTo(pointF4.x, pointF4.y);
					path.lineTo(pointF.x, pointF.y);
					path.close();
					canvas.drawPath(path, paint);
				}
				final Paint paint2 = new Paint();
				if (!FileUtils.FeatureFlags.isPrintDisabled())
				{
					paint2.setColor(this.context.getResources().getColor(ColorRes.color_gray));
					paint2.setStrokeWidth(1.0f);
					canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint2);
					canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, paint2);
					canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, paint2);
					canvas.drawLine(pointF4.x, pointF4.y, pointF.x, pointF.y, paint2);
				}
				else
				{
					// b is one dp in pixels. A white pass 3 dp wide is drawn first and a coloured
					// pass 2 dp wide on top, so the coloured outline gets a white border.
					final float b = DisplayUtil.dipToPixelFloat(this.context, 1.0f);
					paint2.setColor(this.context.getResources().getColor(ColorRes.color_white));
					paint2.setStrokeWidth(3.0f * b);
					canvas.drawCircle(pointF.x, pointF.y, 1.5f * b, paint2);
					canvas.drawCircle(pointF2.x, pointF2.y, 1.5f * b, paint2);
					canvas.drawCircle(pointF3.x, pointF3.y, 1.5f * b, paint2);
					canvas.drawCircle(pointF4.x, pointF4.y, 1.5f * b, paint2);
					canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint2);
					canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, paint2);
					canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, paint2);
					canvas.drawLine(pointF4.x, pointF4.y, pointF.x, pointF.y, paint2);
					paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_color));
					paint2.setStrokeWidth(b * 2.0f);
					canvas.drawCircle(pointF.x, pointF.y, b, paint2);
					canvas.drawCircle(pointF2.x, pointF2.y, b, paint2);
					canvas.drawCircle(pointF3.x, pointF3.y, b, paint2);
					canvas.drawCircle(pointF4.x, pointF4.y, b, paint2);
					canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint2);
					canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, paint2);
					canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, paint2);
					canvas.drawLine(pointF4.x, pointF4.y, pointF.x, pointF.y, paint2);
				}
				// This return leaves the method, not just this pass, so in view mode the loop ends
				// after the first non-line object's outline.
				if (this.isViewMode())
				{
					return;
				}
				// Members of types 8 and 4 never get a rotation stem or handle, even with rotation
				// enabled.
				if (this.objectInfo.objects[i].bRotationEnabled != 0 && nObjectType != 8 && nObjectType != 4)
				{
					paint2.setColor(this.context.getResources().getColor(ColorRes.color_gray));
					paint2.setStrokeWidth(1.0f);
					canvas.drawLine(pointF6.x, pointF6.y, pointF5.x, pointF5.y, paint2);
				}
				// Handle bitmaps are turned by rectControl.selectedIndex, the single-shape angle,
				// and centred on each point through drawRotatedBitmap.
				final int n2 = this.rectControl.pivot.x / 2;
				final int n3 = this.rectControl.pivot.y / 2;
				final Bitmap scaleUpDiagonalNormal = this.rectControl.getScaleUpDiagonalNormalBitmap(resources);
				final Bitmap scaleDownDiagonalNormal = this.rectControl.getScaleDownDiagonalNormalBitmap(resources);
				final Bitmap scaleUpDiagonalPressed = this.rectControl.getScaleUpDiagonalPressedBitmap(resources);
				final Bitmap scaleDownDiagonalPressed = this.rectControl.getScaleDownDiagonalPressedBitmap(resources);
				// Editing value 1 draws all corners and edges pressed.
				if (this.objectInfo.width == 1)
				{
					this.drawRotatedBitmap(canvas, scaleDownDiagonalPressed, pointF.x - n2, pointF.y - n3, null, this.rectControl.selectedIndex, pointF.x, pointF.y);
					this.drawRotatedBitmap(canvas, scaleUpDiagonalPressed, pointF2.x - n2, pointF2.y - n3, null, this.rectControl.selectedIndex, pointF2.x, pointF2.y);
					this.drawRotatedBitmap(canvas, scaleDownDiagonalPressed, pointF3.x - n2, pointF3.y - n3, null, this.rectControl.selectedIndex, pointF3.x, pointF3.y);
					this.drawRotatedBitmap(canvas, scaleUpDiagonalPressed, pointF4.x - n2, pointF4.y - n3, null, this.rectControl.selectedIndex, pointF4.x, pointF4.y);
				}
				else
				{
					this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, pointF.x - n2, pointF.y - n3, null, this.rectControl.selectedIndex, pointF.x, pointF.y);
					this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, pointF2.x - n2, pointF2.y - n3, null, this.rectControl.selectedIndex, pointF2.x, pointF2.y);
					this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, pointF3.x - n2, pointF3.y - n3, null, this.rectControl.selectedIndex, pointF3.x, pointF3.y);
					this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, pointF4.x - n2, pointF4.y - n3, null, this.rectControl.selectedIndex, pointF4.x, pointF4.y);
				}
				final Bitmap scaleVerticalNormalBitmap = this.rectControl.getScaleVerticalNormalBitmap(resources);
				final Bitmap scaleHorizontalNormalBitmap = this.rectControl.getScaleHorizontalNormalBitmap(resources);
				final Bitmap scaleVerticalPressedBitmap = this.rectControl.getScaleVerticalPressedBitmap(resources);
				final Bitmap scaleHorizontalPressedBitmap = this.rectControl.getScaleHorizontalPressedBitmap(resources);
				// The vertical bitmap's half size centres both the vertical and the horizontal
				// edge bitmaps.
				final int n4 = scaleVerticalNormalBitmap.getWidth() / 2;
				final int n5 = scaleVerticalNormalBitmap.getHeight() / 2;
				if (this.objectInfo.width == 1)
				{
					this.drawRotatedBitmap(canvas, scaleVerticalPressedBitmap, pointF6.x - n4, pointF6.y - n5, null, this.rectControl.selectedIndex, pointF6.x, pointF6.y);
					this.drawRotatedBitmap(canvas, scaleHorizontalPressedBitmap, pointF7.x - n4, pointF7.y - n5, null, this.rectControl.selectedIndex, pointF7.x, pointF7.y);
					this.drawRotatedBitmap(canvas, scaleVerticalPressedBitmap, pointF8.x - n4, pointF8.y - n5, null, this.rectControl.selectedIndex, pointF8.x, pointF8.y);
					this.drawRotatedBitmap(canvas, scaleHorizontalPressedBitmap, pointF9.x - n4, pointF9.y - n5, null, this.rectControl.selectedIndex, pointF9.x, pointF9.y);
				}
				else
				{
					this.drawRotatedBitmap(canvas, scaleVerticalNormalBitmap, pointF6.x - n4, pointF6.y - n5, null, this.rectControl.selectedIndex, pointF6.x, pointF6.y);
					this.drawRotatedBitmap(canvas, scaleHorizontalNormalBitmap, pointF7.x - n4, pointF7.y - n5, null, this.rectControl.selectedIndex, pointF7.x, pointF7.y);
					this.drawRotatedBitmap(canvas, scaleVerticalNormalBitmap, pointF8.x - n4, pointF8.y - n5, null, this.rectControl.selectedIndex, pointF8.x, pointF8.y);
					this.drawRotatedBitmap(canvas, scaleHorizontalNormalBitmap, pointF9.x - n4, pointF9.y - n5, null, this.rectControl.selectedIndex, pointF9.x, pointF9.y);
				}
				if (this.objectInfo.objects[i].bRotationEnabled != 0 && nObjectType != 8 && nObjectType != 4)
				{
					// Editing value 3 shows the rotation handle pressed.
					if (this.objectInfo.width == 3)
					{
						canvas.drawBitmap(this.rectControl.getRotationPressedBitmap(resources), pointF5.x - n2, pointF5.y - n3, (Paint)null);
					}
					else
					{
						canvas.drawBitmap(this.rectControl.getRotationNormalBitmap(resources), pointF5.x - n2, pointF5.y - n3, (Paint)null);
					}
				}
			}
		}
	}

	/**
	 * Pen-group frames: same outline as drawMultiObjects, but unrotated, with normal corner
	 * bitmaps only and no view-mode check.
	 */
	private void drawFrameHandles(final Canvas canvas, final Resources resources)
	{
		for (int i = 0; i < this.objectInfo.count; ++i)
		{
			final int nObjectType = this.objectInfo.objects[i].nObjectType;
			Point point;
			Point point2;
			if (this.objectInfo.width == 1 || this.objectInfo.width == 2)
			{
				point = this.objectInfo.objects[i].ptEditingStart;
				point2 = this.objectInfo.objects[i].ptEditingEnd;
			}
			else
			{
				point = this.objectInfo.objects[i].startPoint;
				point2 = this.objectInfo.objects[i].endPoint;
			}
			final PointF pointF = new PointF(point.x, point.y);
			final PointF pointF2 = new PointF(point2.x, point.y);
			final PointF pointF3 = new PointF(point2.x, point2.y);
			final PointF pointF4 = new PointF(point.x, point2.y);
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				final Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				if (nObjectType == 5)
				{
					paint.setARGB(64, 119, 181, 240);
				}
				else
				{
					paint.setARGB(48, 119, 181, 240);
				}
				final Path path = new Path();
				path.setFillType(Path.FillType.WINDING);
				path.moveTo(pointF.x, pointF.y);
				path.lineTo(pointF2.x, pointF2.y);
				path.lineTo(pointF3.x, pointF3.y);
				path.lineTo(pointF4.x, pointF4.y);
				path.lineTo(pointF.x, pointF.y);
				path.close();
				canvas.drawPath(path, paint);
			}
			final Paint paint2 = new Paint();
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_textmark_reverse_color));
				paint2.setStrokeWidth(1.0f);
				canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint2);
				canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, paint2);
				canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, paint2);
				canvas.drawLine(pointF4.x, pointF4.y, pointF.x, pointF.y, paint2);
			}
			else
			{
				final float b = DisplayUtil.dipToPixelFloat(this.context, 1.0f);
				paint2.setColor(this.context.getResources().getColor(ColorRes.color_white));
				paint2.setStrokeWidth(3.0f * b);
				final float radius = b * 1.5f;
				canvas.drawCircle(pointF.x, pointF.y, radius, paint2);
				canvas.drawCircle(pointF2.x, pointF2.y, radius, paint2);
				canvas.drawCircle(pointF3.x, pointF3.y, radius, paint2);
				canvas.drawCircle(pointF4.x, pointF4.y, radius, paint2);
				canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint2);
				canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, paint2);
				canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, paint2);
				canvas.drawLine(pointF4.x, pointF4.y, pointF.x, pointF.y, paint2);
				paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_color));
				paint2.setStrokeWidth(2.0f * b);
				canvas.drawCircle(pointF.x, pointF.y, radius, paint2);
				canvas.drawCircle(pointF2.x, pointF2.y, radius, paint2);
				canvas.drawCircle(pointF3.x, pointF3.y, radius, paint2);
				canvas.drawCircle(pointF4.x, pointF4.y, radius, paint2);
				canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint2);
				canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, paint2);
				canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, paint2);
				canvas.drawLine(pointF4.x, pointF4.y, pointF.x, pointF.y, paint2);
			}
			final int n2 = this.rectControl.pivot.x / 2;
			final int n3 = this.rectControl.pivot.y / 2;
			final Bitmap scaleUpDiagonalNormal = this.rectControl.getScaleUpDiagonalNormalBitmap(resources);
			final Bitmap scaleDownDiagonalNormal = this.rectControl.getScaleDownDiagonalNormalBitmap(resources);
			this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, pointF.x - n2, pointF.y - n3, null, this.rectControl.selectedIndex, pointF.x, pointF.y);
			this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, pointF2.x - n2, pointF2.y - n3, null, this.rectControl.selectedIndex, pointF2.x, pointF2.y);
			this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, pointF3.x - n2, pointF3.y - n3, null, this.rectControl.selectedIndex, pointF3.x, pointF3.y);
			this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, pointF4.x - n2, pointF4.y - n3, null, this.rectControl.selectedIndex, pointF4.x, pointF4.y);
		}
	}

	/**
	 * Fetches the points into textSelection.buffer, 2 shorts each, so any text marks stored there
	 * are overwritten. height minus 1 is the held point: height 3 draws point 2 pressed over its
	 * normal bitmap.
	 */
	private void drawPolygonAnnotation(final Canvas canvas, final Resources resources)
	{
		final Paint paint = new Paint();
		final float b = DisplayUtil.dipToPixelFloat(this.context, 1.0f);
		paint.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_color));
		paint.setStrokeWidth(b * 3.0f);
		final short[] points = this.textSelection.buffer;
		EvInterface.getInterface().IGetPolygonAnnotInfo(points, this.polygonPointCount * 2);
		final Bitmap scaleNormal = this.getThemeBitmaps().getScaleNormal(resources);
		final Bitmap scalePressed = this.getThemeBitmaps().getScalePressed(resources);
		for (int i = 0; i < this.polygonPointCount; i++)
		{
			final int xIndex = i * 2;
			canvas.drawBitmap(scaleNormal, (float)(points[xIndex] - this.pointerState.threshold / 2), (float)(points[xIndex + 1] - this.pointerState.threshold / 2), (Paint)null);
			if (this.dragState.height - 1 == i)
			{
				canvas.drawBitmap(scalePressed, (float)(points[xIndex] - this.pointerState.threshold / 2), (float)(points[xIndex + 1] - this.pointerState.threshold / 2), (Paint)null);
			}
		}
	}

	/**
	 * Highlights each stored text rectangle and then draws the two handles.
	 */
	private void drawSelectionRects(final Canvas canvas, final Resources resources, final DocSurfaceView surfaceView)
	{
		Paint paint;
		if (!FileUtils.FeatureFlags.isPrintDisabled())
		{
			paint = new Paint();
			// Search results are tinted yellow. A disabled selection uses a denser blue (alpha
			// 127) than an enabled one (77).
			if (FindReplaceAPI.getInstance().isSearching())
			{
				paint.setARGB(77, 255, 220, 127);
			}
			else if (this.textSelection.enabled)
			{
				paint.setARGB(77, 0, 143, 225);
			}
			else
			{
				paint.setARGB(127, 0, 143, 225);
			}
			paint.setStyle(Paint.Style.FILL);
		}
		else
		{
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			final ColorMatrix colorMatrix = new ColorMatrix(new float[] { -1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f,
					255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
		for (int i = 0; i < this.textSelection.index; ++i)
		{
			short left = this.textSelection.buffer[i * 4];
			short top = this.textSelection.buffer[i * 4 + 1];
			short right = this.textSelection.buffer[i * 4 + 2];
			short bottom = this.textSelection.buffer[i * 4 + 3];
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, paint);
			}
			else
			{
				// Rectangles are clamped to the canvas before copying from the private bitmap. For
				// example, (-10,5,2000,50) on a 1080 wide canvas becomes (0,5,1080,50). Rectangles
				// that become empty are skipped.
				if (left < 0)
				{
					left = 0;
				}
				if (top < 0)
				{
					top = 0;
				}
				if (right > canvas.getWidth())
				{
					right = (short)canvas.getWidth();
				}
				if (bottom > canvas.getHeight())
				{
					bottom = (short)canvas.getHeight();
				}
				if (right - left <= 0 || bottom - top <= 0)
				{
					continue;
				}
				final Rect rect = new Rect(left, top, right, bottom);
				synchronized (surfaceView.bitmapLock)
				{
					final Bitmap privateBitmap = surfaceView.getPrivateBitmap();
					if (privateBitmap != null)
					{
						canvas.drawBitmap(privateBitmap, rect, rect, paint);
					}
				}
			}
		}
		// While either handle is held (height 1 or 2), both handles are drawn pressed.
		if (this.textSelection.enabled)
		{
			if (this.dragState.height == 1 || this.dragState.height == 2)
			{
				final Bitmap startBitmap = ThemeManager.getInstance().getBitmap(resources, this.textSelection.startPressedTheme);
				final Bitmap endBitmap = ThemeManager.getInstance().getBitmap(resources, this.textSelection.endPressedTheme);
				canvas.drawBitmap(startBitmap, (float)this.textSelection.startBounds.left, (float)this.textSelection.startBounds.top, (Paint)null);
				canvas.drawBitmap(endBitmap, (float)this.textSelection.endBounds.left, (float)this.textSelection.endBounds.top, (Paint)null);
			}
			else
			{
				final Bitmap startBitmap = ThemeManager.getInstance().getBitmap(resources, this.textSelection.startNormalTheme);
				final Bitmap endBitmap = ThemeManager.getInstance().getBitmap(resources, this.textSelection.endNormalTheme);
				canvas.drawBitmap(startBitmap, (float)this.textSelection.startBounds.left, (float)this.textSelection.startBounds.top, (Paint)null);
				canvas.drawBitmap(endBitmap, (float)this.textSelection.endBounds.left, (float)this.textSelection.endBounds.top, (Paint)null);
			}
		}
	}

	/**
	 * Null hides the caret and releases any held handle. Otherwise it sets the bar and handle
	 * bounds and themes for the caret direction.
	 */
	public void updateCaret(final EV.CARET_INFO caretInfo)
	{
		if (caretInfo != null)
		{
			this.caretVisible = true;
			if (caretInfo.nDirection == 0)
			{
				// Direction 0 gives a vertical bar widened by 2 and centred on nX. For example, nX
				// 100 with width 2 gives 98 to 102. The handle hangs under the bar's bottom,
				// overlapping it by the selection bar width.
				final int barWidth = caretInfo.nWidth + 2;
				this.selectionHandles.bounds.set(caretInfo.nX - barWidth / 2, caretInfo.nY, caretInfo.nX - barWidth / 2 + barWidth, caretInfo.nY + caretInfo.nHeight);
				this.selectionHandles.touchBounds.set(caretInfo.nX - this.selectionHandles.position.x / 2, caretInfo.nY + caretInfo.nHeight - this.textSelection.count, caretInfo.nX - this.selectionHandles.position.x / 2 + this.selectionHandles.position.x, caretInfo.nY + caretInfo.nHeight - this.textSelection.count + this.selectionHandles.position.y);
				this.selectionHandles.normalTheme = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL;
				this.selectionHandles.pressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_PRESSED;
			}
			else
			{
				// Other directions give a horizontal bar centred on nY. Direction 1 puts the
				// handle on the left and 2 on the right. Any other value keeps the previous handle
				// bounds and themes.
				final int barHeight = caretInfo.nHeight + 2;
				this.selectionHandles.bounds.set(caretInfo.nX, caretInfo.nY - barHeight / 2, caretInfo.nX + caretInfo.nWidth, caretInfo.nY - barHeight / 2 + barHeight);
				if (caretInfo.nDirection == 1)
				{
					this.selectionHandles.touchBounds.set(caretInfo.nX - this.selectionHandles.position.y + this.textSelection.count, caretInfo.nY - this.selectionHandles.position.x / 2, caretInfo.nX + this.textSelection.count, caretInfo.nY - this.selectionHandles.position.x / 2 + this.selectionHandles.position.x);
					this.selectionHandles.normalTheme = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_LEFT_NORMAL;
					this.selectionHandles.pressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_LEFT_PRESSED;
				}
				else if (caretInfo.nDirection == 2)
				{
					this.selectionHandles.touchBounds.set(caretInfo.nX + caretInfo.nWidth - this.textSelection.count, caretInfo.nY - this.selectionHandles.position.x / 2, caretInfo.nX + caretInfo.nWidth - this.textSelection.count + this.selectionHandles.position.y, caretInfo.nY - this.selectionHandles.position.x / 2 + this.selectionHandles.position.x);
					this.selectionHandles.normalTheme = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_RIGHT_NORMAL;
					this.selectionHandles.pressedTheme = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_RIGHT_PRESSED;
				}
			}
		}
		else
		{
			this.caretVisible = false;
			this.dragState.height = 0;
		}
	}

	/**
	 * Draws a shape frame. Outside crop mode it has a tint, an outline, the rotation stem, corner
	 * and edge handles, guides and grips. In crop mode it has a grey outline and crop handles.
	 */
	private void drawShapeHandles(final Canvas canvas, final Resources resources)
	{
		final Point[] handles = this.rectControl.handles;
		if (this.getActionMode() != PhBaseDefine.PhActionMode.CROP)
		{
			final EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
			// The tint is skipped while the engine reports a caret, that is, while text inside the
			// shape is edited.
			if (!FileUtils.FeatureFlags.isPrintDisabled() && caretInfo.bCaret == 0)
			{
				final Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				if (this.getActionMode() == PhBaseDefine.PhActionMode.CROP)
				{
					paint.setARGB(0, 0, 0, 0);
				}
				else if (this.dragState.offsetX == 5)
				{
					paint.setARGB(64, 119, 181, 240);
				}
				else
				{
					paint.setARGB(48, 119, 181, 240);
				}
				final Path path = new Path();
				path.setFillType(Path.FillType.WINDING);
				path.moveTo((float)handles[1].x, (float)handles[1].y);
				path.lineTo((float)handles[2].x, (float)handles[2].y);
				path.lineTo((float)handles[3].x, (float)handles[3].y);
				path.lineTo((float)handles[4].x, (float)handles[4].y);
				path.lineTo((float)handles[1].x, (float)handles[1].y);
				path.close();
				canvas.drawPath(path, paint);
			}
			final Paint paint2 = new Paint();
			// At angles near the screen axes the near-horizontal edges get 2 px and the
			// near-vertical edges 1 px.
			final int horizontalStroke = getStrokeWidthForAngle(this.rectControl.selectedIndex, false);
			final int verticalStroke = getStrokeWidthForAngle(this.rectControl.selectedIndex, true);
			if (!FileUtils.FeatureFlags.isPrintDisabled())
			{
				paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_textmark_reverse_color));
				paint2.setStrokeWidth(horizontalStroke);
				canvas.drawLine((float)handles[1].x, (float)handles[1].y, (float)handles[2].x, (float)handles[2].y, paint2);
				canvas.drawLine((float)handles[3].x, (float)handles[3].y, (float)handles[4].x, (float)handles[4].y, paint2);
				paint2.setStrokeWidth(verticalStroke);
				canvas.drawLine((float)handles[2].x, (float)handles[2].y, (float)handles[3].x, (float)handles[3].y, paint2);
				canvas.drawLine((float)handles[4].x, (float)handles[4].y, (float)handles[1].x, (float)handles[1].y, paint2);
			}
			else
			{
				final float b = DisplayUtil.dipToPixelFloat(this.context, 1.0f);
				paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_color));
				paint2.setStrokeWidth(2.0f * b);
				canvas.drawCircle((float)handles[1].x, (float)handles[1].y, b, paint2);
				canvas.drawCircle((float)handles[2].x, (float)handles[2].y, b, paint2);
				canvas.drawCircle((float)handles[3].x, (float)handles[3].y, b, paint2);
				canvas.drawCircle((float)handles[4].x, (float)handles[4].y, b, paint2);
				canvas.drawLine((float)handles[1].x, (float)handles[1].y, (float)handles[2].x, (float)handles[2].y, paint2);
				canvas.drawLine((float)handles[3].x, (float)handles[3].y, (float)handles[4].x, (float)handles[4].y, paint2);
				canvas.drawLine((float)handles[2].x, (float)handles[2].y, (float)handles[3].x, (float)handles[3].y, paint2);
				canvas.drawLine((float)handles[4].x, (float)handles[4].y, (float)handles[1].x, (float)handles[1].y, paint2);
			}
			// The outline above is drawn in every case. The handles below are skipped when object
			// handles are off. They are also skipped in view mode (not viewMode 5) when the
			// link info exists but no link is in use.
			if (!FileUtils.FeatureFlags.isObjectHandleEnabled() || this.isViewMode() && this.viewMode != 5 && this.isViewMode() && HyperLinkAPI.getInstance().getLinkInfo() != null
					&& !HyperLinkAPI.getInstance().getLinkInfo().isUsed)
			{
				return;
			}
			// In view mode 5, when the engine refuses add-note, only the outline is drawn.
			if (this.viewMode == 5 && !EvInterface.getInterface().IIsPDFAddnoteAble())
			{
				return;
			}
			// The rotation stem is hidden during update action types 1 and 2.
			if (this.rectControl.pivotIndex != 0 && this.docView.getUpdateActionType() != 2 && this.docView.getUpdateActionType() != 1)
			{
				paint2.setColor(this.context.getResources().getColor(ColorRes.color_gray));
				paint2.setStrokeWidth(verticalStroke);
				canvas.drawLine((float)handles[5].x, (float)handles[5].y, (float)handles[9].x, (float)handles[9].y, paint2);
			}
			if (this.isDrawEnabled())
			{
				// While the rotation handle is held (height 9) and the angle is a multiple of 10
				// or 45, such as 90 but not 37, a dashed guide runs 120 px below the bottom
				// midpoint, turned about the centre, and a full redraw is requested.
				if (this.rectControl.pivotIndex != 0 && this.dragState.height == 9)
				{
					final int angle = this.rectControl.selectedIndex;
					// guide line while rotating onto a snapping angle
					if (angle % 10 == 0 || angle % 45 == 0)
					{
						final Paint guidePaint = new Paint();
						guidePaint.setPathEffect(new DashPathEffect(new float[] { 5.0f, 2.0f }, 1.0f));
						guidePaint.setARGB(255, 208, 138, 120);
						guidePaint.setStyle(Paint.Style.FILL);
						guidePaint.setStrokeWidth(3.0f);
						guidePaint.setAntiAlias(true);
						PointF guideEnd = new PointF((this.rectControl.startPoint.x + this.rectControl.offset.x) / 2, this.rectControl.offset.y + 120);
						if (this.rectControl.selectedIndex != 0)
						{
							guideEnd = rotatePoint(guideEnd, new PointF(guideEnd.x, (this.rectControl.startPoint.y + this.rectControl.offset.y) / 2), this.rectControl.selectedIndex);
						}
						canvas.drawLine((float)handles[5].x, (float)handles[5].y, (int)(guideEnd.x + 0.5), (int)(guideEnd.y + 0.5), guidePaint);
						this.docView.requestFullRedraw();
					}
				}
			}
			final int n = this.rectControl.pivot.x / 2;
			final int n2 = this.rectControl.pivot.y / 2;
			final Bitmap scaleUpDiagonalNormal = this.rectControl.getScaleUpDiagonalNormalBitmap(resources);
			final Bitmap scaleDownDiagonalNormal = this.rectControl.getScaleDownDiagonalNormalBitmap(resources);
			final Bitmap scaleUpDiagonalPressed = this.rectControl.getScaleUpDiagonalPressedBitmap(resources);
			final Bitmap scaleDownDiagonalPressed = this.rectControl.getScaleDownDiagonalPressedBitmap(resources);
			// A held corner (height 1 to 4) is drawn alone and pressed. All four normal corners
			// appear only when no edge is held and the update action type is not 1 to 3. Height 9
			// still shows them while rotating.
			if (this.dragState.height == 1)
			{
				this.drawRotatedBitmap(canvas, scaleDownDiagonalPressed, handles[1].x - n, handles[1].y - n2, null, this.rectControl.selectedIndex, handles[1].x, handles[1].y);
			}
			else if (this.dragState.height == 2)
			{
				this.drawRotatedBitmap(canvas, scaleUpDiagonalPressed, handles[2].x - n, handles[2].y - n2, null, this.rectControl.selectedIndex, handles[2].x, handles[2].y);
			}
			else if (this.dragState.height == 3)
			{
				this.drawRotatedBitmap(canvas, scaleDownDiagonalPressed, handles[3].x - n, handles[3].y - n2, null, this.rectControl.selectedIndex, handles[3].x, handles[3].y);
			}
			else if (this.dragState.height == 4)
			{
				this.drawRotatedBitmap(canvas, scaleUpDiagonalPressed, handles[4].x - n, handles[4].y - n2, null, this.rectControl.selectedIndex, handles[4].x, handles[4].y);
			}
			else if (this.docView.getUpdateActionType() != 2 && this.docView.getUpdateActionType() != 3 && this.docView.getUpdateActionType() != 1)
			{
				final int height = this.dragState.height;
				if (height != 5 && height != 6 && height != 7 && height != 8)
				{
					this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, handles[1].x - n, handles[1].y - n2, null, this.rectControl.selectedIndex, handles[1].x, handles[1].y);
					this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, handles[2].x - n, handles[2].y - n2, null, this.rectControl.selectedIndex, handles[2].x, handles[2].y);
					this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, handles[3].x - n, handles[3].y - n2, null, this.rectControl.selectedIndex, handles[3].x, handles[3].y);
					this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, handles[4].x - n, handles[4].y - n2, null, this.rectControl.selectedIndex, handles[4].x, handles[4].y);
				}
			}
			final Bitmap scaleVerticalNormalBitmap = this.rectControl.getScaleVerticalNormalBitmap(resources);
			final Bitmap scaleHorizontalNormalBitmap = this.rectControl.getScaleHorizontalNormalBitmap(resources);
			final Bitmap scaleVerticalPressedBitmap = this.rectControl.getScaleVerticalPressedBitmap(resources);
			final Bitmap scaleHorizontalPressedBitmap = this.rectControl.getScaleHorizontalPressedBitmap(resources);
			final int n3 = scaleVerticalNormalBitmap.getWidth() / 2;
			final int n4 = scaleVerticalNormalBitmap.getHeight() / 2;
			// Edge handles need a side longer than 25.5 dp. At 2 px per dp that is 51 px, so a 40
			// px wide frame shows no top or bottom handle. The pressed check uses the signed size
			// with >=, the normal check the absolute size with >.
			final int minSize = DisplayUtil.dipToPixel(this.context, 25.5f);
			final int height = this.dragState.height;
			if (height == 5)
			{
				if (this.rectControl.offset.x - this.rectControl.startPoint.x >= minSize)
				{
					this.drawRotatedBitmap(canvas, scaleVerticalPressedBitmap, handles[5].x - n3, handles[5].y - n4, null, this.rectControl.selectedIndex, handles[5].x, handles[5].y);
				}
			}
			else if (height == 6)
			{
				if (this.rectControl.offset.y - this.rectControl.startPoint.y >= minSize)
				{
					this.drawRotatedBitmap(canvas, scaleHorizontalPressedBitmap, handles[6].x - n3, handles[6].y - n4, null, this.rectControl.selectedIndex, handles[6].x, handles[6].y);
				}
			}
			else if (height == 7)
			{
				if (this.rectControl.offset.x - this.rectControl.startPoint.x >= minSize)
				{
					this.drawRotatedBitmap(canvas, scaleVerticalPressedBitmap, handles[7].x - n3, handles[7].y - n4, null, this.rectControl.selectedIndex, handles[7].x, handles[7].y);
				}
			}
			else if (height == 8)
			{
				if (this.rectControl.offset.y - this.rectControl.startPoint.y >= minSize)
				{
					this.drawRotatedBitmap(canvas, scaleHorizontalPressedBitmap, handles[8].x - n3, handles[8].y - n4, null, this.rectControl.selectedIndex, handles[8].x, handles[8].y);
				}
			}
			else if (this.docView.getUpdateActionType() != 2 && this.docView.getUpdateActionType() != 3 && this.docView.getUpdateActionType() != 1)
			{
				final int height2 = this.dragState.height;
				if (height2 != 1 && height2 != 2 && height2 != 3 && height2 != 4)
				{
					if (Math.abs(this.rectControl.offset.x - this.rectControl.startPoint.x) > minSize)
					{
						this.drawRotatedBitmap(canvas, scaleVerticalNormalBitmap, handles[5].x - n3, handles[5].y - n4, null, this.rectControl.selectedIndex, handles[5].x, handles[5].y);
						this.drawRotatedBitmap(canvas, scaleVerticalNormalBitmap, handles[7].x - n3, handles[7].y - n4, null, this.rectControl.selectedIndex, handles[7].x, handles[7].y);
					}
					if (Math.abs(this.rectControl.offset.y - this.rectControl.startPoint.y) > minSize)
					{
						this.drawRotatedBitmap(canvas, scaleHorizontalNormalBitmap, handles[6].x - n3, handles[6].y - n4, null, this.rectControl.selectedIndex, handles[6].x, handles[6].y);
						this.drawRotatedBitmap(canvas, scaleHorizontalNormalBitmap, handles[8].x - n3, handles[8].y - n4, null, this.rectControl.selectedIndex, handles[8].x, handles[8].y);
					}
				}
			}
			if (this.rectControl.pivotIndex != 0)
			{
				if (this.dragState.height == 9)
				{
					canvas.drawBitmap(this.rectControl.getRotationPressedBitmap(resources), (float)(handles[9].x - n), (float)(handles[9].y - n2), (Paint)null);
				}
				else if (this.docView.getUpdateActionType() != 2 && this.docView.getUpdateActionType() != 3 && this.docView.getUpdateActionType() != 1)
				{
					canvas.drawBitmap(this.rectControl.getRotationNormalBitmap(resources), (float)(handles[9].x - n), (float)(handles[9].y - n2), (Paint)null);
				}
			}
			this.drawSmartGuides(canvas);
			// Grips are drawn after the smart guides. A held grip (height 10 to 20) shows every
			// grip pressed.
			if (this.rectControl.hoverHandle > 0)
			{
				final Bitmap transformNormalBitmap = this.rectControl.getTransformNormalBitmapForResources(resources);
				final Bitmap transformPressedBitmap = this.rectControl.getTransformPressedBitmap(resources);
				final int n5 = transformNormalBitmap.getWidth() / 2;
				final int n6 = transformNormalBitmap.getHeight() / 2;
				for (int i = 0; i < this.rectControl.hoverHandle; ++i)
				{
					if (this.dragState.height >= 10 && this.dragState.height <= 20)
					{
						canvas.drawBitmap(transformPressedBitmap, (float)(this.rectControl.gripPoints[i].x - n5), (float)(this.rectControl.gripPoints[i].y - n6), (Paint)null);
					}
					else
					{
						canvas.drawBitmap(transformNormalBitmap, (float)(this.rectControl.gripPoints[i].x - n5), (float)(this.rectControl.gripPoints[i].y - n6), (Paint)null);
					}
				}
			}
		}
		else
		{
			final Paint paint = new Paint();
			final int horizontalStroke = getStrokeWidthForAngle(this.rectControl.selectedIndex, false);
			final int verticalStroke = getStrokeWidthForAngle(this.rectControl.selectedIndex, true);
			paint.setColor(this.context.getResources().getColor(ColorRes.color_gray));
			paint.setStrokeWidth(horizontalStroke);
			canvas.drawLine((float)handles[1].x, (float)handles[1].y, (float)handles[2].x, (float)handles[2].y, paint);
			canvas.drawLine((float)handles[3].x, (float)handles[3].y, (float)handles[4].x, (float)handles[4].y, paint);
			paint.setStrokeWidth(verticalStroke);
			canvas.drawLine((float)handles[2].x, (float)handles[2].y, (float)handles[3].x, (float)handles[3].y, paint);
			canvas.drawLine((float)handles[4].x, (float)handles[4].y, (float)handles[1].x, (float)handles[1].y, paint);
			// In crop mode the edge threshold is larger, 32.5 dp. A held corner or a body drag
			// switches all corners to pressed, and a held edge or a body drag does the same for
			// the edges.
			final int minSize = DisplayUtil.dipToPixel(this.context, 32.5f);
			if ((this.dragState.height < 1 || this.dragState.height > 4) && !this.rectControl.dragging)
			{
				final Bitmap leftTop = this.rectControl.getCropLeftTopNormalBitmap(resources);
				final Bitmap rightTop = this.rectControl.getCropRightTopNormalBitmap(resources);
				final Bitmap rightBottom = this.rectControl.getCropRightBottomNormalBitmap(resources);
				final Bitmap leftBottom = this.rectControl.getCropLeftBottomNormalBitmap(resources);
				final int n = leftTop.getWidth() / 2;
				final int n2 = leftTop.getHeight() / 2;
				this.drawRotatedBitmap(canvas, leftTop, handles[1].x - n, handles[1].y - n2, null, this.rectControl.selectedIndex, handles[1].x, handles[1].y);
				this.drawRotatedBitmap(canvas, rightTop, handles[2].x - n, handles[2].y - n2, null, this.rectControl.selectedIndex, handles[2].x, handles[2].y);
				this.drawRotatedBitmap(canvas, rightBottom, handles[3].x - n, handles[3].y - n2, null, this.rectControl.selectedIndex, handles[3].x, handles[3].y);
				this.drawRotatedBitmap(canvas, leftBottom, handles[4].x - n, handles[4].y - n2, null, this.rectControl.selectedIndex, handles[4].x, handles[4].y);
			}
			else
			{
				final Bitmap leftTop = this.rectControl.getCropLeftTopPressedBitmap(resources);
				final Bitmap rightTop = this.rectControl.getCropRightTopPressedBitmap(resources);
				final Bitmap rightBottom = this.rectControl.getCropRightBottomPressedBitmap(resources);
				final Bitmap leftBottom = this.rectControl.getCropLeftBottomPressedBitmap(resources);
				final int n = leftTop.getWidth() / 2;
				final int n2 = leftTop.getHeight() / 2;
				this.drawRotatedBitmap(canvas, leftTop, handles[1].x - n, handles[1].y - n2, null, this.rectControl.selectedIndex, handles[1].x, handles[1].y);
				this.drawRotatedBitmap(canvas, rightBottom, handles[3].x - n, handles[3].y - n2, null, this.rectControl.selectedIndex, handles[3].x, handles[3].y);
				this.drawRotatedBitmap(canvas, rightTop, handles[2].x - n, handles[2].y - n2, null, this.rectControl.selectedIndex, handles[2].x, handles[2].y);
				this.drawRotatedBitmap(canvas, leftBottom, handles[4].x - n, handles[4].y - n2, null, this.rectControl.selectedIndex, handles[4].x, handles[4].y);
			}
			if ((this.dragState.height < 5 || this.dragState.height > 8) && !this.rectControl.dragging)
			{
				final Bitmap top = this.rectControl.getCropMiddleTopNormalBitmap(resources);
				final Bitmap right = this.rectControl.getCropRightMiddleNormalBitmap(resources);
				final Bitmap bottom = this.rectControl.getCropMiddleBottomNormalBitmap(resources);
				final Bitmap left = this.rectControl.getCropLeftMiddleNormalBitmap(resources);
				final int n = top.getWidth() / 2;
				final int n2 = top.getHeight() / 2;
				if (this.rectControl.offset.x - this.rectControl.startPoint.x > minSize)
				{
					this.drawRotatedBitmap(canvas, top, handles[5].x - n, handles[5].y - n2, null, this.rectControl.selectedIndex, handles[5].x, handles[5].y);
					this.drawRotatedBitmap(canvas, bottom, handles[7].x - n, handles[7].y - n2, null, this.rectControl.selectedIndex, handles[7].x, handles[7].y);
				}
				if (this.rectControl.offset.y - this.rectControl.startPoint.y > minSize)
				{
					this.drawRotatedBitmap(canvas, right, handles[6].x - n, handles[6].y - n2, null, this.rectControl.selectedIndex, handles[6].x, handles[6].y);
					this.drawRotatedBitmap(canvas, left, handles[8].x - n, handles[8].y - n2, null, this.rectControl.selectedIndex, handles[8].x, handles[8].y);
				}
				return;
			}
			final Bitmap top = this.rectControl.getCropMiddleTopPressedBitmap(resources);
			final Bitmap right = this.rectControl.getCropRightMiddlePressedBitmap(resources);
			final Bitmap bottom = this.rectControl.getCropMiddleBottomPressedBitmap(resources);
			final Bitmap left = this.rectControl.getCropLeftMiddlePressedBitmap(resources);
			final int n = top.getWidth() / 2;
			final int n2 = top.getHeight() / 2;
			if (this.rectControl.offset.x - this.rectControl.startPoint.x > minSize)
			{
				this.drawRotatedBitmap(canvas, top, handles[5].x - n, handles[5].y - n2, null, this.rectControl.selectedIndex, handles[5].x, handles[5].y);
				this.drawRotatedBitmap(canvas, bottom, handles[7].x - n, handles[7].y - n2, null, this.rectControl.selectedIndex, handles[7].x, handles[7].y);
			}
			if (this.rectControl.offset.y - this.rectControl.startPoint.y > minSize)
			{
				this.drawRotatedBitmap(canvas, right, handles[6].x - n, handles[6].y - n2, null, this.rectControl.selectedIndex, handles[6].x, handles[6].y);
				this.drawRotatedBitmap(canvas, left, handles[8].x - n, handles[8].y - n2, null, this.rectControl.selectedIndex, handles[8].x, handles[8].y);
			}
		}
	}

	/**
	 * Fills the quad through corners[1] to corners[4]. In crop mode the paint is fully
	 * transparent, so nothing is visible.
	 */
	public void drawCropRect(final Canvas canvas, final Point[] corners)
	{
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		if (this.getActionMode() == PhBaseDefine.PhActionMode.CROP)
		{
			paint.setARGB(0, 0, 0, 0);
		}
		else if (this.dragState.offsetX == 5)
		{
			paint.setARGB(64, 119, 181, 240);
		}
		else
		{
			paint.setARGB(48, 119, 181, 240);
		}
		final Path path = new Path();
		path.setFillType(Path.FillType.WINDING);
		path.moveTo((float)corners[1].x, (float)corners[1].y);
		path.lineTo((float)corners[2].x, (float)corners[2].y);
		path.lineTo((float)corners[3].x, (float)corners[3].y);
		path.lineTo((float)corners[4].x, (float)corners[4].y);
		path.lineTo((float)corners[1].x, (float)corners[1].y);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Draws line end handles, adjust grips and connection points. Without connection points it
	 * records how many ends are locked in pointerState.state.
	 */
	private void drawLineHandles(final Canvas canvas, final Resources resources)
	{
		final Bitmap scaleNormal = this.getThemeBitmaps().getScaleNormal(resources);
		final Bitmap scalePressed = this.getThemeBitmaps().getScalePressed(resources);
		if (this.magneticBitmap == null || this.magneticBitmap.isRecycled())
		{
			this.magneticBitmap = ThemeManager.getInstance().getBitmap(resources, RectangleControlSet.RECTANGLE_CONTROL_THEME.IMG_MAGNETIC_NORMAL);
		}
		final Point lineStart = new Point();
		final Point lineEnd = new Point();
		// eEditing 0 uses the line's own ends. Other values use the editing pair copied in
		// onObjectPoints.
		if (this.dragState.index == 0)
		{
			lineStart.set(this.pointerState.startPoint.x, this.pointerState.startPoint.y);
			lineEnd.set(this.pointerState.endPoint.x, this.pointerState.endPoint.y);
		}
		else
		{
			lineStart.set(this.pointerState.lastPoint.x, this.pointerState.lastPoint.y);
			lineEnd.set(this.pointerState.downPoint.x, this.pointerState.downPoint.y);
		}
		int lockedCount = 1;
		// A locked end shows the magnetic bitmap even while held. A free end shows pressed at
		// height 1 for the start or 2 for the end.
		if (this.pointerState.startPointLocked > 0)
		{
			canvas.drawBitmap(this.magneticBitmap, (float)(lineStart.x - this.pointerState.threshold / 2), (float)(lineStart.y - this.pointerState.threshold / 2), (Paint)null);
		}
		else if (this.dragState.height == 1)
		{
			canvas.drawBitmap(scalePressed, (float)(lineStart.x - this.pointerState.threshold / 2), (float)(lineStart.y - this.pointerState.threshold / 2), (Paint)null);
		}
		else
		{
			canvas.drawBitmap(scaleNormal, (float)(lineStart.x - this.pointerState.threshold / 2), (float)(lineStart.y - this.pointerState.threshold / 2), (Paint)null);
		}
		if (this.pointerState.endPointLocked > 0)
		{
			canvas.drawBitmap(this.magneticBitmap, (float)(lineEnd.x - this.pointerState.threshold / 2), (float)(lineEnd.y - this.pointerState.threshold / 2), (Paint)null);
		}
		else if (this.dragState.height == 2)
		{
			canvas.drawBitmap(scalePressed, (float)(lineEnd.x - this.pointerState.threshold / 2), (float)(lineEnd.y - this.pointerState.threshold / 2), (Paint)null);
		}
		else
		{
			canvas.drawBitmap(scaleNormal, (float)(lineEnd.x - this.pointerState.threshold / 2), (float)(lineEnd.y - this.pointerState.threshold / 2), (Paint)null);
		}
		if (this.pointerState.adjustHandleCount > 0)
		{
			final Bitmap transformNormalBitmap = this.rectControl.getTransformNormalBitmapForResources(resources);
			final Bitmap transformPressedBitmap = this.rectControl.getTransformPressedBitmap(resources);
			final int handleHalfWidth = transformNormalBitmap.getWidth() / 2;
			final int handleHalfHeight = transformNormalBitmap.getHeight() / 2;
			for (int i = 0; i < this.pointerState.adjustHandleCount; ++i)
			{
				if (this.dragState.height >= 10 && this.dragState.height <= 20)
				{
					canvas.drawBitmap(transformPressedBitmap, (float)(this.pointerState.pointerPoints[i].x - handleHalfWidth), (float)(this.pointerState.pointerPoints[i].y - handleHalfHeight), (Paint)null);
				}
				else
				{
					canvas.drawBitmap(transformNormalBitmap, (float)(this.pointerState.pointerPoints[i].x - handleHalfWidth), (float)(this.pointerState.pointerPoints[i].y - handleHalfHeight), (Paint)null);
				}
			}
		}
		if (this.pointerState.connectionPointCount > 0)
		{
			// lockedCount becomes the number of locked ends, 0 to 2. Points are drawn pressed
			// while the count saved by an earlier draw without connection points is lower. For
			// example, a saved 1 with both ends now locked shows them pressed.
			if (this.pointerState.startPointLocked <= 0)
			{
				lockedCount = 0;
			}
			if (this.pointerState.endPointLocked > 0)
			{
				++lockedCount;
			}
			final Bitmap cropLeftTopNormalBitmap = this.rectControl.getCropLeftTopNormalBitmap(resources);
			final Bitmap cropLeftTopPressedBitmap = this.rectControl.getCropLeftTopPressedBitmap(resources);
			final int pointHalfWidth = cropLeftTopNormalBitmap.getWidth() / 2;
			final int pointHalfHeight = cropLeftTopNormalBitmap.getHeight() / 2;
			for (int j = 0; j < this.pointerState.connectionPointCount; ++j)
			{
				if (this.pointerState.state < lockedCount)
				{
					canvas.drawBitmap(cropLeftTopPressedBitmap, (float)(this.pointerState.pointerStarts[j].x - pointHalfWidth), (float)(this.pointerState.pointerStarts[j].y - pointHalfHeight), (Paint)null);
				}
				else
				{
					canvas.drawBitmap(cropLeftTopNormalBitmap, (float)(this.pointerState.pointerStarts[j].x - pointHalfWidth), (float)(this.pointerState.pointerStarts[j].y - pointHalfHeight), (Paint)null);
				}
			}
			return;
		}
		// Saved only on draws without connection points, for the comparison in the branch above.
		this.pointerState.state = 0;
		if (this.pointerState.startPointLocked > 0)
		{
			this.pointerState.state = 1;
		}
		if (this.pointerState.endPointLocked > 0)
		{
			++this.pointerState.state;
		}
	}

	/**
	 * Pen-mode frame: the same tint and outline as shapes, then handles unless in view mode
	 * outside mode 5 and not in pen mode. Edge handles are skipped in view mode 5.
	 */
	private void drawRectObject(final Canvas canvas, final Resources resources)
	{
		final Point[] handles = this.rectControl.handles;
		if (!FileUtils.FeatureFlags.isPrintDisabled())
		{
			final Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			if (this.dragState.offsetX == 5)
			{
				paint.setARGB(64, 119, 181, 240);
			}
			else
			{
				paint.setARGB(48, 119, 181, 240);
			}
			final Path path = new Path();
			path.setFillType(Path.FillType.WINDING);
			path.moveTo((float)handles[1].x, (float)handles[1].y);
			path.lineTo((float)handles[2].x, (float)handles[2].y);
			path.lineTo((float)handles[3].x, (float)handles[3].y);
			path.lineTo((float)handles[4].x, (float)handles[4].y);
			path.lineTo((float)handles[1].x, (float)handles[1].y);
			path.close();
			canvas.drawPath(path, paint);
		}
		final Paint paint2 = new Paint();
		if (!FileUtils.FeatureFlags.isPrintDisabled())
		{
			paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_textmark_reverse_color));
			paint2.setStrokeWidth(1.0f);
			canvas.drawLine((float)handles[1].x, (float)handles[1].y, (float)handles[2].x, (float)handles[2].y, paint2);
			canvas.drawLine((float)handles[3].x, (float)handles[3].y, (float)handles[4].x, (float)handles[4].y, paint2);
			paint2.setStrokeWidth(1.0f);
			canvas.drawLine((float)handles[2].x, (float)handles[2].y, (float)handles[3].x, (float)handles[3].y, paint2);
			canvas.drawLine((float)handles[4].x, (float)handles[4].y, (float)handles[1].x, (float)handles[1].y, paint2);
		}
		else
		{
			final float b = DisplayUtil.dipToPixelFloat(this.context, 1.0f);
			paint2.setColor(this.context.getResources().getColor(ColorRes.color_white));
			paint2.setStrokeWidth(3.0f * b);
			canvas.drawCircle((float)handles[1].x, (float)handles[1].y, 1.5f * b, paint2);
			canvas.drawCircle((float)handles[2].x, (float)handles[2].y, 1.5f * b, paint2);
			canvas.drawCircle((float)handles[3].x, (float)handles[3].y, 1.5f * b, paint2);
			canvas.drawCircle((float)handles[4].x, (float)handles[4].y, 1.5f * b, paint2);
			canvas.drawLine((float)handles[1].x, (float)handles[1].y, (float)handles[2].x, (float)handles[2].y, paint2);
			canvas.drawLine((float)handles[3].x, (float)handles[3].y, (float)handles[4].x, (float)handles[4].y, paint2);
			canvas.drawLine((float)handles[2].x, (float)handles[2].y, (float)handles[3].x, (float)handles[3].y, paint2);
			canvas.drawLine((float)handles[4].x, (float)handles[4].y, (float)handles[1].x, (float)handles[1].y, paint2);
			paint2.setColor(this.context.getResources().getColor(ColorRes.draw_rect_angle_color));
			paint2.setStrokeWidth(b * 2.0f);
			canvas.drawCircle((float)handles[1].x, (float)handles[1].y, b, paint2);
			canvas.drawCircle((float)handles[2].x, (float)handles[2].y, b, paint2);
			canvas.drawCircle((float)handles[3].x, (float)handles[3].y, b, paint2);
			canvas.drawCircle((float)handles[4].x, (float)handles[4].y, b, paint2);
			canvas.drawLine((float)handles[1].x, (float)handles[1].y, (float)handles[2].x, (float)handles[2].y, paint2);
			canvas.drawLine((float)handles[3].x, (float)handles[3].y, (float)handles[4].x, (float)handles[4].y, paint2);
			canvas.drawLine((float)handles[2].x, (float)handles[2].y, (float)handles[3].x, (float)handles[3].y, paint2);
			canvas.drawLine((float)handles[4].x, (float)handles[4].y, (float)handles[1].x, (float)handles[1].y, paint2);
		}
		if (this.rectControl.pivotIndex != 0)
		{
			paint2.setColor(this.context.getResources().getColor(ColorRes.rect_rotation_disable_color));
			paint2.setStrokeWidth(1.0f);
			canvas.drawLine((float)handles[5].x, (float)handles[5].y, (float)handles[9].x, (float)handles[9].y, paint2);
		}
		if (this.viewMode != 5 && this.isViewMode() && !this.isPenMode())
		{
			return;
		}
		final int n = this.rectControl.pivot.x / 2;
		final int n2 = this.rectControl.pivot.y / 2;
		final Bitmap scaleUpDiagonalNormal = this.rectControl.getScaleUpDiagonalNormalBitmap(resources);
		final Bitmap scaleDownDiagonalNormal = this.rectControl.getScaleDownDiagonalNormalBitmap(resources);
		final Bitmap scaleUpDiagonalPressed = this.rectControl.getScaleUpDiagonalPressedBitmap(resources);
		final Bitmap scaleDownDiagonalPressed = this.rectControl.getScaleDownDiagonalPressedBitmap(resources);
		// Corners stay normal unless a corner is held (height 1 to 4) or the body is being
		// dragged.
		if ((this.dragState.height < 1 || this.dragState.height > 4) && !this.rectControl.dragging)
		{
			this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, handles[1].x - n, handles[1].y - n2, null, this.rectControl.selectedIndex, handles[1].x, handles[1].y);
			this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, handles[2].x - n, handles[2].y - n2, null, this.rectControl.selectedIndex, handles[2].x, handles[2].y);
			this.drawRotatedBitmap(canvas, scaleDownDiagonalNormal, handles[3].x - n, handles[3].y - n2, null, this.rectControl.selectedIndex, handles[3].x, handles[3].y);
			this.drawRotatedBitmap(canvas, scaleUpDiagonalNormal, handles[4].x - n, handles[4].y - n2, null, this.rectControl.selectedIndex, handles[4].x, handles[4].y);
		}
		else
		{
			this.drawRotatedBitmap(canvas, scaleDownDiagonalPressed, handles[1].x - n, handles[1].y - n2, null, this.rectControl.selectedIndex, handles[1].x, handles[1].y);
			this.drawRotatedBitmap(canvas, scaleUpDiagonalPressed, handles[2].x - n, handles[2].y - n2, null, this.rectControl.selectedIndex, handles[2].x, handles[2].y);
			this.drawRotatedBitmap(canvas, scaleDownDiagonalPressed, handles[3].x - n, handles[3].y - n2, null, this.rectControl.selectedIndex, handles[3].x, handles[3].y);
			this.drawRotatedBitmap(canvas, scaleUpDiagonalPressed, handles[4].x - n, handles[4].y - n2, null, this.rectControl.selectedIndex, handles[4].x, handles[4].y);
		}
		final Bitmap scaleVerticalNormalBitmap = this.rectControl.getScaleVerticalNormalBitmap(resources);
		final Bitmap scaleHorizontalNormalBitmap = this.rectControl.getScaleHorizontalNormalBitmap(resources);
		final Bitmap scaleVerticalPressedBitmap = this.rectControl.getScaleVerticalPressedBitmap(resources);
		final Bitmap scaleHorizontalPressedBitmap = this.rectControl.getScaleHorizontalPressedBitmap(resources);
		final int n3 = scaleVerticalNormalBitmap.getWidth() / 2;
		final int n4 = scaleVerticalNormalBitmap.getHeight() / 2;
		final int a = DisplayUtil.dipToPixel(this.context, 25.5f);
		if (this.viewMode != 5)
		{
			if ((this.dragState.height < 5 || this.dragState.height > 8) && !this.rectControl.dragging)
			{
				if (this.rectControl.offset.x - this.rectControl.startPoint.x > a)
				{
					this.drawRotatedBitmap(canvas, scaleVerticalNormalBitmap, handles[5].x - n3, handles[5].y - n4, null, this.rectControl.selectedIndex, handles[5].x, handles[5].y);
					this.drawRotatedBitmap(canvas, scaleVerticalNormalBitmap, handles[7].x - n3, handles[7].y - n4, null, this.rectControl.selectedIndex, handles[7].x, handles[7].y);
				}
				if (this.rectControl.offset.y - this.rectControl.startPoint.y > a)
				{
					this.drawRotatedBitmap(canvas, scaleHorizontalNormalBitmap, handles[6].x - n3, handles[6].y - n4, null, this.rectControl.selectedIndex, handles[6].x, handles[6].y);
					this.drawRotatedBitmap(canvas, scaleHorizontalNormalBitmap, handles[8].x - n3, handles[8].y - n4, null, this.rectControl.selectedIndex, handles[8].x, handles[8].y);
				}
			}
			else
			{
				if (this.rectControl.offset.x - this.rectControl.startPoint.x > a)
				{
					this.drawRotatedBitmap(canvas, scaleVerticalPressedBitmap, handles[5].x - n3, handles[5].y - n4, null, this.rectControl.selectedIndex, handles[5].x, handles[5].y);
					this.drawRotatedBitmap(canvas, scaleVerticalPressedBitmap, handles[7].x - n3, handles[7].y - n4, null, this.rectControl.selectedIndex, handles[7].x, handles[7].y);
				}
				if (this.rectControl.offset.y - this.rectControl.startPoint.y > a)
				{
					this.drawRotatedBitmap(canvas, scaleHorizontalPressedBitmap, handles[6].x - n3, handles[6].y - n4, null, this.rectControl.selectedIndex, handles[6].x, handles[6].y);
					this.drawRotatedBitmap(canvas, scaleHorizontalPressedBitmap, handles[8].x - n3, handles[8].y - n4, null, this.rectControl.selectedIndex, handles[8].x, handles[8].y);
				}
			}
		}
		if (this.rectControl.pivotIndex != 0)
		{
			if (this.dragState.height == 9)
			{
				canvas.drawBitmap(this.rectControl.getRotationPressedBitmap(resources), (float)(handles[9].x - n), (float)(handles[9].y - n2), (Paint)null);
			}
			else
			{
				canvas.drawBitmap(this.rectControl.getRotationNormalBitmap(resources), (float)(handles[9].x - n), (float)(handles[9].y - n2), (Paint)null);
			}
		}
		this.drawSmartGuides(canvas);
		if (this.rectControl.hoverHandle > 0)
		{
			final Bitmap transformNormalBitmap = this.rectControl.getTransformNormalBitmapForResources(resources);
			final Bitmap transformPressedBitmap = this.rectControl.getTransformPressedBitmap(resources);
			final int n5 = transformNormalBitmap.getWidth() / 2;
			final int n6 = transformNormalBitmap.getHeight() / 2;
			for (int i = 0; i < this.rectControl.hoverHandle; ++i)
			{
				if (this.dragState.height >= 10 && this.dragState.height <= 20)
				{
					canvas.drawBitmap(transformPressedBitmap, (float)(this.rectControl.gripPoints[i].x - n5), (float)(this.rectControl.gripPoints[i].y - n6), (Paint)null);
				}
				else
				{
					canvas.drawBitmap(transformNormalBitmap, (float)(this.rectControl.gripPoints[i].x - n5), (float)(this.rectControl.gripPoints[i].y - n6), (Paint)null);
				}
			}
		}
	}

	/**
	 * Draws the engine's smart guides as dashed lines for shapes, lines or type 16 when the count
	 * is positive, and asks for a full redraw after drawing them.
	 */
	public void drawSmartGuides(final Canvas canvas)
	{
		if (this.rectControl == null)
		{
			return;
		}
		if (!this.isDrawEnabled())
		{
			return;
		}
		if ((this.dragState.width == 2 || this.dragState.width == 4 || this.dragState.offsetX == 16) && this.rectControl.activeHandle > 0)
		{
			final Paint paint = new Paint();
			paint.setPathEffect(new DashPathEffect(new float[] { 5.0f, 2.0f }, 1.0f));
			paint.setARGB(255, 208, 138, 120);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(3.0f);
			paint.setAntiAlias(true);
			for (int i = 0; i < this.rectControl.activeHandle; ++i)
			{
				canvas.drawLine((float)this.rectControl.handlePoints[i].x, (float)this.rectControl.handlePoints[i].y, (float)this.rectControl.handleCenters[i].x, (float)this.rectControl.handleCenters[i].y, paint);
			}
			this.docView.requestFullRedraw();
		}
	}

	/**
	 * Hook that gates the guides. It returns true here.
	 */
	protected boolean isDrawEnabled()
	{
		return true;
	}

	/**
	 * Sends action 0 and then action 2 to the engine at the same point, 60 px above y.
	 */
	public void sendTapAction(final EvInterface evInterface, final int x, final int y)
	{
		evInterface.IHIDAction(0, x, y - 60, 1000, 0, 0);
		evInterface.IHIDAction(2, x, y - 60, 0, 0, 0);
	}

	public void setHeaderSizes(final int[] headerSizes)
	{
		this.headerSizes = headerSizes;
	}

	public int getOffsetY()
	{
		return this.offsetY;
	}

	public void setOffsetYValue(final int offsetY)
	{
		this.offsetY = offsetY;
	}

	public int getOffsetX2()
	{
		return this.offsetX;
	}

	/**
	 * Reports the raw object type, with 512 reported as 6, or 0 before a dragState exists.
	 * getOffsetX2 returns the separate offsetX field.
	 */
	@Override
	public int getOffsetX()
	{
		if (this.dragState == null)
		{
			return 0;
		}
		if (this.dragState.offsetX == 512)
		{
			return 6;
		}
		return this.dragState.offsetX;
	}

	public void setScrollOffsets(final int[] scrollOffsets)
	{
		this.scrollOffsets = scrollOffsets;
	}

	public void setOffsetX(final int offsetX)
	{
		this.offsetX = offsetX;
	}

	public void setViewMode(final int viewMode)
	{
		this.viewMode = viewMode;
	}

	/**
	 * Uses the stored bounds as left, top, right, bottom. Right and bottom are correct only after
	 * drawMoreButton has filled them in.
	 */
	public boolean isInMoreButton(final int x, final int y)
	{
		if (this.moreButtonBounds != null)
		{
			final Rect rect = new Rect();
			rect.set(this.moreButtonBounds[0], this.moreButtonBounds[1], this.moreButtonBounds[2], this.moreButtonBounds[3]);
			return rect.contains(x, y);
		}
		return false;
	}

	public void setMoreButtonBounds(final int[] moreButtonBounds)
	{
		this.moreButtonBounds = moreButtonBounds;
	}

	/**
	 * Fills in right and bottom from the bitmap size. For example, (500,300) with a 40x30 bitmap
	 * gives (500,300,540,330). The bitmap is drawn 2 px higher than these hit bounds.
	 */
	void drawMoreButton(final Canvas canvas, final Resources resources)
	{
		Bitmap bitmap;
		if (this.moreButtonPressed)
		{
			bitmap = ThemeManager.getInstance().getBitmap(resources, SheetSet.SHEET_THEME.FUNCTION_ERROR_MORE_PRESSED);
		}
		else
		{
			bitmap = ThemeManager.getInstance().getBitmap(resources, SheetSet.SHEET_THEME.FUNCTION_ERROR_MORE_NORMAL);
		}
		final int n = this.moreButtonBounds[0];
		final int n2 = this.moreButtonBounds[1];
		this.moreButtonBounds[2] = this.moreButtonBounds[0] + bitmap.getWidth();
		this.moreButtonBounds[3] = this.moreButtonBounds[1] + bitmap.getHeight();
		canvas.drawBitmap(bitmap, (float)n, (float)(n2 - 2), (Paint)null);
	}

	/**
	 * Empty hook in this class.
	 */
	public void onDrawOverlay(final Canvas canvas)
	{
	}

	/**
	 * Empty hook in this class.
	 */
	public void onDrawTop(final Canvas canvas)
	{
	}

	/**
	 * Empty hook. drawObjects calls it with 0 while viewMode is 3.
	 */
	public void onStateChanged(final int state)
	{
	}

	public int[] getMoreButtonBounds()
	{
		return this.moreButtonBounds;
	}

	public void setMoreButtonPressed(final boolean moreButtonPressed)
	{
		this.moreButtonPressed = moreButtonPressed;
	}

	/**
	 * Returns the zone code around the shape centre for types 17 and 18, or 0. Zone sizes are
	 * multiples of dipToPixelFloat(1) divided by density, with larger zones off phones.
	 * Rect.contains includes the left and top edges but not the right and bottom, so a touch
	 * exactly on the centre of a phone quadrant layout lands in zone 2.
	 */
	public int getHandleAt(final int x, final int y)
	{
		final double n3 = DisplayUtil.dipToPixelFloat(this.context, 1.0f) / DisplayUtil.getDensity(this.context);
		final Point point = new Point((this.rectControl.startPoint.x + this.rectControl.offset.x) / 2, (this.rectControl.startPoint.y + this.rectControl.offset.y) / 2);
		if (DisplayUtil.isPhone(this.context))
		{
			if (this.dragState.offsetX == 17)
			{
				final int n4 = (int)(n3 * 40.0);
				if (new Rect(point.x - n4, point.y - n4, point.x + n4, point.y + n4).contains(x, y))
				{
					return 1;
				}
			}
			else if (this.dragState.offsetX == 18)
			{
				// Doc type 6 uses two rows of three zones, 5, 6, 1 above and 2, 3, 4 below. Other
				// types use four quadrants: 5 and 6 above, 1 and 2 below.
				if (this.docView.getDocInfo().getDocType() == 6)
				{
					final int n5 = (int)(120.0 * n3);
					final int n6 = (int)(n3 * 80.0);
					final int n7 = (int)(n3 * 40.0);
					final Rect rect = new Rect(point.x - n5, point.y - n6, point.x - n7, point.y);
					if (rect.contains(x, y))
					{
						return 5;
					}
					rect.set(point.x - n7, point.y - n6, point.x + n7, point.y);
					if (rect.contains(x, y))
					{
						return 6;
					}
					rect.set(point.x + n7, point.y - n5, point.x + (int)(n3 * 160.0), point.y);
					if (rect.contains(x, y))
					{
						return 1;
					}
					rect.set(point.x - n5, point.y, point.x - n7, point.y + n6);
					if (rect.contains(x, y))
					{
						return 2;
					}
					rect.set(point.x - n7, point.y, point.x + n7, point.y + n6);
					if (rect.contains(x, y))
					{
						return 3;
					}
					rect.set(point.x + n7, point.y, point.x + n5, point.y + n6);
					if (rect.contains(x, y))
					{
						return 4;
					}
				}
				else
				{
					final int n8 = (int)(n3 * 80.0);
					if (new Rect(point.x - n8, point.y - n8, point.x, point.y).contains(x, y))
					{
						return 5;
					}
					if (new Rect(point.x, point.y - n8, point.x + n8, point.y).contains(x, y))
					{
						return 6;
					}
					if (new Rect(point.x - n8, point.y, point.x, point.y + n8).contains(x, y))
					{
						return 1;
					}
					if (new Rect(point.x, point.y, point.x + n8, point.y + n8).contains(x, y))
					{
						return 2;
					}
				}
			}
		}
		else if (this.dragState.offsetX == 17)
		{
			final int n9 = (int)(100.0 * n3);
			final int n10 = (int)(n3 * 80.0);
			if (new Rect(point.x - n9, point.y - n10, point.x + n9, point.y + n10).contains(x, y))
			{
				return 1;
			}
		}
		else if (this.dragState.offsetX == 18)
		{
			if (this.docView.getDocInfo().getDocType() == 6)
			{
				final int n11 = (int)(240.0 * n3);
				final int n12 = (int)(120.0 * n3);
				final int n13 = (int)(n3 * 80.0);
				final Rect rect2 = new Rect(point.x - n11, point.y - n12, point.x - n13, point.y);
				if (rect2.contains(x, y))
				{
					return 5;
				}
				final int n14 = (int)(n3 * 40.0);
				rect2.set(point.x - n14, point.y - n12, point.x + n14, point.y);
				if (rect2.contains(x, y))
				{
					return 6;
				}
				rect2.set(point.x + n13, point.y - n12, point.x + n11, point.y);
				if (rect2.contains(x, y))
				{
					return 1;
				}
				final int n17 = (int)(n3 * 160.0);
				rect2.set(point.x - n11, point.y, point.x - n13, point.y + n17);
				if (rect2.contains(x, y))
				{
					return 2;
				}
				rect2.set(point.x - n14, point.y, point.x + n14, point.y + n17);
				if (rect2.contains(x, y))
				{
					return 3;
				}
				rect2.set(point.x + n13, point.y, point.x + n11, point.y + n17);
				if (rect2.contains(x, y))
				{
					return 4;
				}
			}
			else
			{
				final int n15 = (int)(n3 * 160.0);
				final int n16 = (int)(n3 * 120.0);
				if (new Rect(point.x - n15, point.y - n16, point.x, point.y).contains(x, y))
				{
					return 5;
				}
				if (new Rect(point.x, point.y - n16, point.x + n15, point.y).contains(x, y))
				{
					return 6;
				}
				if (new Rect(point.x - n15, point.y, point.x, point.y + n15).contains(x, y))
				{
					return 1;
				}
				if (new Rect(point.x, point.y, point.x + n15, point.y + n15).contains(x, y))
				{
					return 2;
				}
			}
		}
		return 0;
	}

	/**
	 * Tests the mode's own rectangle. Cell handles widen it by half the selection bitmap. A group
	 * hits when any member's rectangle contains the point. Other modes return false.
	 */
	public boolean isInObjectBounds(final int x, final int y)
	{
		final Rect rect = new Rect();
		switch (this.dragState.width)
		{
		case 1:
		{
			if (this.dragState.offsetX == 1 || this.dragState.offsetX == 2 || this.dragState.offsetX == 11 || this.dragState.offsetX == 12)
			{
				rect.set(this.gestureState.anchor.x - this.gestureState.mode, this.gestureState.anchor.y - this.gestureState.mode, this.gestureState.startPoint.x + this.gestureState.mode,
						this.gestureState.startPoint.y + this.gestureState.mode);
				return rect.contains(x, y);
			}
			break;
		}
		case 2:
		{
			rect.set(this.rectControl.startPoint.x, this.rectControl.startPoint.y, this.rectControl.offset.x, this.rectControl.offset.y);
			return rect.contains(x, y);
		}
		case 3:
		{
			rect.set(this.dragState.origin.x, this.dragState.origin.y, this.dragState.dragStart.x, this.dragState.dragStart.y);
			return rect.contains(x, y);
		}
		case 4:
		{
			rect.set(this.dragState.origin.x, this.dragState.origin.y, this.dragState.dragStart.x, this.dragState.dragStart.y);
			return rect.contains(x, y);
		}
		case 5:
		{
			for (int i = 0; i < this.objectInfo.count; ++i)
			{
				rect.set(this.objectInfo.objects[i].startPoint.x, this.objectInfo.objects[i].startPoint.y, this.objectInfo.objects[i].endPoint.x, this.objectInfo.objects[i].endPoint.y);
				if (rect.contains(x, y))
				{
					return true;
				}
			}
			break;
		}
		}
		return false;
	}

	/**
	 * Like the cell case of isInObjectBounds, but without widening.
	 */
	public boolean isInCellSelection(final int x, final int y)
	{
		final int objectType = this.dragState.offsetX;
		return (objectType == 1 || objectType == 2 || objectType == 11 || objectType == 12)
				&& new Rect(this.gestureState.anchor.x, this.gestureState.anchor.y, this.gestureState.startPoint.x, this.gestureState.startPoint.y).contains(x, y);
	}

	/**
	 * Picks a rectangle by raw type: shapes use rectControl, lines the sorted line box and groups
	 * the union. In view mode 1, type 4 never hits. Other types than groups and type 4 hit only
	 * while the engine's text wrap type is not 1.
	 */
	public Boolean hitRect(final int x, final int y)
	{
		Rect rect = null;
		switch (this.dragState.offsetX)
		{
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 96:
		{
			rect = new Rect(0, 0, 0, 0);
			rect.set(this.rectControl.startPoint.x, this.rectControl.startPoint.y, this.rectControl.offset.x, this.rectControl.offset.y);
			break;
		}
		case 9:
		{
			rect = new Rect(0, 0, 0, 0);
			rect.set(this.dragState.origin.x, this.dragState.origin.y, this.dragState.dragStart.x, this.dragState.dragStart.y);
			break;
		}
		case 113:
		{
			rect = this.getSelectionBounds();
			break;
		}
		}
		boolean hit = false;
		if (rect != null && (this.viewMode != 1 || this.dragState.offsetX != 4))
		{
			final int objectType = this.dragState.offsetX;
			if ((objectType == 113 || objectType == 4 || 1 != EvInterface.getInterface().IGetTextWrapType()) && rect.contains(x, y))
			{
				hit = true;
			}
		}
		return hit;
	}

	/**
	 * Checks run in order and the first match decides. Groups test their union. Sheet resize types
	 * in view mode 2 hit when no handle is held. A held handle hits except in shape mode. Type 17
	 * hits outside an 80 px box around the centre. The last fallback is view mode 3 with mode 0.
	 */
	public boolean isTouchHit(final int x, final int y)
	{
		final int objectType = this.dragState.offsetX;
		if (objectType == 113)
		{
			final Rect selectionBounds = this.getSelectionBounds();
			return selectionBounds != null && selectionBounds.contains(x, y);
		}
		if (this.dragState.height == 0 && this.viewMode == 2 && objectType != 1 && (objectType == 11 || objectType == 12))
		{
			return true;
		}
		if (this.dragState.height != 0)
		{
			return this.dragState.width != 2;
		}
		if (objectType == 17)
		{
			final Point point = new Point((this.rectControl.startPoint.x + this.rectControl.offset.x) / 2, (this.rectControl.startPoint.y + this.rectControl.offset.y) / 2);
			return !new Rect(point.x - 40, point.y - 40, point.x + 40, point.y + 40).contains(x, y);
		}
		final int mode = this.dragState.width;
		if (mode != 2 && objectType != 2 && mode != 4)
		{
			if (mode == 6)
			{
				if (new Rect(this.dragState.origin.x - 20, this.dragState.origin.y - 20, this.dragState.dragStart.x + 20, this.dragState.dragStart.y + 20).contains(x, y))
				{
					return true;
				}
			}
			else if (mode == 9)
			{
				return true;
			}
		}
		else
		{
			// Shapes, lines and cell type 2 test the object box widened by 20 px. For example,
			// (100,100)-(200,150) becomes (80,80,220,170). Shapes also need the point within 10 px
			// of the last press.
			final Rect rect = new Rect(this.dragState.origin.x - 20, this.dragState.origin.y - 20, this.dragState.dragStart.x + 20, this.dragState.dragStart.y + 20);
			if (rect.contains(x, y))
			{
				if (this.dragState.width == 2)
				{
					rect.set(this.touchPoint.x - 10, this.touchPoint.y - 10, this.touchPoint.x + 10, this.touchPoint.y + 10);
					if (!rect.contains(x, y))
					{
						return false;
					}
				}
				if (this.dragState.width != 4)
				{
					// Some hits also show a hint toast. This needs a shape type outside the listed
					// ones, view mode not 2, no multi-select, edit mode, an unlocked document and
					// a type other than 96, 15 or 144. Shapes whose engine shape type is 112 or 0
					// return before the toast.
					final int type = this.dragState.offsetX;
					if (type != 8 && type != 5 && type != 17 && type != 18 && type != 13 && type != 10 && type != 7 && this.viewMode != 2)
					{
						if (this.dragState.width == 2)
						{
							final int nShapeType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;
							if (nShapeType == 112)
							{
								return true;
							}
							if (nShapeType == 0)
							{
								return true;
							}
						}
						if (this.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
						{
							final boolean editable = !this.isViewMode();
							final boolean showHint = this.editor.getDocInfo().isLocked() ? false : editable;
							final int type2 = this.dragState.offsetX;
							if (type2 != 96 && type2 != 15 && type2 != 144 && showHint)
							{
								ToastHelper.ToastUtil.showToast(this.context, StringRes.po_new_ppt_add_text);
							}
						}
					}
				}
				return true;
			}
		}
		return this.viewMode == 3 && this.dragState.width == 0;
	}

	/**
	 * For type 0, a held handle allows editing. Otherwise a last press inside the object box
	 * allows it, and a press outside allows it only while eEditing is 1, 2 or 3 or a handle is
	 * held. After release touchPoint is (-1,-1), which counts as outside.
	 */
	public Boolean canStartEdit()
	{
		boolean canStart = false;
		if (this.dragState.offsetX == 0)
		{
			if (this.dragState.height > 0)
			{
				canStart = true;
			}
			return canStart;
		}
		final Rect rect = new Rect(this.dragState.origin.x, this.dragState.origin.y, this.dragState.dragStart.x, this.dragState.dragStart.y);
		if (!rect.contains(this.touchPoint.x, this.touchPoint.y) && (this.dragState.index == 2 || this.dragState.index == 1 || this.dragState.index == 3 || this.dragState.height > 0))
		{
			canStart = true;
		}
		else
		{
			canStart = rect.contains(this.touchPoint.x, this.touchPoint.y);
		}
		return canStart;
	}

	/**
	 * Starts tracking from the current cell corners. The listener, value and interval are passed
	 * through unchanged.
	 */
	public void notifyChange(final RectChangeNotifier.RectChangeListener rectChangeListener, final long dbgVal, final long invokeTimeInterval)
	{
		this.textMarkHelper.startRectTracking(rectChangeListener, new Rect(this.gestureState.anchor.x, this.gestureState.anchor.y, this.gestureState.startPoint.x, this.gestureState.startPoint.y), dbgVal, invokeTimeInterval);
	}

	/**
	 * Handles a touch press (pressed true) or release (pressed false) against the handles of the current mode.
	 * A press stores the point in touchPoint for isTouchHit and canStartEdit; a release sets
	 * touchPoint to (-1,-1). It sends one redraw message when a handle state may have changed. It
	 * returns 1 only when the caret handle is held.
	 */
	public int onTouchDown(final int x, final int y, final Boolean pressed)
	{
		boolean redraw = true;
		if (pressed)
		{
			this.touchPoint.set(x, y);
		}
		else
		{
			this.touchPoint.set(-1, -1);
		}
		// Mode 0 has no handles besides the polygon points and the caret, so any previous height
		// is dropped before the switch.
		if (this.dragState.width == 0)
		{
			this.dragState.height = 0;
		}
		final Rect touchedRect = new Rect(0, 0, 0, 0);
		switch (this.dragState.width)
		{
		case 0:
		{
			this.dragState.height = 0;
			if (pressed)
			{
				// The polygon hit radius is threshold / 2 + 5. The loop does not stop at a hit, so
				// where points overlap the later one wins. height is index plus 1, which
				// drawPolygonAnnotation reads.
				if (this.dragState.offsetX == 112)
				{
					final int n7 = this.pointerState.threshold / 2 + 5;
					final short[] buffer = this.textSelection.buffer;
					EvInterface.getInterface().IGetPolygonAnnotInfo(buffer, this.polygonPointCount * 2);
					for (int i = 0; i < this.polygonPointCount; ++i)
					{
						if (new Rect(buffer[i * 2] - n7, buffer[i * 2 + 1] - n7, buffer[i * 2] + n7, buffer[i * 2 + 1] + n7).contains(x, y))
						{
							this.dragState.height = i + 1;
						}
					}
				}
				else
				{
					// The caret handle is hit within 5 px of its touch bounds. Height 1 makes this
					// method return 1.
					if (this.caretVisible && new Rect(this.selectionHandles.touchBounds.left - 5, this.selectionHandles.touchBounds.top - 5, this.selectionHandles.touchBounds.right + 5, this.selectionHandles.touchBounds.bottom + 5).contains(x, y))
					{
						this.dragState.height = 1;
					}
					if (this.dragState.height == 0)
					{
						redraw = false;
					}
				}
			}
			else if (this.dragState.height < 1)
			{
				redraw = false;
			}
			else
			{
				this.dragState.height = 0;
			}
			break;
		}
		case 1:
		{
			// Cell handles use a 20 px radius, or 25 for type 2. Checks run in the order
			// currentPoint, endPoint, offset, lastPoint, and the first hit wins. The height
			// codes 1 to 4 match the bitmap switch in drawTextMarks.
			int n5 = 20;
			if (this.dragState.offsetX == 2)
			{
				n5 = 25;
			}
			if (pressed)
			{
				final Rect rect = new Rect(this.gestureState.currentPoint.x - n5, this.gestureState.currentPoint.y - n5, this.gestureState.currentPoint.x + n5, this.gestureState.currentPoint.y + n5);
				final Rect rect2 = new Rect(this.gestureState.endPoint.x - n5, this.gestureState.endPoint.y - n5, this.gestureState.endPoint.x + n5, this.gestureState.endPoint.y + n5);
				final Rect rect3 = new Rect(this.gestureState.lastPoint.x - n5, this.gestureState.lastPoint.y - n5, this.gestureState.lastPoint.x + n5, this.gestureState.lastPoint.y + n5);
				final Rect rect4 = new Rect(this.gestureState.offset.x - n5, this.gestureState.offset.y - n5, this.gestureState.offset.x + n5, this.gestureState.offset.y + n5);
				if (rect.contains(x, y))
				{
					this.dragState.height = 1;
					touchedRect.set(rect);
				}
				else if (rect2.contains(x, y))
				{
					this.dragState.height = 2;
					touchedRect.set(rect2);
				}
				else if (rect4.contains(x, y))
				{
					this.dragState.height = 3;
					touchedRect.set(rect4);
				}
				else if (rect3.contains(x, y))
				{
					this.dragState.height = 4;
					touchedRect.set(rect3);
				}
				else
				{
					redraw = false;
				}
			}
			else if (this.dragState.height >= 1)
			{
				this.dragState.height = 0;
			}
			else
			{
				redraw = false;
			}
			break;
		}
		case 2:
		case 6:
		{
			// Grips are tried first, as height 10 plus the index. The nine handles are tried only
			// when no grip was hit. In both loops the highest overlapping index wins, so on a tiny
			// shape an edge (5) beats a corner (1). The rotation handle is ignored while rotation
			// is disabled. A press on the body starts a drag.
			final int n4 = this.rectControl.pivot.x / 2 + 5;
			if (!pressed)
			{
				this.rectControl.dragging = false;
				this.dragState.height = 0;
			}
			else
			{
				this.dragState.height = 0;
				for (int j = 0; j < this.rectControl.hoverHandle; ++j)
				{
					if (new Rect(this.rectControl.gripPoints[j].x - n4, this.rectControl.gripPoints[j].y - n4, this.rectControl.gripPoints[j].x + n4, this.rectControl.gripPoints[j].y + n4)
							.contains(x, y))
					{
						this.dragState.height = j + 10;
					}
				}
				if (this.dragState.height == 0)
				{
					for (int k = 1; k < 10; ++k)
					{
						if (new Rect(this.rectControl.handles[k].x - n4, this.rectControl.handles[k].y - n4, this.rectControl.handles[k].x + n4, this.rectControl.handles[k].y + n4).contains(x,
								y))
						{
							this.dragState.height = k;
						}
					}
				}
				if (this.rectControl.pivotIndex == 0 && this.dragState.height == 9)
				{
					this.dragState.height = 0;
				}
				if (this.dragState.height == 0)
				{
					if (new Rect(this.rectControl.startPoint.x, this.rectControl.startPoint.y, this.rectControl.offset.x, this.rectControl.offset.y).contains(x, y))
					{
						this.rectControl.dragging = true;
					}
					else
					{
						redraw = false;
					}
				}
			}
			break;
		}
		case 3:
		{
			if (pressed)
			{
				// The start hit box is 40 px wide and 55 px tall, ending at the handle's bottom.
				// For example, right 104, bottom 200 and count 4 give (65,145,105,200). The end
				// box hangs 55 px down from the end handle's top.
				final Rect rect5 = new Rect(this.textSelection.startBounds.right - this.textSelection.count - 35, this.textSelection.startBounds.bottom - 55,
						this.textSelection.startBounds.right - this.textSelection.count + 5, this.textSelection.startBounds.bottom);
				final Rect rect6 = new Rect(this.textSelection.endBounds.left + this.textSelection.count - 5, this.textSelection.endBounds.top, this.textSelection.endBounds.left + this.textSelection.count + 35, this.textSelection.endBounds.top + 55);
				if (rect5.contains(x, y))
				{
					this.dragState.height = 1;
					touchedRect.set(rect5);
				}
				else if (rect6.contains(x, y))
				{
					this.dragState.height = 2;
					touchedRect.set(rect6);
				}
				else
				{
					redraw = false;
				}
			}
			else if (this.dragState.height >= 1)
			{
				this.dragState.height = 0;
			}
			else
			{
				redraw = false;
			}
			break;
		}
		case 4:
		{
			final int n6 = this.pointerState.threshold / 2 + 5;
			if (pressed)
			{
				// Grips set height 10 plus the index, but an end point hit then overrides it. When
				// only a grip is hit, height keeps the grip value and the else branch clears
				// redraw.
				for (int l = 0; l < this.pointerState.adjustHandleCount; ++l)
				{
					if (new Rect(this.pointerState.pointerPoints[l].x - n6, this.pointerState.pointerPoints[l].y - n6, this.pointerState.pointerPoints[l].x + n6, this.pointerState.pointerPoints[l].y + n6)
							.contains(x, y))
					{
						this.dragState.height = l + 10;
					}
				}
				final Rect rect7 = new Rect(this.pointerState.startPoint.x - n6, this.pointerState.startPoint.y - n6, this.pointerState.startPoint.x + n6, this.pointerState.startPoint.y + n6);
				final Rect rect8 = new Rect(this.pointerState.endPoint.x - n6, this.pointerState.endPoint.y - n6, this.pointerState.endPoint.x + n6, this.pointerState.endPoint.y + n6);
				if (rect7.contains(x, y))
				{
					this.dragState.height = 1;
					touchedRect.set(rect7);
				}
				else if (rect8.contains(x, y))
				{
					this.dragState.height = 2;
					touchedRect.set(rect8);
				}
				else
				{
					redraw = false;
				}
			}
			else if (this.dragState.height >= 1)
			{
				this.dragState.height = 0;
			}
			else
			{
				redraw = false;
			}
			break;
		}
		default:
		{
			break;
		}
		}
		if (redraw)
		{
			// One redraw message per touch, sent only when a handle or drag state may have
			// changed.
			this.editor.onActivityMessage(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
		}
		if (this.caretVisible && this.dragState.height == 1)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Rotates a point by angle degrees about a centre. With y pointing down this turns clockwise on
	 * screen. For example, (10,0) about (0,0) by 90 gives about (0,10).
	 */
	public static PointF rotatePoint(final PointF point, final PointF center, final int angle)
	{
		final float dx = point.x - center.x;
		final float dy = point.y - center.y;
		final double radians = angle * Math.PI / 180.0;
		final PointF rotated = new PointF();
		rotated.x = (float)(center.x + (Math.cos(radians) * dx - Math.sin(radians) * dy));
		rotated.y = (float)(center.y + (dx * Math.sin(radians) + dy * Math.cos(radians)));
		return rotated;
	}

	// thinner outline on edges that lie close to the screen axes
	public static int getStrokeWidthForAngle(final int angle, final boolean verticalEdge)
	{
		// Outside these angle bands both edges are 1 px. For example, 10 degrees gives 2 px for
		// horizontal edges and 1 px for vertical ones, 80 degrees gives vertical edges 2 px, and
		// exactly 0, 90 or 45 degrees gives 1 px each.
		if (angle > 345 && angle < 360 || angle > 0 && angle < 15 || angle > 165 && angle < 180 || angle > 180 && angle < 195)
		{
			if (verticalEdge)
			{
				return 1;
			}
			return 2;
		}
		if ((angle > 75 && angle < 90 || angle > 90 && angle < 105 || angle > 255 && angle < 270 || angle > 270 && angle < 285) && verticalEdge)
		{
			return 2;
		}
		return 1;
	}

	/**
	 * Maps an object type to a mode. 1 is cell marks and annotation lines, 2 is shapes, 3 is text,
	 * 4 is a line, 6 is the pen and 9 is types 768 to 770. Anything else is 0, including 112.
	 * Group type 113 is never produced here; onObjectPoints assigns it. Mode 9 has no case in
	 * drawObjects, so nothing is drawn for it there.
	 */
	private int getObjectMode(int objectType)
	{
		objectType &= 0xFFF;
		if (objectType == 32 || objectType == 48 || objectType == 64 || objectType == 80)
		{
			return 1;
		}
		if (objectType == 96)
		{
			return 2;
		}
		if (objectType == 128)
		{
			return 4;
		}
		// 512 joins the shape mode, and getOffsetX reports it as 6.
		if (objectType == 144 || objectType == 196 || objectType == 512)
		{
			return 2;
		}
		switch (objectType)
		{
		case 1:
		case 2:
		case 11:
		case 12:
		{
			return 1;
		}
		case 3:
		case 20:
		{
			return 3;
		}
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		{
			return 2;
		}
		case 9:
		{
			return 4;
		}
		case 19:
		{
			return 6;
		}
		default:
		{
			switch (objectType)
			{
			case 25:
			case 26:
			case 27:
			{
				return 2;
			}
			default:
			{
				switch (objectType)
				{
				case 768:
				case 769:
				case 770:
				{
					return 9;
				}
				default:
				{
					return 0;
				}
				}
			}
			}
		}
		}
	}

	/**
	 * Names the theme entry for each cell and line handle look. Each getter fetches its bitmap
	 * through ThemeManager on every call, and nothing is cached in this class.
	 */
	public class ThemeBitmaps
	{
		private final TouchScaleSet.TABLE_THEME autofillNormal;
		private final TouchScaleSet.TABLE_THEME autofillPressed;
		private final TouchScaleSet.TABLE_THEME scaleNormal;
		private final TouchScaleSet.TABLE_THEME scalePressed;
		private final TouchScaleSet.TABLE_THEME scaleVerticalNormal;
		private final TouchScaleSet.TABLE_THEME scaleVerticalPressed;
		private final TouchScaleSet.TABLE_THEME selectionNormal;
		private final TouchScaleSet.TABLE_THEME selectionPressed;
		private final TouchScaleSet.TABLE_THEME sheetHeightNormal;
		private final TouchScaleSet.TABLE_THEME sheetHeightPressed;
		private final TouchScaleSet.TABLE_THEME sheetWidthNormal;
		private final TouchScaleSet.TABLE_THEME sheetWidthPressed;

		protected ThemeBitmaps()
		{
			this.scaleNormal = TouchScaleSet.TABLE_THEME.SCALE_NORMAL;
			this.scalePressed = TouchScaleSet.TABLE_THEME.SCALE_PRESS;
			this.scaleVerticalNormal = TouchScaleSet.TABLE_THEME.SCALE_VERTICAL_NORMAL;
			this.scaleVerticalPressed = TouchScaleSet.TABLE_THEME.SCALE_VERTICAL_PRESSED;
			this.selectionNormal = TouchScaleSet.TABLE_THEME.SELECTION_NORMAL;
			this.selectionPressed = TouchScaleSet.TABLE_THEME.SELECTION_PRESSED;
			this.autofillNormal = TouchScaleSet.TABLE_THEME.AUTOFILL_NORMAL;
			this.autofillPressed = TouchScaleSet.TABLE_THEME.AUTOFILL_PRESSED;
			this.sheetWidthNormal = TouchScaleSet.TABLE_THEME.SHEET_WIDTH_NORMAL;
			this.sheetWidthPressed = TouchScaleSet.TABLE_THEME.SHEET_WIDTH_PRESSED;
			this.sheetHeightNormal = TouchScaleSet.TABLE_THEME.SHEET_HEIGHT_NORMAL;
			this.sheetHeightPressed = TouchScaleSet.TABLE_THEME.SHEET_HEIGHT_PRESSED;
		}

		public Bitmap getSheetHeightNormal(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.sheetHeightNormal);
		}

		public Bitmap getSheetHeightPressed(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.sheetHeightPressed);
		}

		public Bitmap getSheetWidthNormal(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.sheetWidthNormal);
		}

		public Bitmap getSheetWidthPressed(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.sheetWidthPressed);
		}

		public Bitmap getAutofillNormal(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.autofillNormal);
		}

		public Bitmap getAutofillPressed(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.autofillPressed);
		}

		public Bitmap getScaleNormal(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.scaleNormal);
		}

		public Bitmap getScaleVerticalNormal(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.scaleVerticalNormal);
		}

		public Bitmap getScaleVerticalPressed(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.scaleVerticalPressed);
		}

		public Bitmap getScalePressed(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.scalePressed);
		}

		public Bitmap getSelectionNormal(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.selectionNormal);
		}

		public Bitmap getSelectionPressed(final Resources resources)
		{
			return this.loadThemeBitmap(resources, this.selectionPressed);
		}

		private Bitmap loadThemeBitmap(final Resources resources, final TouchScaleSet.TABLE_THEME theme)
		{
			return ThemeManager.getInstance().getBitmap(resources, theme);
		}
	}
}
