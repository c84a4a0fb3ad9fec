/*
 * Extends the Material text field so it can check its own text against a format or regex, keep the
 * result in a flag, and show or clear the error on the enclosing TextInputLayout. The public
 * update methods run the check and report it through ValidityAnswer. The ShowError variants wrap
 * that answer to also set an error or check icon and the error text, then call
 * UpdateCallBack.updated(). For the EMAIL_WS format the local check must pass before
 * ProfileManager is asked over the network, so the answer and the flag arrive later. Static
 * helpers map server violations onto a map of fields keyed by property path, and clear them again.
 */
package com.zenlano.lib.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.valredex.xprconnect.network.Callback;
import com.valredex.xprconnect.network.ch.objects.errors.CHError;
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation;
import com.valredex.xprconnect.network.ch.objects.errors.Violation;
import com.zenlano.lib.R;
import com.zenlano.lib.enums.RegexFormat;
import com.zenlano.lib.managers.ProfileManager;
import com.zenlano.lib.tools.RegexUtils;

import java.util.List;
import java.util.Map;

public class ValidTextInputEditText extends TextInputEditText {
    private final static String TAG = "ValidTextInputEditText";

    private final static String MESSAGE = "message";
    /**
     * Result of the last check. It is false until a check passes, and any failing check or isEmpty
     * finding no text sets it back to false.
     */
    private boolean valid = false;
    /**
     * True once the text changes after the last setText call; callers can also set it directly.
     */
    private boolean hasChange = false;

    public ValidTextInputEditText(Context context) {
        super(context);
    }

