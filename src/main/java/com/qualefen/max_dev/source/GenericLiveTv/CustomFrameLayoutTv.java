/*
 * A FrameLayout that lets an outside listener decide how focus enters its children. When an
 * OnChildFocusListener is set, onRequestFocusInDescendants passes it the direction and previous
 * focus rectangle and returns the listener's answer. Otherwise the normal FrameLayout search runs.
 */
package com.qualefen.max_dev.source.GenericLiveTv;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayoutTv extends FrameLayout {

    private OnChildFocusListener mOnChildFocusListener;

    public interface OnChildFocusListener {
        void onRequestChildFocus(View child, View focused);
        boolean onRequestFocusInDescendants(int direction,
                                            Rect previouslyFocusedRect);
    }

    /**
     * Passing null restores the default FrameLayout focus search.
     */
    public void setOnChildFocusListener(OnChildFocusListener listener){
        mOnChildFocusListener = listener;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        if(mOnChildFocusListener != null) {
            return mOnChildFocusListener.onRequestFocusInDescendants(
                    direction,
                    previouslyFocusedRect);
        } else {
            return super.onRequestFocusInDescendants(
                    direction,
                    previouslyFocusedRect);
        }
    }

    /**
     * The one- and two-argument constructors chain to the three-argument one, with null attributes
     * and default style 0 where those are not given.
     */
    public CustomFrameLayoutTv(Context context) {
        this(context,null);
    }

    public CustomFrameLayoutTv(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomFrameLayoutTv(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
