/*
 * An empty public class with no fields or methods.
 */
package dslr.camera.dslrcamera.android.helper;

public class MediaHelper {
}
