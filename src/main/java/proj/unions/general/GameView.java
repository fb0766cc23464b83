/*
 * A view that loads the named assets once, in the constructor, scales each to the full screen and
 * draws them in list order at the origin, so later assets cover earlier ones.
 */
package proj.unions.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Draws asset images scaled to the screen, one over the other. */
public class GameView extends View {
	private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	public GameView(Context context, AttributeSet attrs, String[] assetNames) {
		super(context, attrs);
		for (String name : assetNames) {
			try {
				InputStream file = context.getAssets().open(name);
				// An asset that fails to open is logged and skipped, and the rest still load.
				mBitmaps.add(getNewBitmap(BitmapFactory.decodeStream(file)));
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Bitmap bmp : mBitmaps) {
			canvas.drawBitmap(bmp, 0, 0, null);
		}
	}

	/** The bitmap scaled to the screen. */
	public static Bitmap getNewBitmap(Bitmap bmp) {
		// The size is read from the display metrics at call time, e.g. a 640x360 asset on a
		// 1920x1080 screen becomes 1920x1080; the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(bmp, SuperTools.getInstance().getWidth(), SuperTools.getInstance().getHeight(), true);
	}

	/** The bitmap scaled by the two factors. */
	public static Bitmap getNewBitmap(Bitmap bmp, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		// e.g. factors 2 and 0.5 turn a 100x100 bitmap into 200x50.
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
}
