package com.fenbeza.android.dialogs.presenter;

/**
 * Abstraction of UI operations related to errors
 */
public interface ErrorMessagePresenter extends HttpErrorPresenter, MessagePresenter {
}
