/*
 * A scratch-off view: it draws a background bitmap centred in the view, then an overlay bitmap at
 * the same offset, and touches erase soft-edged circles from a mutable copy of the overlay so the
 * background shows through. Images and settings come from XML attributes in init or from the
 * IWScratchView setters. onTouchEvent only records the last point and invalidates. onDraw does the
 * erasing through overlayCanvas, so each redraw removes another circle at that point. overlay,
 * overlayCanvas and overlayDefault are shared by the setters, resetView, clearAll and onDraw, and
 * each setter replaces the bitmap and canvas together.
 */
package junk.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import junk.app.blurbackground.R;

public class MyEreser extends View implements IWScratchView {

	private boolean mScratchStart = false;
	private boolean mIsScratchable = true;
	private boolean mIsAntiAlias = false;
	private int back_drawable;
	private int over_drawable;
	private Bitmap bgr,overlay,overlayDefault;
	private Paint pTouch;
	Canvas overlayCanvas;
	public int boardPosX;
	public int boardPosY;
	/**
	 * Radius restored on every ACTION_DOWN, because resetView sets mRevealSize to 0.
	 */
	private int savedRevealSize;
	private final int DEFAULT_BACK = R.drawable.tp;
	private final int DEFAULT_OVER = R.drawable.tp;
	private final int DEFAULT_REVEAL_SIZE = 30;
	private int mRevealSize;
	/**
	 * Starting off-screen: when the bitmap fits the canvas (boardPos at least 0), the first circle
	 * lands at overlay x = -100 - boardPosX, so any radius under 100 misses the overlay.
	 */
	private int X = -100;
	private int Y = -100;

	@Override
	public boolean isScratchable() {
		return mIsScratchable;
	}

	@Override
	public void setScratchable(boolean flag) {
		this.mIsScratchable = flag;
	}

	@Override
	public void setOverImageResoures(int ResId) {
		this.over_drawable = ResId;
		overlayDefault = BitmapFactory.decodeResource(getResources(), over_drawable);
		// The overlay must be a mutable ARGB_8888 copy to be drawn into by overlayCanvas;
		// overlayDefault keeps the untouched image for resetView().
		overlay = BitmapFactory.decodeResource(getResources(), over_drawable).copy(Bitmap.Config.ARGB_8888, true);
		overlayCanvas = new Canvas(overlay);
	}

	@Override
	public void setBackImageResoures(int ResId) {
		this.back_drawable = ResId;
		bgr = BitmapFactory.decodeResource(getResources(), back_drawable);

	}

	@Override
	public void setRevealSize(int size) {
		this.mRevealSize = size;
		savedRevealSize = mRevealSize;

	}

	@Override
	public void setAntiAlias(boolean flag) {
		this.mIsAntiAlias = flag;

	}

	@Override
	public void resetView() {

		// A zero radius stops the next onDraw from erasing again at the last touch point; the next
		// touch restores the size.
		mRevealSize = 0;
		// Drawn with the default paint, the original overlay is painted back over the erased copy.
		overlayCanvas.drawBitmap(overlayDefault, 0.0f, 0.0f, null);
		invalidate();

	}

	@Override
	public void clearAll() {
		Paint clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// CLEAR wipes every overlay pixel under the drawn bitmap, so the whole background shows;
		// the view keeps drawing circles afterwards.
		overlayCanvas.drawBitmap(overlayDefault, 0.0f, 0.0f, clearPaint);
		invalidate();
	}

	@Override
	public void setOverImageBitmap(Bitmap bitmap) {
		overlayDefault = bitmap;
		// The caller's bitmap is kept as the reset source, and erasing works on a mutable
		// ARGB_8888 copy.
		overlay = overlayDefault.copy(Bitmap.Config.ARGB_8888, true);
		overlayCanvas = new Canvas(overlay);
	}

	@Override
	public void setBackImageBitmap(Bitmap bitmap) {
		bgr = bitmap;

	}

	public MyEreser(Context context) {
		super(context);
		init(context, null);
	}

	public MyEreser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		back_drawable = DEFAULT_BACK;
		over_drawable = DEFAULT_OVER;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyEreser, 0, 0);
		int N = ta.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {

			case R.styleable.MyEreser_backimage:
				back_drawable = ta.getResourceId(attr, DEFAULT_BACK);
				break;
			case R.styleable.MyEreser_overimage:
				over_drawable = ta.getResourceId(attr, DEFAULT_OVER);
				break;
			case R.styleable.MyEreser_antialias:
				mIsAntiAlias = ta.getBoolean(attr, false);
				break;
			// DEFAULT_REVEAL_SIZE is only the fallback for a reveal attribute with no value;
			// without the attribute or setRevealSize the radius stays 0 and nothing is erased.
			case R.styleable.MyEreser_reveal:
				mRevealSize = ta.getDimensionPixelSize(attr,
						DEFAULT_REVEAL_SIZE);
				savedRevealSize = mRevealSize;
				break;
			case R.styleable.MyEreser_scratchable:
				mIsScratchable = ta.getBoolean(attr, true);
				break;
			}
		}
		
		// Uses the attribute values if given; without them both images are the defaults.
		bgr = BitmapFactory.decodeResource(getResources(), back_drawable);
		overlayDefault = BitmapFactory.decodeResource(getResources(), over_drawable);
		overlay = BitmapFactory.decodeResource(getResources(), over_drawable).copy(
				Bitmap.Config.ARGB_8888, true);
		overlayCanvas = new Canvas(overlay);
		pTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With SRC_OUT, result = src × (1 − dst alpha), and the transparent paint gives src alpha
		// 0, so every pixel it touches becomes transparent; the blur softens the circle's edge.
		pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		pTouch.setColor(Color.TRANSPARENT);
		pTouch.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsScratchable)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch restores the radius, in case resetView zeroed it.
			mRevealSize = savedRevealSize;
			X = (int) event.getX();
			Y = (int) event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			X = (int) event.getX();
			Y = (int) event.getY();
			invalidate();
			break;
		default:
			break;
		}
		// Consumes every event while scratchable so MOVE events keep arriving after DOWN.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int canvasx = canvas.getWidth();
		int canvasy = canvas.getHeight();
		
		int bitmapx = bgr.getWidth();
		int bitmapy = bgr.getHeight();
		
		// Centres the background: with a canvas 480 wide and a bitmap 400 wide, boardPosX = 40.
		boardPosX = (canvasx - bitmapx) / 2;
		boardPosY = (canvasy - bitmapy) / 2;
		canvas.drawBitmap(bgr, boardPosX, boardPosY, null);
        // Touch points are shifted into overlay coordinates: a touch at x = 100 with boardPosX =
        // 40 erases at overlay x = 60.
        overlayCanvas.drawCircle(X-boardPosX, Y-boardPosY, mRevealSize, pTouch);
        canvas.drawBitmap(overlay, boardPosX, boardPosY, null);
	}
	
}
