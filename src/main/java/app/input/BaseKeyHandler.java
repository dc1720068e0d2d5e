/*
 * Base for input handlers constructed with an activity; its constructor ignores the activity it
 * receives.
 */
package app.input;

import android.app.Activity;

public class BaseKeyHandler {
    protected BaseKeyHandler(Activity owner) {
    }
}
