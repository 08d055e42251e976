/*
 * Scrolls a single line of text horizontally by hand. setData stores the text, speed and number of
 * rounds and starts the loop; run is posted to the view's queue and posts itself again every 10
 * ms, moving the text by speed pixels each step. A round ends once the scroll offset reaches the
 * measured text width. nextTime then counts the round and either starts the next one or stops and
 * calls the ScrollEndCallback. The state isStop, first, currentScrollX and textWidth is shared
 * between these methods.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 文本滚动
 *
 */
public class MarqeeTextView extends TextView implements Runnable {

    /**
     * log TAG
     */
    private static final String TAG = "BuoySDK_MarqeeTextView";

    /**
     * 默认时延毫秒数
     */
    private static final int DELAY_TIME = 10;

    /**
     * 滚动速度
     */
    private int speed;

    /**
     * 滚动的次数
     */
    private int mRepeat;

    /**
     * 当前重复的次数
     */
    private int repeatCount = 0;

    /**
     * 当前滚动的x位置
     */
    private int currentScrollX;

    /**
     * 是否停止
     */
    private boolean isStop = false;

    /**
     * 字符串的宽度
     */
    private int textWidth;

    /**
     * 是否为初始化的滚动
     */
    private boolean first = true;

    /**
     * 要显示的文字
     */
    private String mText;

    /**
     * 回调
     */
    private ScrollEndCallback callBack;

    /**
     * 将TextView的显示方式改成ellipsize:marquee，且显示方式为单行显示。
     */
    public MarqeeTextView(Context context) {
        super(context);
        init();
    }

    public MarqeeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqeeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置为单行跑马灯显示
     */
    public void init() {
        // The single-line layout keeps the whole text on one line, so textWidth is the distance to
        // scroll past.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        first = true;
    }

    /**
     * 设置跑马灯的速度。
     *
     * @param text
     *            the text
     * @param speed
     *            the speed
     * @param repeatCount
     *            the repeat count
     * @param callBack
     *            the call back
     */
    public void setData(String text, float speed, int repeatCount, ScrollEndCallback callBack) {
        // Empty text or a non-positive speed is ignored, and any running scroll carries on with
        // its old data.
        if (TextUtils.isEmpty(text) || speed <= 0) {
            return;
        }

        mText = text;
        mRepeat = repeatCount;
        // Each setData counts its rounds afresh.
        this.repeatCount = 0;
        // The speed is truncated to whole pixels per step, at least 1, so 0.5 moves 1 pixel a step.
        this.speed = Math.max(1, (int) speed);
        this.callBack = callBack;
        DebugConfig.d(TAG, "setData:speed = " + speed + ",repeatCount = " + repeatCount);
        this.setText(mText);
        startScroll();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView routes its other setText variants through this overload, so textWidth follows
        // every text change, not only setData.
        super.setText(text, type);
        measureTextWidth();
    }

    /**
     * 计算文字的宽度。
     */
    private void measureTextWidth() {
        TextPaint textPaint = getPaint();
        String str = getText().toString();
        // Width in pixels of the whole text drawn with the current paint; run ends a round when
        // the scroll offset reaches it.
        textWidth = (int) textPaint.measureText(str);
    }

    @Override
    public void run() {
        if (isStop) {
            return;
        }

        // first is only true after init, and setData does not reset it, so only the very first run
        // starts the text just outside the right edge; later rounds are reset below instead.
        if (first) {
            first = false;
            currentScrollX = -this.getWidth();
        } else {
            currentScrollX += speed;
        }

        scrollTo(currentScrollX, 0);
        // Example: a view 300 wide, text 600 wide and speed 2 give offsets from -300 to 600, which
        // is about 450 steps of at least 10 ms each.
        if (getScrollX() >= textWidth) {
            currentScrollX = -this.getWidth();
            scrollTo(currentScrollX, 0);
            nextTime();

            return;
        }
        postDelayed(this, DELAY_TIME);
    }

    /**
     * 执行下一轮。
     */
    private void nextTime() {
        repeatCount++;
        DebugConfig.d(TAG, "repeatCount = " + repeatCount);
        // With mRepeat 0 or 1 the scroll stops after the first round.
        if (repeatCount >= mRepeat) {
            stopScroll();
            if (callBack != null) {
                DebugConfig.d(TAG, "callBack onStop");
                callBack.onScrollEnd();
            }
        } else {
            startScroll();
        }
    }

    /**
     * 开始自动滚动
     * 
     */
    public void startScroll() {
        isStop = false;
        // Pending runs are removed first so that only one loop is alive; repeated starts therefore
        // do not multiply the speed.
        this.removeCallbacks(this);
        post(this);
    }

    /**
     * 停止滚动
     *
     */
    public void stopScroll() {
        // Only sets the flag; a pending run sees it and returns without posting again, and no
        // callback is made.
        isStop = true;
    }
}
