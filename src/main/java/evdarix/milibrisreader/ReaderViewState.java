/*
 * Extends ArticleElementData with mutable reader settings and callbacks: text size and line
 * spacing multipliers, a navigation-visibility supplier, toggle and click listeners, and a refresh
 * hook. Every field starts null and stays null until its setter runs. Callers must therefore
 * handle null both for "no value" and for "no listener".
 */
package evdarix.milibrisreader;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ReaderViewState extends ArticleElementData {
    private Double textSizeMultiplier = null;
    private Double lineSpacingMultiplier = null;
    /**
     * A supplier rather than a stored boolean, so the visibility is read fresh each time it is
     * invoked.
     */
    private Function0<Boolean> isNavVisible = null;
    private Function1<? super Boolean, kotlin.Unit> onToggleNavListener = null;
    private Function2<? super View, Object, kotlin.Unit> onClickListener = null;
    // Set by the page's holder while it shows the page: reapplies the page's settings.
    private Function0<kotlin.Unit> alertModelUpdated = null;

    public final Function0<kotlin.Unit> getAlertModelUpdated() {
        return alertModelUpdated;
    }

    public final void setAlertModelUpdated(Function0<kotlin.Unit> alertModelUpdated) {
        this.alertModelUpdated = alertModelUpdated;
    }

    /**
     * An unchecked cast narrows the stored wildcard type, so callers can invoke the listener with
     * a View and an Object. It returns null if no listener was set.
     */
    public final Function2<View, Object, kotlin.Unit> getOnClickListener() {
        return (Function2<View, Object, kotlin.Unit>) onClickListener;
    }

    /**
     * Like getOnClickListener, narrows the wildcard parameter by an unchecked cast and returns
     * null when unset.
     */
    public final Function1<Boolean, kotlin.Unit> getOnToggleNavListener() {
        return (Function1<Boolean, kotlin.Unit>) onToggleNavListener;
    }

    public final Function0<Boolean> isNavVisible() {
        return isNavVisible;
    }

    public final void setNavVisible(Function0<Boolean> isNavVisible) {
        this.isNavVisible = isNavVisible;
    }

    public final void setOnClickListener(Function2<? super View, Object, kotlin.Unit> onClickListener) {
        this.onClickListener = onClickListener;
    }

    public final void setOnToggleNavListener(Function1<? super Boolean, kotlin.Unit> onToggleNavListener) {
        this.onToggleNavListener = onToggleNavListener;
    }

    /**
     * Null means no multiplier has been set. This is distinct from any numeric value.
     */
    public final Double getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public final Double getTextSizeMultiplier() {
        return textSizeMultiplier;
    }

    public final void setLineSpacingMultiplier(Double lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public final void setTextSizeMultiplier(Double textSizeMultiplier) {
        this.textSizeMultiplier = textSizeMultiplier;
    }

    /**
     * The page view type goes straight to ArticleElementData.
     */
    public ReaderViewState(PageViewType pageViewType) {
        super(pageViewType);
    }
}
