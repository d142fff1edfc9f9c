/*
 * Builds one extra child-entry row from the add_children layout and exposes its text field and
 * minus icon.
 */
package com.zalberen.family.treemaker;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ChildrenFrameLayout extends FrameLayout {
    Context context;
    ImageView minus;
    TextInputEditText text;
    View view;

    public ChildrenFrameLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and never added to this FrameLayout, so callers attach the
        // view field themselves, as MainActivity does.
        view = inflater.inflate(R.layout.add_children, null);
        text = view.findViewById(R.id.more_child);
        minus = view.findViewById(R.id.remove_children);
    }
}
