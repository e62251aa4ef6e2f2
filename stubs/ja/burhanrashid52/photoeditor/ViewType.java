/*
 * Stand-in for PhotoEditor's ViewType (the served PhotoEditor has another API): what was placed.
 */
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    TEXT,
    EMOJI
}
