/*
 * A custom View that draws a rotating compass face, one selectable icon on a ring around it, a
 * bubble placed from a two-value direction, a pointer and two crosshair lines. The constructor
 * decodes every bitmap from styled attributes. onDraw centres the canvas, scales the face and
 * pointer on its first pass through scaleBitmaps, and applies the rotation set by setDirection.
 * drawIcon uses computeOffset to place the icon, and computeOffset also stores the icon's anchor
 * in pointerXY through updatePointer. onTouchEvent hit-tests against pointerXY, so clicks only
 * register after at least one draw.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.velviria.huangli.R;

import java.util.Arrays;

public class CompassView extends View {
	/**
	 * Replaced by scaled copies in scaleBitmaps and setmCompassBitmap; its scaled width is the
	 * size that positions the icon, the ring and the crosshair lines.
	 */
	private Bitmap compassBitmap = null;
	private Bitmap pointerBitmap = null;
	private Bitmap bubbleBitmap = null;
	private Bitmap yingGuiBitmap = null;
	private Bitmap yangGuiBitmap = null;
	private Bitmap xiShenBitmap = null;
	private Bitmap shengMenBitmap = null;
	private Bitmap caiShenBitmap = null;

	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();
	/**
	 * Set by scaleBitmaps. onDraw scales only while this is false, and setmCompassBitmap rescales
	 * a new face only once it is true.
	 */
	private boolean scaled = false;

	/**
	 * Chooses the bitmap through getBitmap (0 yangGui, 1 yingGui, 2 xiShen, 3 shengMen, any other
	 * value caiShen) and is the value passed to the click listener.
	 */
	private int selectedIndex = 0; // 默认选中阳贵神
	/**
	 * Degrees, the negated heading from setDirection; it is applied to the face, the icon angle
	 * and the pointer.
	 */
	private float rotation = 0;
	/**
	 * Icon angle in degrees for each index, read by drawIcon; the default places every icon within
	 * 4 degrees of the top.
	 */
	private int[] order = {0, 1, 2, 3, 4};

	/**
	 * Elements 0 and 1 scale the bubble offset in onDraw; while null, the bubble stays centred.
	 */
	private double[] direction = null;

	private boolean showBubble = true;
	/**
	 * Icon anchor in view coordinates, rewritten during each draw that shows an icon.
	 */
	private float[] pointerXY = {0f, 0f};

	private OnCompassViewClickListener clickListener = null;
	/**
	 * Reset on every draw to the caiShen icon width, so it pads the face on all four sides.
	 */
	private float margin = 0.0f;

	/**
	 * Each of the five icon attributes must name a decodable image, because their bitmaps are
	 * copied with createBitmap straight after decoding.
	 */
	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CompassView);
		int compassId = typedArray.getResourceId(
				R.styleable.CompassView_compass, 0);
		int pointerId = typedArray.getResourceId(R.styleable.CompassView_pointer,
				0);
		int bubbleId = typedArray.getResourceId(R.styleable.CompassView_bubble,
				0);
		int yingguiId = typedArray
				.getResourceId(R.styleable.CompassView_yingguishen, 0);
		int yangguiId = typedArray
				.getResourceId(R.styleable.CompassView_yangguishen, 0);
		int xishenId = typedArray
				.getResourceId(R.styleable.CompassView_xishen, 0);
		int shengmenId = typedArray.getResourceId(
				R.styleable.CompassView_shengmen, 0);
		int caishenId = typedArray.getResourceId(
				R.styleable.CompassView_caishen, 0);

		typedArray.recycle();
		compassBitmap = BitmapFactory.decodeResource(getResources(), compassId);
		pointerBitmap = BitmapFactory.decodeResource(getResources(), pointerId);
		bubbleBitmap = BitmapFactory.decodeResource(getResources(), bubbleId);
		yingGuiBitmap = BitmapFactory.decodeResource(getResources(), yingguiId);
		yangGuiBitmap = BitmapFactory.decodeResource(getResources(), yangguiId);
		xiShenBitmap = BitmapFactory.decodeResource(getResources(), xishenId);
		shengMenBitmap = BitmapFactory.decodeResource(getResources(), shengmenId);
		caiShenBitmap = BitmapFactory.decodeResource(getResources(), caishenId);

		yingGuiBitmap = Bitmap.createBitmap(yingGuiBitmap, 0, 0,
				yingGuiBitmap.getWidth(), yingGuiBitmap.getHeight());

		yangGuiBitmap = Bitmap.createBitmap(yangGuiBitmap, 0, 0,
				yangGuiBitmap.getWidth(), yangGuiBitmap.getHeight());

		xiShenBitmap = Bitmap.createBitmap(xiShenBitmap, 0, 0,
				xiShenBitmap.getWidth(), xiShenBitmap.getHeight());

		shengMenBitmap = Bitmap.createBitmap(shengMenBitmap, 0, 0,
				shengMenBitmap.getWidth(), shengMenBitmap.getHeight());

		caiShenBitmap = Bitmap.createBitmap(caiShenBitmap, 0, 0,
				caiShenBitmap.getWidth(), caiShenBitmap.getHeight());
	}

	/**
	 * The canvas origin is already at the view centre. y is negated because computeOffset's y
	 * grows upward while canvas y grows downward.
	 */
	private void drawIcon(Canvas canvas, Paint paint, float size, int index,
                          Bitmap bitmap) {
		if (bitmap != null) {
			// 每个字符的角度。
			float offsetAngle = order[index];
			float[] xy = computeOffset(bitmap, size, offsetAngle);
			Gson gson = new Gson();
			canvas.drawBitmap(bitmap, xy[0], -xy[1], paint);
			
		}
	}

	private Bitmap getBitmap(int index) {
		Bitmap bitmap = null;
		switch (index) {
		case 0:
			bitmap = yangGuiBitmap;
			break;
		case 1:
			bitmap = yingGuiBitmap;
			break;
		case 2:
			bitmap = xiShenBitmap;
			break;
		case 3:
			bitmap = shengMenBitmap;
			break;
		default:
			bitmap = caiShenBitmap;
		}

		return bitmap;
	}

	/**
	 * Finds the point at angle+rotation on a circle of radius size/2, with 0 at the top and angles
	 * running clockwise, then shifts it so the icon lies outside the circle. Example: size 400,
	 * angle 90, rotation 0 and icon width 40 give (200, 0), and the 90 branch turns that into
	 * (200, 20). drawIcon then draws the icon at (200, -20), left edge on the circle and
	 * vertically centred.
	 */
	private float[] computeOffset(Bitmap bitmap, float size, float angle) {
		int bmpWidth = bitmap.getWidth();
		// 角度偏移rotation
		float newAngle = angle + rotation;
		// Wraps one turn only; for example, -30 becomes 330.
		if (newAngle < 0) {
			newAngle += 360;
		} else if (newAngle > 360) {
			newAngle -= 360;
		}
		float r = size / 2;
		double radians = Math.PI * newAngle / 180;
		// Rounding to three decimals makes axis values exactly zero; cos of 90 degrees, for
		// example, becomes 0 instead of a tiny residue.
		long sinLong = Math.round(Math.sin(radians) * 1000);
		long cosLong = Math.round(Math.cos(radians) * 1000);
		float x = (float) (sinLong / 1000.0 * r);
		float y = (float) (cosLong / 1000.0 * r);
		// 把指针x,y也计算上
		updatePointer(size, x, y);

		// 返回正值
		newAngle = Math.abs(newAngle);
		// Truncation picks the branch; 89.7 counts as 89 and falls in the first quadrant.
		int angleInt = (int) (newAngle > 360 ? newAngle - 360 : newAngle);

		// Each branch moves the corner so the icon sits on the outward side of the point. On an
		// axis it is centred along the tangent; at 180, for example, its top edge touches the
		// point.
		if (angleInt == 0 || 360 == angleInt) {
			x -= bmpWidth * 0.5;
			y += bmpWidth;
		} else if (0 < angleInt && angleInt < 90) {// 1
			x -= 0;
			y += bmpWidth;
		} else if (90 == angleInt) {// 2
			x -= 0;
			y += bmpWidth * 0.5;
		} else if (90 < angleInt && angleInt < 180) {// 2
			x -= 0;
			y += 0;
		} else if (180 == angleInt) {// 3
			x -= bmpWidth * 0.5;
			y += 0;
		} else if (180 < angleInt && angleInt < 270) {// 3
			x -= bmpWidth;
			y += 0;
		} else if (270 == angleInt) {// 4
			x -= bmpWidth;
			y += bmpWidth * 0.5;
		} else if (270 < angleInt && angleInt < 360) {// 4
			x -= bmpWidth;
			y += bmpWidth;
		}
		float[] xy = {x, y};

		return xy;
	}

	private void log(String msg) {
	}

	/**
	 * UNSPECIFIED falls back to the face bitmap's current width; EXACTLY and AT_MOST both use the
	 * given size.
	 */
	private int measureSize(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.UNSPECIFIED) {
			result = compassBitmap.getWidth();
		} else {
			result = specSize;
		}

		return result;
	}

	/**
	 * Converts the centre-based, y-up offset to view coordinates. size is the face width, which is
	 * view width minus 2*margin, so size/2+margin is the view centre. Example: size 400, margin 40
	 * and (200, 0) give (440, 240).
	 */
	private void updatePointer(float size, float x, float y) {

		float px = size / 2 + x;
		float py = size / 2 - y;

		px += margin;
		py += margin;

		pointerXY = new float[] {px, py};
	}

	/**
	 * margin must already be set; onDraw assigns it before calling. Example: surface 600, margin
	 * 40, face width 1040 give scale 0.5 and a 520-wide face. The pointer gets the same factor so
	 * it keeps its size relative to the face.
	 */
	public void scaleBitmaps(int surfaceSize, int width, int height) {
		scaled = true;
		float scale = (surfaceSize - margin * 2) / (float) width;

		matrix.reset();
		matrix.postScale(scale, scale);
		compassBitmap = Bitmap.createBitmap(compassBitmap, 0, 0, width, height,
				matrix, true);

		int pWidth = pointerBitmap.getWidth();
		int pHeight = pointerBitmap.getHeight();
		matrix.reset();
		matrix.postScale(scale, scale, pWidth, pHeight);
		pointerBitmap = Bitmap.createBitmap(pointerBitmap, 0, 0, pWidth,
				pHeight, matrix, true);
	}

	/**
	 * The heading is negated so the face turns against it.
	 */
	public void setDirection(float direction, double[] lonLat) {
		rotation = -direction;
		this.direction = lonLat;

		invalidate();
	}

	public void setOrder(int[] order) {
		// Arrays shorter than 5 are ignored, because drawIcon indexes order by selectedIndex,
		// which may be any of the five icon indices.
		if (order.length < 5) {
			return;
		}

		this.order = order;

		Arrays.toString(this.order);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setFilterBitmap(true);

		int width = getWidth();
		int height = getHeight();

		float swidth = width / 2.0f;
		float sheight = height / 2.0f;

		// From here until the translate back, all drawing is relative to the view centre.
		canvas.translate(swidth, sheight);

		// 上下左右空一些空间，此空间为财神位图标的宽度
		margin = caiShenBitmap.getWidth() * 1.0f;

		int compassWidth = compassBitmap.getWidth();
		int compassHeight = compassBitmap.getHeight();

		// Scaling is done once, on the first draw. Later, setmCompassBitmap scales a new face to
		// the current face width.
		if (!scaled) {
			scaleBitmaps(width, compassWidth, compassHeight);
		}

		// Reread because the scaling above replaces the face bitmap.
		compassWidth = compassBitmap.getWidth();
		compassHeight = compassBitmap.getHeight();
		// The rotation is undone right after drawing so the ring, icon and bubble are not rotated
		// by the canvas.
		canvas.rotate(rotation);
		canvas.drawBitmap(compassBitmap, -compassBitmap.getWidth() / 2.0f,
				-compassBitmap.getHeight() / 2.0f, paint);
		canvas.rotate(-rotation);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.alc_luopan_circle));

		// The ring passes through the middle of the icon band: half the face width plus half the
		// caiShen width.
		float r = compassWidth / 2.0f + caiShenBitmap.getWidth() / 2.0f;
		canvas.drawCircle(0, 0, r, paint);

		if (showBubble) {
			drawIcon(canvas, paint, compassWidth, selectedIndex,
					getBitmap(selectedIndex));
		}

		int bubbleWidth = bubbleBitmap.getWidth();

		/**
		 * 气泡摆放在指针的半径 - 气泡宽度的 1/4 位置，
		 * 也就是圆心（0,0）加上下面的x y坐标。
		 */
		if (pointerBitmap == null) {
			scaleBitmaps(width, compassWidth, compassHeight);
		}

		// Example: pointer height 300 and bubble width 40 give 150 - 10 = 140.
		int moveOffset = pointerBitmap.getHeight() / 2 - bubbleWidth / 4;
		float positionX = 0;
		float positionY = 0;
		if (direction != null) {
			positionX = 0 + (float) (direction[0] * moveOffset);
			positionY = 0 + (float) (direction[1] * moveOffset);

			// Pulls a point outside the circle of radius moveOffset back onto it along the same
			// slope k. Example: moveOffset 100 and (120, 160) give k 4/3, x = 100/(5/3) = 60 and y
			// = 80.
			if (positionX * positionX + positionY * positionY > moveOffset
					* moveOffset) {
				float k = positionY / positionX;
				if (positionX > 0) {
					// 向阳
					positionX = (float) (moveOffset / Math.sqrt(k * k + 1));
				} else {
					// 背阴
					positionX = (float) -(moveOffset / Math.sqrt(k * k + 1));
				}

				positionY = k * positionX;
			}
		}

		// 为了使气泡以positionX，positionY为中心，偏移气泡宽度的1/2
		positionX -= bubbleWidth / 2;
		positionY -= bubbleWidth / 2;
		canvas.drawBitmap(bubbleBitmap, positionX, positionY, paint);

		// Clears the stroke style and colour set for the ring before the pointer is drawn.
		paint.reset();
		// 绘制指针
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setFilterBitmap(true);

		canvas.rotate(rotation + 180);
		canvas.drawBitmap(pointerBitmap, -pointerBitmap.getWidth() / 2.0f,
				-pointerBitmap.getHeight() / 2.0f, paint);
		canvas.rotate(-(rotation + 180));

		// Back to view coordinates. The lines cross at the view centre and span the face from
		// margin to margin plus the face width.
		canvas.translate(-swidth, -sheight);
		paint.setStrokeWidth(1);
		float positionLineX = compassBitmap.getWidth() / 2.0f + margin;
		canvas.drawLine(margin, sheight, compassBitmap.getWidth() + margin, sheight, paint);
		canvas.drawLine(positionLineX, margin, positionLineX, compassBitmap.getHeight()
				+ margin, paint);
	};

	// 设置View的宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureSize(widthMeasureSpec);
		int h = measureSize(heightMeasureSpec);

		// The width spec sets both sides, so the view is always square.
		setMeasuredDimension(w, w);
	};

	/**
	 * The box reaches one icon width on each side of the anchor point, which sits on the circle
	 * and not at the icon's centre. The listener fires for every event inside the box, whatever
	 * its action.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		log("event.getX()=" + x + ", event.getY()=" + y);
		int width = getBitmap(selectedIndex).getWidth();
		float px = pointerXY[0];
		float py = pointerXY[1];
		log("width=" + width + ", mFangWeiXY.px=" + px + ", mFangWeiXY.py="
				+ py);
		// 说明在图标范围内
		if (Math.abs(x - px) <= width && Math.abs(y - py) <= width) {
			if (clickListener != null) {
				clickListener.onCompassClick(selectedIndex);
			}
		}

		return super.onTouchEvent(event);
	}

	public void setOnCompassViewClickListener(OnCompassViewClickListener listener) {
		clickListener = listener;
	}

	// //////////////public methods////////////////
	public void setShowJiShen(int jishen) {
		selectedIndex = jishen;
		invalidate();
	}

	/**
	 * Before the first draw the raw face is stored and scaled by onDraw. After that it is scaled
	 * to the current face width and keeps its aspect ratio; for example, a 1040x1000 face fitted
	 * to width 520 becomes 520x500.
	 */
	public void setmCompassBitmap(int resId) {
		Bitmap face = BitmapFactory.decodeResource(getResources(), resId);
		if (scaled) {
			float faceScale = compassBitmap.getWidth() / (float) face.getWidth();
			face = Bitmap.createScaledBitmap(face, compassBitmap.getWidth(),
					Math.round(face.getHeight() * faceScale), true);
		}
		compassBitmap = face;
		invalidate();
	}

	public interface OnCompassViewClickListener {
		public void onCompassClick(int index);
	}

}
