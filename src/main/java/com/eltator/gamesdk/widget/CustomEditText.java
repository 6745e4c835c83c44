/*
 * An EditText that puts a clear icon, sized to the text size, in its right compound drawable
 * whenever it holds text. The constructor and the text watcher keep the icon in step with the
 * text. onTouchEvent treats a touch released over the right padding area, while the icon shows, as
 * a tap on the icon.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空并回调 DeleteTextListern
 */
public class CustomEditText extends EditText {

    public interface DeleteTextListern {
        void deleteTextL();
    }

    private DeleteTextListern deleteTextListern;
    private Drawable mClearDrawable;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here as a square of
        // the text size, e.g. 42 by 42 for 42px text.
        mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the icon once the text is empty.
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the first state for text that is already present; the watcher only reports later
        // changes.
        setClearIconVisible(getText().length() > 0);
    }

    public void setDeleteTextListern(DeleteTextListern deleteTextListern) {
        this.deleteTextListern = deleteTextListern;
    }

    private void setClearIconVisible(boolean visible) {
        // The array is left, top, right, bottom; only the right slot is replaced.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the right drawable, so an x beyond width minus that value
        // is over the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // setText("") also fires the watcher, which hides the icon.
            setText("");
            if (deleteTextListern != null) {
                deleteTextListern.deleteTextL();
            }
            // The release is consumed, so the super handler never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
