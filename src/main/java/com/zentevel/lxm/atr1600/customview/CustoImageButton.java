/*
 * A compound button: a layout with an icon and a label inside a container with a round background.
 * The constructor inflates the layout, finds the children and reads the styled attributes into
 * fields, converting the defaults to pixels. On every layout pass, onLayout pushes those fields
 * into the children, redraws the oval background and installs a touch listener on the container.
 * That listener swaps the background color on press, restores it on release or cancel, and calls
 * performClick only on release.
 */
package com.zentevel.lxm.atr1600.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.utils.ScreenUtils;

/**
 * The child views and styled attributes are set up in the two-argument constructor, which XML
 * inflation uses and the one-argument constructor calls.
 */
public class CustoImageButton extends LinearLayout {

    private ImageView imgView;
    private TextView textView;
    private LinearLayout rootLL;

    /**
     * This padding is added straight to pixel sizes, with no dp conversion.
     */
    private int paddingSize = 8;

    /**
     * These defaults are in sp or dp. The constructor turns them into pixels only as fallbacks for
     * attributes the layout omits.
     */
    float textSize = 15;
    float imageSize = 20;
    float backGroundSize = 60;

    String message = "string";
    Drawable drawableImageView;
    Drawable drawableBackGround;
    int textColor = Color.BLACK;
    int backGroundColor = Color.BLUE;
    int backPressGroundColor = Color.GREEN;

    public CustoImageButton(Context context) {
        this(context, null);
    }

    public CustoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.customed_button, this, true);
        imgView = (ImageView) findViewById(R.id.imageView_cust_btn_friendcircle);
        textView = (TextView) findViewById(R.id.textView_cust_btn_friendcircle);
        rootLL = (LinearLayout) findViewById(R.id.imageView_cust_root_ll_friendcircle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustoImageButton);
        // getDimension returns pixels. For example, a missing mtextSize gives sp2px(context, 15).
        textSize = ta.getDimension(R.styleable.CustoImageButton_mtextSize,
                ScreenUtils.sp2px(context, textSize));

        imageSize = ta.getDimension(R.styleable.CustoImageButton_imageSize,
                ScreenUtils.dip2px(context, imageSize));

        backGroundSize = ta.getDimension(R.styleable.CustoImageButton_mbackgroundSize,
                ScreenUtils.dip2px(context, backGroundSize));

        drawableImageView = ta.getDrawable(R.styleable.CustoImageButton_mimage);

        // getString returns null when the attribute is absent, so the "string" default is replaced
        // by null and the label is shown empty.
        message = ta.getString(R.styleable.CustoImageButton_mmessage);

        drawableBackGround = ta.getDrawable(R.styleable.CustoImageButton_mbackground);

        textColor = ta.getColor(R.styleable.CustoImageButton_mtextColor, textColor);

        backGroundColor = ta.getColor(R.styleable.CustoImageButton_mbackgroundColor, backGroundColor);
        backPressGroundColor = ta.getColor(R.styleable.CustoImageButton_mbackgroundColor_press, backPressGroundColor);


        // The TypedArray must be recycled after all reads, and no value may be read from it
        // afterwards.
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // These steps run on every layout pass, so the children, the background and the touch
        // listener are all set again each time.
        super.onLayout(changed, left, top, right, bottom);

        imgView.setImageDrawable(drawableImageView);
        // The icon is forced to a square of imageSize pixels, with LinearLayout params because its
        // parent is the inflated LinearLayout.
        LayoutParams layoutParams = new LayoutParams((int) imageSize, (int) imageSize);
        imgView.setLayoutParams(layoutParams);
        textView.setText(message);
        textView.setTextColor(textColor);
        // The text size is already in pixels, so the px unit stops it from being scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        //圆形背景，直径不小于图片大小加内边距
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setColor(backGroundColor);

        // The circle is kept at least as large as the icon plus padding. For example, imageSize 40
        // and backGroundSize 44 give 48, and the field keeps that value for later passes.
        if (backGroundSize < imageSize + paddingSize) {
            backGroundSize = imageSize + paddingSize;
        }

        // setSize only sets the drawable's intrinsic size. The drawn circle still fills rootLL's
        // bounds.
        shape.setSize((int) backGroundSize, (int) backGroundSize);
        rootLL.setBackground(shape);

        rootLL.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The pressed shape is given no size, so it takes its size from rootLL's
                        // bounds and the clamp here only updates the field.
                        GradientDrawable shape = new GradientDrawable();
                        shape.setShape(GradientDrawable.OVAL);
                        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        shape.setColor(backPressGroundColor);

                        if (backGroundSize < imageSize + paddingSize) {
                            backGroundSize = imageSize + paddingSize;
                        }

                        rootLL.setBackground(shape);
                        break;
                    // CANCEL restores the normal color like UP does, but only UP goes on to click.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        shape = new GradientDrawable();
                        shape.setShape(GradientDrawable.OVAL);
                        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        shape.setColor(backGroundColor);

                        if (backGroundSize < imageSize + paddingSize) {
                            backGroundSize = imageSize + paddingSize;
                        }
                        shape.setSize((int) backGroundSize, (int) backGroundSize);
                        rootLL.setBackground(shape);
                        if (action == MotionEvent.ACTION_UP) {
                            performClick();
                        }
                        break;
                }
                // Returning true consumes every event, so the UP that follows a DOWN arrives here.
                // The button's own click handling never sees the gesture, so UP performs its click.
                return true;
            }
        });

    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The view adds no drawing of its own. Everything is drawn through the children and the
        // background.
        super.onDraw(canvas);
    }
}
