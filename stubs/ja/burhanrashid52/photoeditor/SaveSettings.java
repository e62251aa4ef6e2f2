/*
 * Stand-in for PhotoEditor's SaveSettings (the served PhotoEditor has another API): whether the
 * placed views are removed once the image is saved.
 */
package ja.burhanrashid52.photoeditor;

public final class SaveSettings {

    private final boolean clearViewsEnabled;

    private SaveSettings(boolean clearViewsEnabled) {
        this.clearViewsEnabled = clearViewsEnabled;
    }

    boolean isClearViewsEnabled() {
        return clearViewsEnabled;
    }

    public static final class Builder {

        private boolean clearViewsEnabled = true;

        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(clearViewsEnabled);
        }
    }
}
