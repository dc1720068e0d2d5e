package com.privenex.document.text.fragment;

/**
 * Told by a TextFragment when it has been released, so its host can close.
 */
public interface TextFragmentController {
    void onFinish();
}
