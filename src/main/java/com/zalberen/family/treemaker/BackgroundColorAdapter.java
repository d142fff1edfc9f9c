/*
 * Shows one colour swatch per hex string in mFrameIds and reports the tapped swatch's position
 * back to the hosting Context, which must implement ChangeBackgroundInterface. getCount sizes the
 * list from the array, and getView inflates or reuses a row, paints its ImageView and attaches a
 * click listener that forwards that position.
 */
package com.zalberen.family.treemaker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class BackgroundColorAdapter extends BaseAdapter {
    private Context mContext;
    // Contains all color hex code
    public String[] mFrameIds = {
            "#F44336", "#E57373", "#E91E63", "#F06292",
            "#9C27B0", "#BA68C8", "#673AB7", "#9575CD",
            "#3F51B5", "#7986CB", "#2196F3", "#64B5F6",
            "#03A9F4", "#4FC3F7", "#00BCD4", "#4DD0E1",
            "#009688", "#4DB6AC", "#4CAF50", "#81C784",
            "#8BC34A", "#AED581", "#CDDC39", "#DCE775",
            "#FFEB3B", "#FFF176", "#FFC107", "#FFD54F",
            "#FF9800", "#FFB74D", "#FF5722", "#FF8A65",
            "#795548", "#A1887F", "#9E9E9E", "#E0E0E0",
            "#607D8B", "#90A4AE", "#000000", "#FFFFFF"


    };
    LayoutInflater inflater;
    ChangeBackgroundInterface clickiteminterface;

    public BackgroundColorAdapter(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        // The cast throws ClassCastException at construction if the Context does not implement
        // ChangeBackgroundInterface.
        clickiteminterface = (ChangeBackgroundInterface) mContext;

    }

    public int getCount() {
        return mFrameIds.length;
    }

    public Object getItem(int position) {
        // Returns the position itself, not the colour string; callers map it back through
        // mFrameIds.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int positioned, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are recycled: only a new view is inflated and tagged with its holder, and a reused
        // view gets its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_bg_color, null);

            holder.imageView = view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Colour and listener are set on every call, reused views included, so a recycled row
        // never keeps an earlier position; position 0 paints "#F44336".
        holder.imageView.setBackgroundColor(Color.parseColor(mFrameIds[positioned]));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickiteminterface.changeBackgroungColor(positioned);

            }
        });

        return view;
    }

    // Implemented by the context passed to the constructor to receive color clicks
    public interface ChangeBackgroundInterface {
        void changeBackgroungColor(int position);
    }

    private static class ViewHolder {

        ImageView imageView;
    }

}
