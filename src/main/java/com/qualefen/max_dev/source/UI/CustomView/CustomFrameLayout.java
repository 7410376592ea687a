/*
 * Lets outside code steer focus in a FrameLayout through two optional listeners. A search listener
 * gets first say in focusSearch. A child-focus listener can replace how focus enters the layout
 * and is told after each child takes focus. With no listener set, each method falls back to
 * FrameLayout's default behavior.
 */
package com.qualefen.max_dev.source.UI.CustomView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
    public interface OnFocusSearchListener {
        View onFocusSearch(View focused, int direction);
    }

    public interface OnChildFocusListener {
        boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);
        void onRequestChildFocus(View child, View focused);
    }

    private OnFocusSearchListener mListener;
    private OnChildFocusListener mOnChildFocusListener;

    public CustomFrameLayout(Context context) {
        this(context, null, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mListener = listener;
    }

    public void setOnChildFocusListener(OnChildFocusListener onChildFocusListener) {
        mOnChildFocusListener = onChildFocusListener;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When set, the listener's answer fully replaces the default search through the children.
        if (mOnChildFocusListener != null) {
            return mOnChildFocusListener.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View result = null;

        // A null result from the listener counts as no choice, and the default search runs
        // instead.
        if (mListener != null) {
            result = mListener.onFocusSearch(focused, direction);
            if (result != null) {
                return result;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The parent is updated first, so the listener sees focus already inside the child.
        super.requestChildFocus(child, focused);
        if (mOnChildFocusListener != null) {
            mOnChildFocusListener.onRequestChildFocus(child, focused);
        }
    }
}
