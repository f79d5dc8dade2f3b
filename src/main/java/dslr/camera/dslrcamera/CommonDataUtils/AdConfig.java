package dslr.camera.dslrcamera.CommonDataUtils;

/**
 * Request codes of the runtime permission requests.
 */
public class AdConfig {
    public static final int codeSix = 6;
    public static final int codeSeven = 7;
}
