package cn.Ragnarok;

import android.graphics.Bitmap;

/*
 * Stand-in for the image-filter library cn.Ragnarok.BitmapFilter, which can't be had here. Every
 * style gives a box blur whose radius is the first option (10 without one), on a new bitmap of the
 * same size; the input is left untouched.
 */
public class BitmapFilter {

	public static Bitmap changeStyle(Bitmap bitmap, int styleNo, Object... options) {
		int radius = options.length > 0 ? (Integer) options[0] : 10;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel with its neighbours along the row, channel by channel, and returns the
	 * result transposed, so that a second pass blurs the columns.
	 */
	private static int[] blurRows(int[] in, int w, int h, int r) {
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int from = Math.max(0, x - r), to = Math.min(w - 1, x + r), n = to - from + 1;
				int pixel = 0;
				for (int shift = 0; shift < 32; shift += 8) {
					int sum = 0;
					for (int k = from; k <= to; k++)
						sum += (in[y * w + k] >>> shift) & 0xff;
					pixel |= (sum / n) << shift;
				}
				out[x * h + y] = pixel;
			}
		}
		return out;
	}
}
