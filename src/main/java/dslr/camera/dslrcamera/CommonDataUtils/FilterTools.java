/*
 * Drives a GPUImage filter's strength from a 0 to 100 control: an adjuster wraps one filter and,
 * on each adjust call, maps the percentage linearly and sets the matching parameter.
 */
package dslr.camera.dslrcamera.CommonDataUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class FilterTools {

    /**
     * Maps a percentage onto the one parameter of the filter it is given.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Glass sphere radius 0 to 1 of the width, box blur size 0 to 1, pixel size 1 to 100 px.
         */
        public void adjust(int percentage) {
            // Filters of any other type are left unchanged.
            if (filter instanceof GPUImageGlassSphereFilter) {
                ((GPUImageGlassSphereFilter) filter).setRadius(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageBoxBlurFilter) {
                ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
            }
        }

        private float range(int percentage, float start, float end) {
            // A linear map where 0 gives start and 100 gives end. For pixelation, 50 gives 99 * 50
            // / 100 + 1 = 50.5. Percentages outside 0 to 100 are not clamped and extrapolate past
            // the ends.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
