/*
 * Maps each view-mode dialog type to the class that shows it; getDialogClass returns that class
 * and getString the constant's name. Many types share one class, which receives the type in
 * handleEvent; SaveDialog, for one, switches on it to pick its texts.
 */
package com.privenex.common.dialog;

import com.privenex.component.PasswordDialogFragment;
import com.privenex.document.function.save.SaveAsEditDialog;
import com.privenex.document.function.save.SaveAsViewDialog;

public enum DialogViewType implements DialogFactory.DialogType {
	ERROR_EXIT(ViewTypeDialog.class),
	PROTECT_READ_ONLY(ViewTypeDialog.class),
	READ_PASSWORD_ONLY(ViewTypeDialog.class),
	WRITE_PASSWORD_ONLY(ViewTypeDialog.class),
	PRINT_NO_CONTENT(ViewTypeDialog.class),
	PDF_CANNOT_MODIFY(ViewTypeDialog.class),
	PDF_CANNOT_PRINTING(ViewTypeDialog.class),
	HWP_CANNOT_COPY_PRINTTING(ViewTypeDialog.class),
	MEMO_PREV(TypedMessageDialog.class),
	MEMO_NEXT(TypedMessageDialog.class),
	EDIT_ENCRYPTED_DOCUMENT(TypedMessageDialog.class),
	/**
	 * SAVE, CUSTOM_SAVEAS and DOORAY_EXIT are the three cases SaveDialog's switch handles; another
	 * SaveDialog entry without a case there would leave its callback unset.
	 */
	SAVE(SaveDialog.class),
	SEARCH_MENU(SearchDialog.class),
	POPUP_PRINT_RANGE(PrintDialog.class),
	SHARE(FileTypeListDialog.class), 
	MULTI_LAUNCH(MultiLaunchDialog.class),
	MULTI_LAUNCH_SAVE(MultiLaunchDialog.class),
	PASSWORD(PasswordDialogFragment.class),
	SAVE_AS_VIEW(SaveAsViewDialog.class),
	SAVE_AS_EDIT(SaveAsEditDialog.class),
	FILE_INFO_VIEW(FileInfoViewDialog.class),
	FILE_INFO_EDIT(FileInfoEditDialog.class),
	INSERT_ONLINEVIDEO(InsertOnlineVideoDialog.class),
	RESIZE_IMAGE(ResizeImageDialog.class),
	SPLIT_CELL(SplitCellDialog.class),
	/**
	 * Both allocate-page types share AllocatePageDialog, whose handleEvent ignores the type, so
	 * they show the same dialog.
	 */
	ALLOCATE_PAGE(AllocatePageDialog.class),
	ALLOCATE_PAGE_PDF(AllocatePageDialog.class),
	ROTATE_OBJ(RotateObjDialog.class),	
	EXPORT(ExportDialog.class), 
	BOOKMARK(BookmarkDialog.class),
	PDF_BOOKMARK(PdfBookmarkDialog.class),
	INSERT_HYPERLINK(InsertHyperlinkDialog.class),
	SLIDE_HYPLERLINK_BOOKMARK(SlideBookmarkSelectDialog.class),
	WORD_SHEET_HYPERLINK_BOOKMARK(CommonBookmarkSelectDialog.class),
	EXPORT_RANGE(ExportRangeDialog.class),
	PDF_BOOKMARK_RENAME(RenameDialog.class),
	
	/**
	 * CUSTOM_SAVE uses TypedMessageDialog, while CUSTOM_SAVEAS uses SaveDialog.
	 */
	CUSTOM_SAVE(TypedMessageDialog.class),
	CUSTOM_SAVEAS(SaveDialog.class),
	
	NETWORK_NOT_CONNECTION(ViewTypeDialog.class),
	
	/* Dooray! */
	DOORAY_UPLOAD(TypedMessageDialog.class),
	DOORAY_UPLOAD_SUCCESS(ViewTypeDialog.class),
	DOORAY_UPLOAD_FAIL(TypedMessageDialog.class),
	DOORAY_EXIT(SaveDialog.class),
	READ_ONLY_FONT(TypedMessageDialog.class),
	;

	private Class mClass;
	
	private DialogViewType(Class dialog) { mClass = dialog; }

	@Override public Class getDialogClass() { return mClass; }
	@Override public String getString() { return this.toString(); }
}
