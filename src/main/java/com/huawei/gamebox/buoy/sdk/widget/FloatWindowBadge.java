/*
 * Shows a bold white label on a red-dot drawable that marks unread state on another view.
 * applyStyle sizes the badge and sets its margins and look, and attachToView then wraps the target
 * in a new FrameLayout so the badge can sit over one of its corners. setLayoutGravity later moves
 * the badge between corners, but it needs the FrameLayout params that applyStyle installs, so
 * applyStyle must run first.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;

/**
 * 小浮窗未读气泡
 */
public class FloatWindowBadge extends TextView
{
    public FloatWindowBadge(Context context)
    {
        // Passing textViewStyle as the default style attribute keeps the platform's normal text
        // view styling.
        super(context, null, android.R.attr.textViewStyle);
    }

    public final void applyStyle(BadgeStyle style)
    {
        // Params are created only when none of the FrameLayout kind exist, so a later call keeps
        // the first size and margins and only restyles the text and background.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                WindowUtil.dpToPx(getContext(), style.width), WindowUtil.dpToPx(getContext(), style.height), Gravity.RIGHT | Gravity.TOP);

            params.rightMargin = WindowUtil.dpToPx(getContext(), style.marginRight);
            params.leftMargin = WindowUtil.dpToPx(getContext(), style.marginLeft);
            params.topMargin = WindowUtil.dpToPx(getContext(), style.marginTop);
            setLayoutParams(params);
        }
        setTextColor(Color.WHITE);

        setTypeface(Typeface.DEFAULT_BOLD);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        setBackgroundResource(SdkUtils.getDrawableId(getContext(), "buoy_red_dot"));
        setGravity(Gravity.CENTER);
        // The text is cleared so the badge shows just the dot.
        setText("");
    }

    public final void setLayoutGravity(int gravity)
    {
        // This cast requires the FrameLayout params set by applyStyle; called earlier, it throws a
        // ClassCastException, or a NullPointerException when no params are set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);
    }

    public final void attachToView(View view)
    {
        // Detaching from any earlier host first lets repeated calls move the badge, because
        // addView rejects a child that still has a parent.
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        if (view == null) {
            return;
        }
        // With no ViewGroup parent nothing is wrapped and the badge stays detached.
        if(view.getParent() instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            // The index is kept so the wrapper takes the target's old slot among its siblings.
            int index = viewGroup.indexOfChild(view);
            viewGroup.removeView(view);

            FrameLayout layout = new FrameLayout(getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layout.setLayoutParams(layoutParams);

            // The wrapper takes over the target's params, and the target fills the wrapper.
            ViewGroup.LayoutParams newParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(newParams);

            viewGroup.addView(layout, index, layoutParams);
            layout.addView(view);
            // The badge is added last so it draws above the target.
            layout.addView(this);
        }
    }
}
