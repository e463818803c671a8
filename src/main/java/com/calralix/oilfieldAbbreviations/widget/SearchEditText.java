/*
 * Text field that shows a search icon on the left while empty, and a clear icon on the right while
 * focused with text. Both icons come from styled attributes and are given their intrinsic bounds
 * once, in the three-argument constructor. The field listens to its own text and focus changes to
 * keep the icons in step. A touch released over the right icon clears the text and notifies the
 * optional listener.
 */
package com.calralix.oilfieldAbbreviations.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.calralix.oilfieldAbbreviations.R;

/**
 * 带清除按钮的输入框
 */
public class SearchEditText extends AppCompatEditText
										implements View.OnFocusChangeListener, TextWatcher {
	public static final String TAG = SearchEditText.class.getSimpleName();
	private Drawable searchDrawable;
	private Drawable clearDrawable;
	private OnClearButtonClickListener listener;

	public interface OnClearButtonClickListener {
		void onClearButtonClick(SearchEditText view);//重置按钮被点击事件
	}

	/**
	 * This constructor reads no attributes and registers no listeners, so both icons stay null and
	 * nothing toggles.
	 */
	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchEditText,
																		defStyleAttr, 0);

		try {
			searchDrawable = typeArray.getDrawable(R.styleable.SearchEditText_searchDrawable);
			clearDrawable = typeArray.getDrawable(R.styleable.SearchEditText_clearDrawable);
		} finally {
			typeArray.recycle();
		}

		if (searchDrawable != null) {
			// Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
			// variant, draws each drawable at the bounds it already has.
			searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
		}

		if (clearDrawable != null) {
			clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		}

		setSearchIconVisible(getText().length() == 0);
		// The clear icon starts hidden because the field has no focus at construction.
		setClearIconVisisble(false);

		addTextChangedListener(this);
		setOnFocusChangeListener(this);
	}

	public void setOnClearButtonClickListener(OnClearButtonClickListener l) {
		this.listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Index 2 is the right compound drawable, which is present only while the clear
				// icon shows.
				if (getCompoundDrawables()[2] != null) {

					// The release X must fall between the inner edge of the icon area and the
					// plain right padding. For example, with a 400px width, total right padding 60
					// and plain padding 10, any X strictly between 340 and 390 counts as a hit.
					boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
											(event.getX() < ((getWidth() - getPaddingRight())));
					if (isInnerWidth) {
						setText("");//将输入框内容清空
						if (listener != null) {
							listener.onClearButtonClick(this);
						}
						// 点击属于清除图标：以取消结束，否则 TextView 会当作点击文字而重新弹出键盘
						event.setAction(MotionEvent.ACTION_CANCEL);
					}

				} else {
					// With no right icon showing, a release re-evaluates whether the clear icon
					// should appear.
					if (getText().length() > 0) {
						setClearIconVisisble(true);
					} else {
						setClearIconVisisble(false);
					}
				}
				break;
		}
		return super.onTouchEvent(event);
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon follows the text only while focused, consistent with onFocusChange hiding
		// it on blur.
		if (hasFocus()) {
			setClearIconVisisble(s.length() > 0);
		}
		setSearchIconVisible(s.length() == 0);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisisble(getText().length() > 0);
		} else {
			setClearIconVisisble(false);
		}

		setSearchIconVisible(getText().length() == 0);
	}

	protected void setClearIconVisisble(boolean visisble) {
		Drawable right = visisble ? clearDrawable : null;
		// The other three slots are re-read and passed back, so only the right drawable changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	protected void setSearchIconVisible(boolean visible) {
		Drawable left = visible ? searchDrawable : null;
		setCompoundDrawables(left, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
	}
}
