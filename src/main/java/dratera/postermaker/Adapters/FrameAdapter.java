/*
 * Backs a list or grid with one ImageView per asset path in frameList, decoding the picture from
 * the app's assets every time a cell is bound. getItem returns the path string itself and
 * getItemId the position, and a recycled cell is refilled in place rather than inflated again.
 */
package dratera.postermaker.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import dratera.postermaker.R;

/**
 * Shows the asset at each "folder/file" path of frameList as a thumbnail.
 */
public class FrameAdapter extends BaseAdapter {

    private final ArrayList<String> frameList;
    private final Context context;

    public FrameAdapter(ArrayList<String> frameList, Context context) {
        this.frameList = frameList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent gives the layout params of whichever list holds the item.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false));
        // Each bind reopens and decodes the full asset; try-with-resources closes the stream even
        // when decoding fails.
        try (InputStream is = context.getAssets().open(frameList.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            // Without this a recycled cell would keep the previous item's picture when this path
            // cannot be opened.
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
