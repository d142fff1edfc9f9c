/*
 * Shows one background thumbnail per drawable id in mFrameIds and reports the tapped thumbnail's
 * position to the hosting Context, which must implement ChangeBackgroundImageInterface. getView
 * inflates or reuses a row, sets the image for that position and attaches a click listener that
 * passes the position back, so the host resolves it against the same array order.
 */
package com.zalberen.family.treemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class BackgroungImagesAdapter extends BaseAdapter {
    private Context mContext;

    // Contains background images
    public int[] mFrameIds = {
            R.drawable.background_one_thumb, R.drawable.background_two_thumb,
            R.drawable.background_three_thumb, R.drawable.background_four_thumb,
            R.drawable.background_five_thumb, R.drawable.background_six_thumb,
            R.drawable.background_seven_thumb, R.drawable.background_eight_thumb,
            R.drawable.background_nine_thumb, R.drawable.background_ten_thumb,
            R.drawable.background_eleven_thumb, R.drawable.background_twelve_thumb,
            R.drawable.background_thirteen_thumb, R.drawable.background_fourteen_thumb,
            R.drawable.background_fifteen_thumb};
    LayoutInflater inflater;
    ChangeBackgroundImageInterface clickiteminterface;

    public BackgroungImagesAdapter(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        // The cast throws ClassCastException at construction if the Context does not implement
        // ChangeBackgroundImageInterface.
        clickiteminterface = (ChangeBackgroundImageInterface) mContext;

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
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Reuses the adapter_bg_color layout; only its icon ImageView is used here.
            view = inflater.inflate(R.layout.adapter_bg_color, null);

            holder.imageView = view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // The image is set on every call, reused rows included, so a recycled row shows its
        // current position; position 2 shows background_three_thumb.
        holder.imageView.setImageResource(mFrameIds[positioned]);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the index, so the listener must look up the drawable in mFrameIds
                // itself.
                clickiteminterface.changeBackgroungImage(positioned);

            }
        });

        return view;
    }

    // Implemented by the context passed to the constructor to receive image clicks
    public interface ChangeBackgroundImageInterface {
        void changeBackgroungImage(int position);
    }

    private static class ViewHolder {

        ImageView imageView;
    }

}
