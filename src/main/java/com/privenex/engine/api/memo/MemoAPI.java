/*
 * Declares the memo operations that the engine-backed implementation provides. Callers reach them
 * through getInstance, which creates an EvMemoAPI on its first call and returns that same object
 * afterwards, so every caller of getInstance works with one currentId.
 */
package com.privenex.engine.api.memo;

import android.content.Context;

import app.share.DocTypeBase;

/**
 * Memos (comments) of the open document, through the engine. One instance serves the app (getInstance);
 * currentId is the memo the user works on, -1 when there is none.
 */
public abstract class MemoAPI extends DocTypeBase {

    private static MemoAPI instance;

    protected int currentId = -1;

    /**
     * Being synchronized keeps two threads that make the first call together from each creating an
     * instance and ending up with different objects.
     */
    public static synchronized MemoAPI getInstance() {
        if (instance == null) {
            instance = new EvMemoAPI();
        }
        return instance;
    }

    public abstract void addComment(Context context, String text);

    public abstract void selectLastComment();

    public abstract String getMemoText(int nMemoId);

    public abstract void selectFirstComment();

    public abstract void setMemoText(String text);

    public abstract void setCurrentId(int id);

    public abstract void clearActiveId();

    public abstract void deleteAllComments();

    public abstract void deleteAllOnPage();

    public abstract void deleteCurrent();

    public abstract int getCurrentId();

    public abstract int getFirstId();

    public abstract int getLastId();

    public abstract String getCommentText();

    public abstract String getAuthor();

    public abstract String getDate();

    public abstract int getId();

    public abstract int getPageNum();

    public abstract int getNextId();

    public abstract int getPrevId();

    /**
     * Callers get ids through this array or through the first, last, next and previous getters.
     */
    public abstract int[] getIdArray();

    public abstract int getFlag();

    public abstract void resetActiveId();

    public abstract boolean hasVisibleMemo();

    public abstract boolean isShown();

    public abstract void gotoNextMemo();

    public abstract void gotoPrevMemo();

    public abstract void toggleShow();

    public abstract void selectMemo(int id);
}
