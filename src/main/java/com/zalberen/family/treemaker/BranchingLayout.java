/*
 * A FrameLayout that inflates the branchinglayout resource into itself, attaching it as a child,
 * and keeps a reference to its branching ImageView so callers can adjust that image.
 */
package com.zalberen.family.treemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BranchingLayout extends FrameLayout {

    ImageView Branching;

    public BranchingLayout(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.branchinglayout, this, true);

        Branching = findViewById(R.id.branching);


    }
}
