/*
 * An immutable pair of strings for one listed app, set once in the constructor and read through
 * getters.
 */
package dslr.camera.dslrcamera.model;

/**
 * One entry of the more-apps list: the app's icon URL and its package name.
 */
public class AppItem {
    private final String imageUrl;
    private final String packageName;

    public AppItem(String imageUrl, String packageName) {
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
