/*
 * Declares the actions the document view can trigger, including contacts, calls, mail, search,
 * SMS, sharing, Wikipedia and spell lookup. It hands out one shared implementation, which is
 * always a DefaultIntentActions.
 */
package app.share;

import android.content.Context;

public abstract class IntentActions extends DocTypeBase {
    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * getInstance below.
     */
    private static volatile IntentActions instance = null;

    /**
     * Package-private, so implementations can only live in app.share.
     */
    IntentActions() {
    }

    /**
     * Obtains the singleton IntentActions instance, instantiating it if necessary.
     *
     * @return the singleton instance
     */
    public static IntentActions getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (IntentActions.class) {
                if (instance == null) {
                    instance = new DefaultIntentActions();
                }
            }
        }
        return instance;
    }

    public abstract String getWrongSpell(int index, int nPosInText);

    /**
     * Sends share image intent.
     */
    public abstract void shareImage(Context context);

    public abstract void addContact(Context context, String strCmd);

    public abstract void dialPhone(Context context, String strCmd);

    public abstract void sendEmail(Context context, String strCmd);

    public abstract void webSearch(Context context, String searchText);

    public abstract void sendSms(Context context, String strCmd);

    public abstract void shareText(Context context, String strCmd);

    public abstract void openWikipedia(Context context, String strText);
}