    public ValidTextInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ValidTextInputEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * For each violation, looks up the field by its property path and shows the message on that
     * field's layout. A violation with no matching field or layout calls callback.onError(null,
     * null), so three unmatched violations fire the callback three times. A null list or map does
     * nothing.
     */
    public static void setViolations(List<Violation> list, Map<String, ValidTextInputEditText> map, Callback<Boolean> callback) {
        if (list != null && map != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                final Violation violation = list.get(i);
                final TextInputLayout textInputLayout = getTextInputLayout(map.get(violation.getPropertyPath()));
                if (textInputLayout != null) {
                    textInputLayout.setError(violation.getMessage());
                } else if (callback != null) {
                    callback.onError(null, null);
                }
            }
        }
    }

    public static TextInputLayout getTextInputLayout(ValidTextInputEditText validTextInputEditText) {
        TextInputLayout textInputLayout = null;
        if (validTextInputEditText != null) {
            // The field may sit directly in the layout or one level deeper, inside the layout's
            // frame, so both the parent and the grandparent are tried. Null is returned when
            // neither is a TextInputLayout.
            if (validTextInputEditText.getParent() instanceof TextInputLayout) {
                textInputLayout = (TextInputLayout) validTextInputEditText.getParent();
            } else if (validTextInputEditText.getParent().getParent() instanceof TextInputLayout) {
                textInputLayout = (TextInputLayout) validTextInputEditText.getParent().getParent();
            }
        }
        return textInputLayout;
    }

    public static void resetViolations(Map<String, ValidTextInputEditText> map) {
        for (ValidTextInputEditText validTextInputEditText : map.values()) {
            TextInputLayout textInputLayout = getTextInputLayout(validTextInputEditText);
            // Only layouts showing a non-empty error are touched; disabling the error also hides
            // its text.
            if (textInputLayout != null && textInputLayout.getError() != null && !"".equalsIgnoreCase(String.valueOf(textInputLayout.getError()))) {
                textInputLayout.setErrorEnabled(false);
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // super.setText fires onTextChanged, which sets hasChange. Clearing the flag after the
        // call makes text set from code count as unchanged.
        super.setText(text, type);
        hasChange = false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        hasChange = true;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Runs updateValidity and turns its answer into UI. On success it shows a check icon (if
     * useAlert) and clears the error; on failure it shows an error icon (if useAlert) and
     * errorMessage on the layout. callBack.updated() follows in both cases.
     */
    public void updateValidityShowError(final Activity activity, final RegexFormat regexFormat, final String errorMessage, final boolean useAlert, final UpdateCallBack callBack) {

        updateValidity(activity, regexFormat, new ValidityAnswer() {
            @Override
            public void isValide() {
                isValid(activity, useAlert, callBack);
            }

            @Override
            public void isInvalide() {
                isInvalid(activity, useAlert, callBack, errorMessage);
            }
        });
    }

    /**
     * Same flow as updateValidityShowError, but the text is checked against a raw regex through
     * updateValidityPassword, which also sets its own error on the grandparent layout.
     */
    public void updateValidityShowErrorPassword(final Activity activity, final String regex, final String errorMessage, final boolean useAlert, final UpdateCallBack callBack) {

        updateValidityPassword(regex, new ValidityAnswer() {
            @Override
            public void isValide() {
                isValid(activity, useAlert, callBack);
            }

            @Override
            public void isInvalide() {
                isInvalid(activity, useAlert, callBack, errorMessage);
            }

        });
    }

    // Public methods
    // Checks the text against the format; emails are additionally checked by the web service
    public void updateValidity(@NonNull Activity activity, RegexFormat regexFormat, final ValidityAnswer callBack) {
        // A null format or null text counts as invalid, and the local format must pass before any
        // network check.
        if (regexFormat != null && getText() != null && regexFormat.isValid(getText().toString())) {
            if (regexFormat == RegexFormat.EMAIL_WS) {
                // The server expects the email as a JSON body with a single "email" property.
                JsonObject jsonObject = new JsonObject();
                try {
                    jsonObject.addProperty("email", getText().toString());
                } catch (JsonIOException exception) {
                    Log.e(TAG, "Exception : ", exception);
                }

                // This call is asynchronous, so valid keeps its previous value until one of these
                // callbacks runs. Both error paths mark the field invalid, but only onError can
                // carry violations to show.
                ProfileManager.INSTANCE.isValidEmail(jsonObject,
                        new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                updateValiditySuccess(callBack);
                            }

                            @Override
                            public void onError(Integer code, CHError error) {
                                updateValidityError(activity, callBack, error);
                            }

                            @Override
                            public void onNotInitError(String message) {
                                updateValidityError(activity, callBack, null);
                            }
                        });

            } else {
                valid = true;
                if (callBack != null) {
                    callBack.isValide();
                }
            }
        } else {
            valid = false;
            if (callBack != null) {
                callBack.isInvalide();
            }
        }
    }

    /**
     * Only the grandparent is checked for a layout, since password fields sit inside the layout's
     * frame. A matching regex clears the error; a failing one shows RegexUtils' message for that
     * regex. A null regex counts as invalid.
     */
    public void updateValidityPassword(String regex, ValidityAnswer callBack) {
        if (regex != null && getText() != null && RegexUtils.isValid(regex, getText().toString())) {

            if (getParent().getParent() instanceof TextInputLayout) { // For password
                ((TextInputLayout) getParent().getParent()).setError(null);
            }
            valid = true;
            if (callBack != null) {
                callBack.isValide();
            }
        } else {
            valid = false;
            if (getParent().getParent() instanceof TextInputLayout) { // For password
                ((TextInputLayout) getParent().getParent()).setError(RegexUtils.getErrorMessage(regex));
            }
            if (callBack != null) {
                callBack.isInvalide();
            }
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Null or zero-length text counts as empty, while whitespace counts as text. When empty, it
     * shows errorMessage and clears valid; non-empty text leaves valid unchanged.
     */
    public boolean isEmpty(String errorMessage) {
        boolean empty = false;
        if (getText() == null || "".equals(getText().toString())) {
            empty = true;
            if (getParent() instanceof TextInputLayout) {
                ((TextInputLayout) getParent()).setError(errorMessage);
            } else if (getParent().getParent() instanceof TextInputLayout) {
                ((TextInputLayout) getParent().getParent()).setError(errorMessage);
            }
            valid = false;
        }
        return empty;
    }

    public boolean hasChange() {
        return hasChange;
    }

    public void hasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    // private methods
    private void isInvalid(final Activity activity, final boolean useAlert, final UpdateCallBack callBack, final String mesage) {
        // The whole failure update runs on the UI thread, so updated() is called only after the
        // icon and message are applied.
        activity.runOnUiThread(() -> {
            if (useAlert) {

                setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompat.create(getResources(), R.drawable.ic_error, null), null);
            }
            // Exceptions from walking or updating the view tree are logged instead of escaping the
            // UI task.
            try {
                if (getParent() instanceof TextInputLayout) {
                    ((TextInputLayout) getParent()).setError(mesage);
                } else if (getParent().getParent() instanceof TextInputLayout) {
                    ((TextInputLayout) getParent().getParent()).setError(mesage);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            callBack.updated();
        });
    }

    /**
     * Unlike isInvalid, the icon and error clearing are posted to the UI thread, while updated()
     * at the end runs on the calling thread. It may therefore run before those UI changes are
     * applied.
     */
    private void isValid(final Activity activity, final boolean useAlert, final UpdateCallBack callBack) {
        if (useAlert) {
            activity.runOnUiThread(() -> setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompat.create(getResources(), R.drawable.ic_check, null), null));
        }
        if (getParent() instanceof TextInputLayout) {
            hideError(activity, (TextInputLayout) getParent());
        } else if (getParent().getParent() instanceof TextInputLayout) {

            hideError(activity, (TextInputLayout) getParent().getParent());
        }

        callBack.updated();
    }

    /**
     * The answer is sent before valid is cleared, so code inside ValidityAnswer.isInvalide still
     * sees the previous isValid() value.
     */
    private void updateValidityError(@NonNull Activity activity, @Nullable ValidityAnswer callBack, CHError errorResponse) {
        if (callBack != null) {
            callBack.isInvalide();
        }

        if (errorResponse != null) {
            activity.runOnUiThread(() -> {
                try {
                        // The cast expects a CHViolation; any other error type throws here and is
                        // logged by the catch. Only the first violation's message is shown.
                        List<Violation> violations = ((CHViolation) errorResponse).getViolations();
                        String error;
                        if (!violations.isEmpty()) {
                            error = violations.get(0).getMessage();
                            if (getParent() instanceof TextInputLayout) {
                                ((TextInputLayout) getParent()).setError(error);
                            } else if (getParent().getParent() instanceof TextInputLayout) {
                                ((TextInputLayout) getParent().getParent()).setError(error);
                            }
                        }
                } catch (Exception error) {
                    Log.e(TAG, "onErrorResponse: error: ", error);
                }
            });
        }

        valid = false;

    }

    private void updateValiditySuccess(@Nullable ValidityAnswer callBack) {
        valid = true;
        if (callBack != null) {
            callBack.isValide();
        }
    }

    /**
     * Clears the text and disables the error area on the UI thread, which also removes the space
     * the error took.
     */
    private void hideError(Activity activity, TextInputLayout textInputLayout) {
        activity.runOnUiThread(() -> {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        });
    }

    /**
     * Receives the result of updateValidity and updateValidityPassword: isValide on a pass and
     * isInvalide on a failure.
     */
    public interface ValidityAnswer {
        void isValide();

        void isInvalide();
    }

    /**
     * The ShowError methods call this after their UI update for a check has been applied or
     * posted.
     */
    public interface UpdateCallBack {
        void updated();
    }
}
