/*
 * Wraps the activity layout's root ConstraintLayout and its two required children, a
 * FragmentContainerView and a FrameLayout, as typed fields. Both inflate overloads inflate the
 * layout and pass the result to bind. bind looks up each child by id and either builds the binding
 * or throws, naming the first id it could not find.
 */
package com.evdarix.onereader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import evdarix.milibrisreader.LayoutIds;
import evdarix.milibrisreader.ViewFinder;
import evdarix.milibrisreader.ViewBindingRoot;
import evdarix.milibrisreader.ResourceIds;

public final class OneReaderActivityBinding implements ViewBindingRoot {

    private final ConstraintLayout rootView;

    public final FragmentContainerView container;

    public final FrameLayout oneReaderContainer;

    private OneReaderActivityBinding(ConstraintLayout rootView,
                                     FragmentContainerView container, FrameLayout oneReaderContainer) {
        this.rootView = rootView;
        this.container = container;
        this.oneReaderContainer = oneReaderContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OneReaderActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OneReaderActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params without attaching the
        // view. Attachment is then done explicitly below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.one_reader_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OneReaderActivityBinding bind(View rootView) {
        int id;
        // id is set before each search, so when a break leaves this block id still holds the id
        // that was not found. For example, if container is found but oneReaderContainer is not,
        // the message names oneReaderContainer's resource.
        missingId: {
            id = ResourceIds.container;
            FragmentContainerView container = (FragmentContainerView) ViewFinder.findChildViewById(id, rootView);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.oneReaderContainer;
            FrameLayout oneReaderContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
            if (oneReaderContainer == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // both children were found.
            return new OneReaderActivityBinding((ConstraintLayout) rootView, container,
                    oneReaderContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
