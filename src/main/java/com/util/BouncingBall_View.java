/*
 * Custom view that draws a ball which sinks one pixel per frame and rises 20 pixels on each touch
 * event, with a score derived from its height. onDraw moves the ball, computes the play height and
 * score, and draws the score, a dashed midline with a gap, and the ball. It then calls invalidate,
 * so drawing repeats continuously. onTouchEvent shares circleindex_parameter and
 * total_verticalpixels with onDraw through fields.
 */
package com.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class BouncingBall_View extends View{

    /**
     * Height of the ball above the bottom of the play area in pixels; decrementing stops once it
     * drops below 0, at -1.
     */
    float circleindex_parameter=0;
    Canvas canvas;
    int score=0;
    Context mContext;
    float total_verticalpixels;


    public BouncingBall_View(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BouncingBall_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setWillNotDraw(false);
        initView();
    }

    public BouncingBall_View(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setWillNotDraw(false);
        initView();
    }

    private void initView() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float factorDpyTmp = metrics.density;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (checkYvalue(canvas, circleindex_parameter)){
            circleindex_parameter=circleindex_parameter-1;
        }

        // The bottom 250 pixels are excluded: on a 1250-pixel canvas the play height is 1000, and
        // the ball is drawn at y = 1000 - circleindex_parameter.
        total_verticalpixels=canvas.getHeight()-250;
        float score_tmp=total_verticalpixels-(total_verticalpixels-circleindex_parameter);

        // score_tmp equals circleindex_parameter, so heights 0 to total map to about -100 to 101.
        // With a height of 1000, a ball at 500 gives (int)(100.5 - 100) = 0.
        score=(int)((score_tmp)/(total_verticalpixels/(201))-100);
        this.canvas=canvas;

        Paint textPaint = new Paint(Color.RED);
        textPaint.setTextSize(40);
        canvas.drawText("Score = "+score, 100,100, textPaint);

        Paint LinePaint = new Paint(Color.parseColor("#f1f1f1"));
        LinePaint.setStyle(Paint.Style.STROKE);
        DashPathEffect dashPath = new DashPathEffect(new float[]{20,20}, 0);
        LinePaint.setPathEffect(dashPath);
        LinePaint.setStrokeWidth(4);
        // The two segments leave a 90-pixel gap around the horizontal centre, where the ball of
        // radius 30 passes.
        canvas.drawLines(new float[]{0, total_verticalpixels/2, canvas.getWidth()/2-45, total_verticalpixels/2}, LinePaint);
        canvas.drawLines(new float[]{canvas.getWidth()/2+45, total_verticalpixels/2, canvas.getWidth(), total_verticalpixels/2}, LinePaint);

        Paint mPaint = new Paint(Color.parseColor("#000000"));
        canvas.drawCircle(canvas.getWidth() / 2, total_verticalpixels-circleindex_parameter, 30, mPaint);



        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event, including each move and the lift, raises the ball 20 pixels while it is not
        // above the play height, so it can overshoot by up to 20.
        if (checkYvalueonTouch(canvas, circleindex_parameter)){
            circleindex_parameter=circleindex_parameter+20;
        }

        return true;
    }

    public boolean checkYvalueonTouch(Canvas canvas, float circleindex_parameter){
        if(circleindex_parameter>total_verticalpixels){
            return false;
        }
        return true;
    }

    public boolean checkYvalue(Canvas canvas, float circleindex_parameter){
        if(circleindex_parameter<0){
            return false;
        }
        return true;
    }
}
