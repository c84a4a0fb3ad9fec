/*
 * Binds a button-row layout that is inflated straight into a caller-supplied parent, exposing
 * twelve required child views: five MaterialButtons, five FrameLayouts, a ProgressBar and a
 * LinearLayout. inflate adds the layout's views to the parent and then binds against the parent
 * itself, so that parent becomes the binding's root. bind can also be called on any existing view:
 * it looks the twelve ids up in a fixed order. It either returns a binding holding all of them or
 * throws a NullPointerException naming the first id that had no match.
 */
package com.evdarix.onereader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;

import evdarix.milibrisreader.LayoutIds;
import evdarix.milibrisreader.ViewFinder;
import evdarix.milibrisreader.ViewBindingRoot;
import evdarix.milibrisreader.ResourceIds;

public final class OrArticlesPersonalizeButtonsBinding implements ViewBindingRoot {

    /**
     * Typed as a plain View because, when created through inflate, this is the caller's parent
     * rather than a view produced from the layout.
     */
    private final View rootView;

    public final MaterialButton audioButton;

    public final FrameLayout audioConstraint;

    public final MaterialButton bookmarkButton;

    public final FrameLayout bookmarkConstraint;

    public final MaterialButton listenButton;

    public final FrameLayout listenConstraint;

    public final ProgressBar listenProgressBar;

    public final LinearLayout personalizeBottomButtons;

    public final MaterialButton personalizeButton;

    public final FrameLayout personalizeConstraint;

    public final MaterialButton shareButton;

    public final FrameLayout shareConstraint;

    /**
     * Only bind calls this, and only after every lookup returned non-null, so none of the public
     * fields below is ever null.
     */
    private OrArticlesPersonalizeButtonsBinding(View rootView, MaterialButton audioButton,
            FrameLayout audioConstraint, MaterialButton bookmarkButton,
            FrameLayout bookmarkConstraint, MaterialButton listenButton,
            FrameLayout listenConstraint, ProgressBar listenProgressBar,
            LinearLayout personalizeBottomButtons, MaterialButton personalizeButton,
            FrameLayout personalizeConstraint, MaterialButton shareButton,
            FrameLayout shareConstraint) {
        this.rootView = rootView;
        this.audioButton = audioButton;
        this.audioConstraint = audioConstraint;
        this.bookmarkButton = bookmarkButton;
        this.bookmarkConstraint = bookmarkConstraint;
        this.listenButton = listenButton;
        this.listenConstraint = listenConstraint;
        this.listenProgressBar = listenProgressBar;
        this.personalizeBottomButtons = personalizeBottomButtons;
        this.personalizeButton = personalizeButton;
        this.personalizeConstraint = personalizeConstraint;
        this.shareButton = shareButton;
        this.shareConstraint = shareConstraint;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OrArticlesPersonalizeButtonsBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // A null parent is rejected up front with a NullPointerException whose message is
        // "parent", because the parent is both the inflation target and the view bound below.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null root attaches the inflated content to parent.
        // That is why this overload has no attachToParent flag and the caller cannot defer
        // attachment.
        inflater.inflate(LayoutIds.or_articles_personalize_buttons, parent);
        // Once attached, inflate returns parent itself, so binding parent is equivalent to binding
        // the inflated result. getRoot will then return the caller's own parent.
        return bind(parent);
    }

    public static OrArticlesPersonalizeButtonsBinding bind(View rootView) {
        int id;
        // id is reassigned just before each lookup, so on any break it names the view that was not
        // found. The order below fixes which id is reported when several are absent: if both
        // listen_button and share_button are missing, listen_button is reported.
        missingId: {
            id = ResourceIds.audio_button;
            MaterialButton audioButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
            if (audioButton == null) {
                break missingId;
            }

            id = ResourceIds.audio_constraint;
            FrameLayout audioConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
            if (audioConstraint == null) {
                break missingId;
            }

            id = ResourceIds.bookmark_button;
            MaterialButton bookmarkButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
            if (bookmarkButton == null) {
                break missingId;
            }

            id = ResourceIds.bookmark_constraint;
            FrameLayout bookmarkConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
            if (bookmarkConstraint == null) {
                break missingId;
            }

            id = ResourceIds.listen_button;
            MaterialButton listenButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
            if (listenButton == null) {
                break missingId;
            }

            id = ResourceIds.listen_constraint;
            FrameLayout listenConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
            if (listenConstraint == null) {
                break missingId;
            }

            id = ResourceIds.listen_progress_bar;
            ProgressBar listenProgressBar = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
            if (listenProgressBar == null) {
                break missingId;
            }

            id = ResourceIds.personalize_bottom_buttons;
            LinearLayout personalizeBottomButtons = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (personalizeBottomButtons == null) {
                break missingId;
            }

            id = ResourceIds.personalize_button;
            MaterialButton personalizeButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
            if (personalizeButton == null) {
                break missingId;
            }

            id = ResourceIds.personalize_constraint;
            FrameLayout personalizeConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
            if (personalizeConstraint == null) {
                break missingId;
            }

            id = ResourceIds.share_button;
            MaterialButton shareButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
            if (shareButton == null) {
                break missingId;
            }

            id = ResourceIds.share_constraint;
            FrameLayout shareConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
            if (shareConstraint == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; rootView is stored unchanged as the
            // binding's root.
            return new OrArticlesPersonalizeButtonsBinding(rootView, audioButton, audioConstraint, bookmarkButton, bookmarkConstraint, listenButton, listenConstraint, listenProgressBar, personalizeBottomButtons, personalizeButton, personalizeConstraint, shareButton, shareConstraint);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws Resources.NotFoundException itself if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
