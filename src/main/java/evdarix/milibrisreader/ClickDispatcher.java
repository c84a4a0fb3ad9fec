/*
 * Acts as one click listener shared by many views, choosing its handler by the kind number fixed
 * at construction. The three generic slots hold that handler's arguments, and each branch casts
 * them to the types the handler expects, so a caller must pass first, second and third in the
 * matching order and types or the click throws ClassCastException. Kinds 0 through 8 forward the
 * three slots plus the clicked view to a static helper in a library; every other kind runs the
 * reader's own advertisement-page navigation toggle.
 */
package evdarix.milibrisreader;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel;
import com.evdarix.onereader.feature.zoom.view.ZoomView;

import io.didomi.sdk.purpose.common.model.PurposeCategory;
import io.fenteno.models.PLYPlan;
import io.fenteno.views.presentation.containers.CarouselView;
import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;
import io.fenteno.views.subscriptions.PLYSubscriptionDetailFragment;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tv.teads.sdk.InReadAd;
import tv.teads.sdk.TeadsFullScreenActivity;
import tv.teads.sdk.core.InReadAdForFullscreen;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 8, negatives included, fall into the
     * advertisement-page branch rather than being rejected.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CarouselView.Holder.b((Component) this.first, (FentenoView) this.second, (Function1) this.third, view);
                break;
            case 1:
                PLYSubscriptionDetailFragment.J((View) this.first, (PLYPlan) this.second,
                        (PLYSubscriptionDetailFragment) this.third, view);
                break;
            case 2:
                PLYSubscriptionDetailTvFragment.DetailAdapter.d((androidx.recyclerview.widget.i) this.first,
                        (PLYSubscriptionDetailTvFragment.DetailAdapter) this.second, (PLYPlan) this.third, view);
                break;
            case 3:
                TeadsFullScreenActivity.e((TeadsFullScreenActivity) this.first, (InReadAdForFullscreen) this.second,
                        (InReadAd) this.third, view);
                break;
            case 4:
                io.didomi.sdk.cb.b((io.didomi.sdk.kc) this.first, (io.didomi.sdk.qb) this.second,
                        (io.didomi.sdk.cb) this.third, view);
                break;
            case 5:
                io.didomi.sdk.cm.e((io.didomi.sdk.cm) this.first, (io.didomi.sdk.vl.a) this.second,
                        (io.didomi.sdk.rl.e) this.third, view);
                break;
            case 6:
                io.didomi.sdk.db.c((AppCompatButton) this.first, (io.didomi.sdk.db) this.second,
                        (io.didomi.sdk.nb.a) this.third, view);
                break;
            case 7:
                io.didomi.sdk.gb.D((io.didomi.sdk.gb) this.first, (PurposeCategory) this.second, (Button) this.third,
                        view);
                break;
            case 8:
                io.didomi.sdk.vl.b((io.didomi.sdk.wl) this.first, (io.didomi.sdk.rl.a) this.second,
                        (io.didomi.sdk.vl) this.third, view);
                break;
            // Expects first as AdViewHolder, second as ZoomView and third as
            // ArticlesPageAdvertisementModel; the model is then read through the ReaderViewState
            // type.
            default: {
                AdViewHolder holder = (AdViewHolder) this.first;
                ZoomView zoomView = (ZoomView) this.second;
                ReaderViewState model = (ArticlesPageAdvertisementModel) this.third;
                // Only toggles navigation when the page is not zoomed in.
                if (zoomView.getScale() == 1.0F) {
                    Function1<Boolean, ToggleResult> toggleListener = model.getOnToggleNavListener();
                    if (toggleListener != null) {
                        // The listener is called with a null argument and its result is discarded;
                        // when no listener is set this step is simply skipped.
                        toggleListener.invoke(null);
                    }
                    Function0<Boolean> navVisible = model.isNavVisible();
                    // A missing isNavVisible supplier counts as false, so applyNavVisibility then
                    // receives false.
                    holder.applyNavVisibility(zoomView, navVisible != null && navVisible.invoke().booleanValue(), true);
                }
            }
        }

    }

    /**
     * Argument order differs from field order: kind comes last here.
     */
    public ClickDispatcher(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
