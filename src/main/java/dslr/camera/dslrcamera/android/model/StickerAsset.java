/*
 * A plain holder for one picture's location under the assets root, in a public field.
 */
package dslr.camera.dslrcamera.android.model;

/**
 * A sticker picture in the app's assets, by its path from the assets root.
 */
public class StickerAsset {
    public String assetPath;
}
