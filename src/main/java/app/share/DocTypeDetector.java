package app.share;

/**
 * The constructor is package-private, so only classes in app.share can extend this. getInstance
 * always creates a DefaultDocTypeDetector.
 */
public abstract class DocTypeDetector extends DocTypeBase {
    private static volatile DocTypeDetector instance = null;

    DocTypeDetector() {
    }

    /**
     * Obtains the singleton DocTypeDetector instance, instantiating it if necessary.
     *
     * @return the singleton instance
     */
    public static DocTypeDetector getInstance() {
        if (instance == null) {
            synchronized (DocTypeDetector.class) {
                if (instance == null) {
                    instance = new DefaultDocTypeDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Detects the document type from the current document.
     *
     * @return document type identifier
     */
    @Override
    public int detectDocType() {
        // Exists only to widen the inherited protected method to public; the mapping is unchanged.
        return super.detectDocType();
    }
}
