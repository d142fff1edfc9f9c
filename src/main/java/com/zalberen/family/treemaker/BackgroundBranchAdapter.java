package com.zalberen.family.treemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of the six branch styles, in the order of TreeActivity.changeBranch. A tap reports the
 * style's position to the hosting context.
 */
public class BackgroundBranchAdapter extends BaseAdapter {
    private Context mContext;

    // One piece of each branch set: Line, Arrow, Box, Dash, Dots, Round
    public int[] mFrameIds = {
            R.drawable.line_square, R.drawable.arrow_square, R.drawable.box_square,
            R.drawable.dash_square, R.drawable.dots_square, R.drawable.round_square};
    LayoutInflater inflater;
    ChangeBranchInterface clickiteminterface;

    public BackgroundBranchAdapter(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        // The context must implement ChangeBranchInterface.
        clickiteminterface = (ChangeBranchInterface) mContext;
    }

    public int getCount() {
        return mFrameIds.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int positioned, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_bg_color, null);
        }
        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(mFrameIds[positioned]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickiteminterface.changeBranch(positioned);
            }
        });

        return view;
    }

    // Implemented by the context passed to the constructor to receive branch style clicks
    public interface ChangeBranchInterface {
        void changeBranch(int position);
    }
}
