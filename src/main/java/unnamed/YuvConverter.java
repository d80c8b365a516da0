/*
 * Adds up the red channel over a camera frame. Each pixel is converted from YUV to RGB with
 * fixed-point math, and the red bytes, each 0 to 255, are summed.
 */
package unnamed;

public abstract class YuvConverter {

    // Converts a YUV frame with interleaved VU chroma to RGB and sums the red channel of every pixel.
    public static int yuvToRedSum(byte[] data, int width, int height) {

        // A null frame sums to 0.
        if (data == null) return 0;
        // Luma takes the first width*height bytes, and the chroma pairs start right after them.
        final int frameSize = width * height;

        int sum = 0;
        for (int j = 0, yp = 0; j < height; j++) {
            // Two luma rows share one chroma row, so row j reads chroma row j/2. For example, with
            // width 4 and height 2, both rows start reading chroma at index 8.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & data[yp]) - 16;
                if (y < 0) y = 0;
                // One V,U pair covers two neighbouring pixels. It is read on each even column and
                // reused on the odd one.
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }

                // Coefficients are scaled by 1024, which gives 18-bit results that are clamped to
                // 0..262143.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                r = r < 0 ? 0 : r > 262143 ? 262143 : r;
                g = g < 0 ? 0 : g > 262143 ? 262143 : g;
                b = b < 0 ? 0 : b > 262143 ? 262143 : b;

                // Shifting r left by 6 puts its top 8 of 18 bits into bits 16 to 23, which equals
                // r/1024. For example, y=100 and v=0 give r=119200 and a red byte of 116.
                int rgb = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

                sum += (rgb >> 16) & 0xFF;
            }
        }
        return sum;
    }
}
