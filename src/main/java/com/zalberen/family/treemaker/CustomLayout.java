/*
 * A FrameLayout that inflates the individualnode layout into itself and keeps references to its
 * picture and info views. NodeWidth and NodeHeight are never set here, and userPosition starts at
 * 0.
 */
package com.zalberen.family.treemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomLayout extends FrameLayout {
    Context context;
    public int NodeWidth;
    public int NodeHeight;
    int userPosition=0;
    ImageView mypic;
    TextView myInfo;

    public CustomLayout(Context context) {
        super(context);
        this.context=context;
        LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.individualnode, this, true);

        mypic = findViewById(R.id.myimage);
        myInfo = findViewById(R.id.myinfo);

    }
}
