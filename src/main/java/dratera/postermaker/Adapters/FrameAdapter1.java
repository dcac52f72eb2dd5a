package dratera.postermaker.Adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * The frame grid's adapter; its cells are FrameAdapter's thumbnails.
 */
public class FrameAdapter1 extends FrameAdapter {

    public FrameAdapter1(ArrayList<String> frameList, Context context) {
        super(frameList, context);
    }
}
