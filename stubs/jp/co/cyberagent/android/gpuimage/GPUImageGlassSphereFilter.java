/*
 * Stand-in for GPUImage's GPUImageGlassSphereFilter (the library renders through OpenGL ES, which
 * Robolectric lacks): the picture seen through a glass ball, refracted on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGlassSphereFilter extends GPUImageFilter {
    private float radius = 0.25f;
    private final float refractiveIndex = 0.71f;

    /**
     * Sets the sphere's radius as a fraction of the width, around the picture's centre.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Inside the sphere each pixel shows the point the view ray, refracted by the sphere's
     * surface, lands on (the middle magnified, bulging out to the rim); outside it stays transparent.
     */
    @Override
    protected void filter(int[] in, int[] out, int width, int height) {
        float aspect = (float) height / width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = (x + 0.5) / width - 0.5;
                double dy = ((y + 0.5) / height - 0.5) * aspect;
                double d = Math.sqrt(dx * dx + dy * dy);
                if (d > radius) {
                    continue;
                }
                double t = d / radius;
                double depth = radius * Math.sqrt(1 - t * t);
                double length = Math.sqrt(dx * dx + dy * dy + depth * depth);
                double nx = dx / length, ny = dy / length, nz = depth / length;
                // The ray (0, 0, -1) refracted through the normal n is eta * I - (eta * (n.I)
                // + sqrt(k)) * n; its x and y, doubled and mirrored, pick the source point.
                double k = 1 - refractiveIndex * refractiveIndex * (1 - nz * nz);
                double s = k < 0 ? 0 : Math.sqrt(k) - refractiveIndex * nz;
                double rx = 2 * s * nx;
                double ry = 2 * s * ny;
                int sx = Math.min(width - 1, Math.max(0, (int) ((rx + 1) / 2 * width)));
                int sy = Math.min(height - 1, Math.max(0, (int) ((ry + 1) / 2 * height)));
                // Copies the refracted source pixel as is, whereas GPUImage's glass sphere shader
                // also adds lighting over the sphere.
                out[y * width + x] = in[sy * width + sx];
            }
        }
    }
}
