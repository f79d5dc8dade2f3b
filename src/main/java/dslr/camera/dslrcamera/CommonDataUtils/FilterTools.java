package dslr.camera.dslrcamera.CommonDataUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterTools {

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
        }
    }
}
