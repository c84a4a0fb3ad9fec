/*
 * Button-like compound view that inflates its own layout, starts disabled and can swap its label
 * for a Lottie loading animation. startLoadingMode saves the current label and blanks it, and
 * stopLoadingMode restores that saved label. Both changes are posted to the UI thread of the given
 * activity, so they can be called from any thread. XML attributes pick one of three backgrounds
 * and one of three text colours.
 */
package com.zenlano.lib.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlano.lib.R;

public class ButtonWithLoader extends ConstraintLayout {

    private LottieAnimationView loadingView;

    private TextView text;

    private AppCompatImageView arrow;

    private ConstraintLayout buttonConstraintLayout;

    /**
     * Set and cleared only on the UI thread, inside the runnables posted by the loading-mode
     * methods.
     */
    private boolean loadingMode;

    /**
     * Label saved by startLoadingMode and put back by stopLoadingMode.
     */
    private CharSequence currentText;

    public ButtonWithLoader(Context context) {
        super(context);
        init();
    }

    public ButtonWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before initAttrs because initAttrs writes into the inflated views.
        init();
        initAttrs(attrs);
    }

    public ButtonWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttrs(attrs);
    }

    public void startLoadingMode(Activity activity) {
        activity.runOnUiThread(() -> {
            // Without this guard a second call would overwrite the saved label with the blank
            // text.
            if (loadingMode)
                return;
            loadingMode = true;

            loadingView.setVisibility(View.VISIBLE);
            currentText = text.getText();
            text.setText("");
        });
    }

    public void stopLoadingMode(Activity activity) {
        activity.runOnUiThread(() -> {
            loadingMode = false;

            loadingView.setVisibility(View.GONE);
            text.setText(currentText);
        });
    }

    public void enable() {
        setEnabled(true);
        setClickable(true);
        setAlpha(1.0f);
    }

    public void disable() {
        setEnabled(false);
        setClickable(false);
        // The reduced alpha is the only visual cue that the button is disabled.
        setAlpha(0.3f);
    }

    public boolean isLoadingMode() {
        return loadingMode;
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    private void init() {
        inflate(getContext(), R.layout.button_with_loader, this);
        buttonConstraintLayout = findViewById(R.id.cl_button_with_loader);
        loadingView = findViewById(R.id.loader_btn_view);
        arrow = findViewById(R.id.arrow);
        text = findViewById(R.id.text);
        // The size is fixed here in code, so any text size set in the inflated layout is
        // overridden.
        text.setTextSize(14f);

        disable();
    }

    private void initAttrs(AttributeSet attrs) {

        if (attrs == null)
            return;

        Resources.Theme theme = getContext().getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ButtonWithLoader, 0, 0);
        try {
            // styleable indexes: 0 = background type, 1 = text, 2 = text color
            text.setText(typedArray.getString(1));
            int buttonBackground = typedArray.getInt(0, 0);
            int buttonTextColor = typedArray.getInt(2, 2);

            // Background 0 gives red, 1 gives yellow, and any other value gives the dark-and-light
            // style. The default of 0 means red when the attribute is absent.
            if (buttonBackground == 0) {
                buttonConstraintLayout.setBackgroundResource(R.drawable.bg_red_round_corner_button);
            } else if (buttonBackground == 1) {
                buttonConstraintLayout.setBackgroundResource(R.drawable.bg_yellow_round_corner_button);
            } else {
                buttonConstraintLayout.setBackgroundResource(R.drawable.bg_dark_and_light_round_corner_button);
            }

            // Text colour 0 gives white, 1 gives the light black colour, and anything else,
            // including the absent default of 2, gives the primary colour.
            if (buttonTextColor == 0) {
                text.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            } else if (buttonTextColor == 1) {
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackLight));
            } else {
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        } finally {
            // TypedArray instances are pooled, so they must be recycled even when reading an
            // attribute fails.
            typedArray.recycle();
        }
    }
}
