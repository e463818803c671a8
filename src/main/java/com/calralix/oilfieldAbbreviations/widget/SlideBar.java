/*
 * Vertical alphabet index bar that draws '#' and A to Z in equal-height rows. Touches map their Y
 * position to a row. Press and move events select that row, redraw it highlighted and report its
 * letter with a pressed flag. Release clears the selection, restores the default background and
 * reports a final letter clamped to the ends. Size, colors and both backgrounds come from styled
 * attributes in the two-argument constructor.
 */
package com.calralix.oilfieldAbbreviations.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calralix.oilfieldAbbreviations.R;

public class SlideBar extends View {
	private static final String indexerStr = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private OnTouchLetterChangeListenner listenner;
	/**
	 * Index into indexerStr of the highlighted row, or -1 for none.
	 */
	private int choose = -1;// 选中
	private Paint paint = new Paint();
	/**
	 * True between press and release; onDraw uses it to choose the background.
	 */
	private boolean showBg = false;
	private float indexerSize;
	private int indexerColor;
	private int indexerSelectedColor;
	private Drawable selectedBackground;
	private Drawable defaultBackground;

	public SlideBar(Context context) {
		// No attributes are read here, so text size and both colors keep their zero defaults.
		super(context);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideBar,
																				0, 0);
		try {
			indexerSize = typeArray.getDimension(R.styleable.SlideBar_indexerSize, 20);
			indexerColor = typeArray.getColor(R.styleable.SlideBar_indexerColor, Color.BLACK);
			indexerSelectedColor = typeArray.getColor(R.styleable.SlideBar_indexerSelectedColor,
																			Color.parseColor("#F88701"));
			selectedBackground = typeArray.getDrawable(R.styleable.SlideBar_selectedBackground);
			defaultBackground = typeArray.getDrawable(R.styleable.SlideBar_defaultBackground);
		} finally {
			typeArray.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth();// 获取对应宽度
		// Integer division: a height of 540 over 27 characters gives 20px rows, and any remainder
		// stays blank at the bottom.
		int singleHeight = height / indexerStr.length();// 获取每一个字母的高度
		if (showBg){
			if (selectedBackground != null) {
				setBackgroundDrawable(selectedBackground);
			}
		}else {
			setBackgroundDrawable(defaultBackground);
		}

		for(int i = 0; i < indexerStr.length(); i++){
			// 画出字母
			paint.setColor(indexerColor);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);// 设置抗锯齿
			// The text size is capped at half the view width so letters fit a narrow bar; width /
			// 2 is integer division.
			if (indexerSize > width / 2) {
				paint.setTextSize(width / 2);
			} else {
				paint.setTextSize(indexerSize);
			}

			if(i == choose){
				paint.setColor(indexerSelectedColor);
				paint.setFakeBoldText(true);// 设置是否为粗体文字
			}

			float xPos = width / 2 - paint.measureText(String.valueOf(indexerStr.charAt(i))) / 2;
			// The baseline sits at the bottom of row i, so row 0 ('#') is drawn at y =
			// singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(String.valueOf(indexerStr.charAt(i)), xPos, yPos, paint);
			// Reset clears color and bold, which is why every iteration reapplies all paint
			// settings.
			paint.reset();// 重置画笔
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Y at 270 on a 540px bar gives 0.5 * 27 = 13, the letter 'M'. The cast truncates toward
		// zero, so a Y just above the top still yields 0, and a Y below the bottom yields 27 or
		// more.
		final int c = (int) (event.getY() / getHeight() * indexerStr.length());// 点击y坐标所占总高度的比例*indexerStr的长度就等于点击的字母位置
		final int action = event.getAction();
		int oldChoose = choose;
		switch (action) {
			case MotionEvent.ACTION_UP:
				showBg = false;
				choose = -1;
				if (listenner != null) {
					// On release, c at or below 0 reports '#' and c past the end reports 'Z', so a
					// finger dragged off either end still lands on a letter.
					if (c <= 0) {
						listenner.onTouchLetterChange(showBg, "#");
					} else if (c > 0 && c < indexerStr.length()) {
						listenner.onTouchLetterChange(showBg, String.valueOf(indexerStr.charAt(c)));
					} else if (c >= indexerStr.length()){
						listenner.onTouchLetterChange(showBg, "Z");
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_DOWN:
				showBg = true;
				// Only a changed, in-range row is reported; out-of-range rows keep the last
				// choice. Selection also needs a listener, since choose is set only inside this
				// check.
				if (oldChoose != c) {
					if (listenner != null && c >= 0 && c < indexerStr.length()) {
						choose = c;
						listenner.onTouchLetterChange(showBg, String.valueOf(indexerStr.charAt(c)));
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldChoose != c) {
					if (listenner != null && c >= 0 && c < indexerStr.length()) {
						choose = c;
						listenner.onTouchLetterChange(showBg, String.valueOf(indexerStr.charAt(c)));
						invalidate();
					}
				}
				break;
		}
		// Consuming every event keeps the rest of the gesture, including move and up, coming to
		// this view.
		return true;
	}

	/*
	 * 接口
	 */
	public interface OnTouchLetterChangeListenner{
		void onTouchLetterChange(boolean show, String s);
	}

	/*
	 * 设置接口监听器
	 */
	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}
}
