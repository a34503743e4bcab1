/*
 * A LinearLayout that draws a title centered across its top. The constructor reads the attributes,
 * builds the paints from them, and then pads all four sides by twice the title's text height so
 * the children clear the title. The order matters: parseAttrs must run before init because the
 * paints take the parsed color and size, and the padding needs mTitlePaint from init. onDraw
 * measures the title again and draws it after the normal layout drawing.
 */
package com.zentevel.lxm.atr1600.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.utils.ScreenUtils;

/**
 * 以指定的颜色和字符串在布局顶部居中绘制标题
 **/

public class CustomTitleLabelLinearLayout extends LinearLayout {
    private Paint mStrokePaint;
    private Paint mTitlePaint;

    final double titleWithMultiple = 1.5;
    String TAG = "CustomTitleLabelLinearLayout";
    private int strokeColor = 0xFF3CB371;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already valid
     * here. These hold pixel values.
     */
    int strokeWith = ScreenUtils.dip2px(getContext(), 5);
    int titleRightWith = ScreenUtils.dip2px(getContext(), 15);

    String titleText = "title";
    private int titleColor = 0xFF3CB371;
    /**
     * This default is used directly as a pixel size, while the attribute value from getDimension
     * is also in pixels.
     */
    float titleSize = 20;


    public CustomTitleLabelLinearLayout(Context context) {
        this(context, null);
    }

    public CustomTitleLabelLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleLabelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttrs(context,attrs);

        init();
        Rect textBounds = new Rect();
        mTitlePaint.getTextBounds(titleText, 0, titleText.length(), textBounds);

        // For example, a title 20 px high adds 40 px to each side, on top of any padding set in
        // the layout.
        this.setPadding(getPaddingLeft() + textBounds.height() * 2,getPaddingTop() + textBounds.height() * 2,getPaddingRight() + textBounds.height() * 2,getPaddingBottom() + textBounds.height() * 2);
        // A ViewGroup skips onDraw by default. Without this call the title would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect textBounds = new Rect();
        mTitlePaint.getTextBounds(titleText, 0, titleText.length(), textBounds);
        // x centers the text with integer division. For example, width 300 and text width 100 give
        // x 100. The bounds height is used as the baseline, so descenders fall below that line.
        canvas.drawText(titleText, (getWidth() - textBounds.width())/2, textBounds.height(), mTitlePaint);
    }

    /**定义画笔。参见构造方法进行初始化**/

    private void init () {
        mStrokePaint = new Paint();
        mStrokePaint.setColor(strokeColor);
        mStrokePaint.setStrokeWidth(strokeWith);

        mTitlePaint = new Paint();
        mTitlePaint.setColor(titleColor);
        mTitlePaint.setTextSize(titleSize);
    }

    /**
     * 提取自定义view的属性值
     *
     * @param context
     * @param attrs
     */
    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleLabelLinearLayout);
        // With no TypedArray, every field keeps its default.
        if (a == null) {
            return;
        }
        strokeColor = a.getColor(R.styleable.CustomTitleLabelLinearLayout_labelStrokeColor,strokeColor);
        CharSequence text = a.getText(R.styleable.CustomTitleLabelLinearLayout_labelTitleText);
        // A missing title attribute keeps the "title" default, so titleText is never null when it
        // is measured.
        if (text != null) {
            titleText = text.toString();
        }
        titleSize = a.getDimension(R.styleable.CustomTitleLabelLinearLayout_labelTitleSize,titleSize);
        titleColor = a.getColor(R.styleable.CustomTitleLabelLinearLayout_labelTitleTextColor,titleColor);

        a.recycle();
    }
}
