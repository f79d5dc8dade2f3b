/*
 * Constants only: the two codes tell the storage-permission requests apart when their results come
 * back.
 */
package dslr.camera.dslrcamera.CommonDataUtils;

/**
 * Request codes of the runtime permission requests.
 */
public class PermissionCodes {
    public static final int TEXT_STORAGE = 6;
    public static final int EFFECTS_STORAGE = 7;
}
