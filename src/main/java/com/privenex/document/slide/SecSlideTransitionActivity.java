/*
 * Slide transition screen that keeps the base layout as is.
 */
package com.privenex.document.slide;

public class SecSlideTransitionActivity extends SlideTransitionActivity{

    @Override
    protected void initLayout() {

        super.initLayout();
    }

}
