/*
 * Binds the toolbar layout, whose root is an AppBarLayout, exposing that root again as appBar plus
 * twelve required children. These are image buttons, guidelines, a progress bar, the custom search
 * view and result counter, and title and subtitle text views. Both inflate overloads inflate the
 * layout without attaching it, optionally add it to the parent, then call bind. bind casts the
 * root first, then looks up the twelve ids in a fixed order. It returns a binding only if every
 * one is found, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.evdarix.onereader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.appbar.AppBarLayout;
import com.evdarix.onereader.feature.summary.view.SummarySearchView;
import com.evdarix.onereader.feature.summary.view.ToolbarSummarySearchResultCounter;

import evdarix.milibrisreader.LayoutIds;
import evdarix.milibrisreader.ViewFinder;
import evdarix.milibrisreader.ViewBindingRoot;
import evdarix.milibrisreader.ResourceIds;

public final class OrToolbarBinding implements ViewBindingRoot {

    /**
     * Holds the same object as appBar; getRoot returns it with its precise AppBarLayout type.
     */
    private final AppBarLayout rootView;

    /**
     * Not looked up by id: bind assigns the root view itself to this field.
     */
    public final AppBarLayout appBar;

    public final AppCompatImageView closeButton;

    public final Guideline guideline;

    public final Guideline guidelinePaddingEnd;

    public final Guideline guidelinePaddingStart;

    public final AppCompatImageView logoImage;

    public final ProgressBar readingProgress;

    public final AppCompatImageView searchButton;

    public final ToolbarSummarySearchResultCounter searchResultCounter;

    public final SummarySearchView searchView;

    public final TextView subtitle;

    public final AppCompatImageView summaryButton;

    public final TextView title;

    private OrToolbarBinding(AppBarLayout rootView, AppBarLayout appBar,
            AppCompatImageView closeButton, Guideline guideline, Guideline guidelinePaddingEnd,
            Guideline guidelinePaddingStart, AppCompatImageView logoImage,
            ProgressBar readingProgress, AppCompatImageView searchButton,
            ToolbarSummarySearchResultCounter searchResultCounter, SummarySearchView searchView,
            TextView subtitle, AppCompatImageView summaryButton, TextView title) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.closeButton = closeButton;
        this.guideline = guideline;
        this.guidelinePaddingEnd = guidelinePaddingEnd;
        this.guidelinePaddingStart = guidelinePaddingStart;
        this.logoImage = logoImage;
        this.readingProgress = readingProgress;
        this.searchButton = searchButton;
        this.searchResultCounter = searchResultCounter;
        this.searchView = searchView;
        this.subtitle = subtitle;
        this.summaryButton = summaryButton;
        this.title = title;
    }

    @Override
    public AppBarLayout getRoot() {
        return rootView;
    }

    public static OrToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OrToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. When attachToParent is
        // true the view is added explicitly, which requires parent to be non-null.
        View root = inflater.inflate(LayoutIds.or_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrToolbarBinding bind(View rootView) {
        int id;
        // Every break out of this block comes after id has been assigned, which is what lets the
        // code after the block read it. The first null lookup decides the message: if search_view
        // and title are both absent, search_view is reported.
        missingId: {
            // This cast runs before any id is set and outside the null checks. A root that is not
            // an AppBarLayout therefore fails with ClassCastException rather than the missing-view
            // message.
            AppBarLayout appBar = (AppBarLayout) rootView;

            id = ResourceIds.close_button;
            AppCompatImageView closeButton = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
            if (closeButton == null) {
                break missingId;
            }

            id = ResourceIds.guideline;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(id, rootView);
            if (guideline == null) {
                break missingId;
            }

            id = ResourceIds.guideline_padding_end;
            Guideline guidelinePaddingEnd = (Guideline) ViewFinder.findChildViewById(id, rootView);
            if (guidelinePaddingEnd == null) {
                break missingId;
            }

            id = ResourceIds.guideline_padding_start;
            Guideline guidelinePaddingStart = (Guideline) ViewFinder.findChildViewById(id, rootView);
            if (guidelinePaddingStart == null) {
                break missingId;
            }

            id = ResourceIds.logo_image;
            AppCompatImageView logoImage = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
            if (logoImage == null) {
                break missingId;
            }

            id = ResourceIds.reading_progress;
            ProgressBar readingProgress = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
            if (readingProgress == null) {
                break missingId;
            }

            id = ResourceIds.search_button;
            AppCompatImageView searchButton = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
            if (searchButton == null) {
                break missingId;
            }

            id = ResourceIds.search_result_counter;
            // This cast and the next one target project view classes. The layout must declare
            // those classes, or subclasses of them, at these ids, or a ClassCastException results.
            ToolbarSummarySearchResultCounter searchResultCounter = (ToolbarSummarySearchResultCounter) ViewFinder.findChildViewById(id, rootView);
            if (searchResultCounter == null) {
                break missingId;
            }

            id = ResourceIds.search_view;
            SummarySearchView searchView = (SummarySearchView) ViewFinder.findChildViewById(id, rootView);
            if (searchView == null) {
                break missingId;
            }

            id = ResourceIds.subtitle;
            TextView subtitle = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (subtitle == null) {
                break missingId;
            }

            id = ResourceIds.summary_button;
            AppCompatImageView summaryButton = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
            if (summaryButton == null) {
                break missingId;
            }

            id = ResourceIds.title;
            TextView title = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (title == null) {
                break missingId;
            }

            // appBar is passed twice, once as the stored root and once as the public appBar field.
            return new OrToolbarBinding(appBar, appBar, closeButton, guideline,
                    guidelinePaddingEnd, guidelinePaddingStart, logoImage, readingProgress,
                    searchButton, searchResultCounter, searchView, subtitle, summaryButton, title);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
