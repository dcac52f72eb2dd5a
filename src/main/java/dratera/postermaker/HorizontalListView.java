package dratera.postermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's frame strip: the platform Gallery already lays its adapter's item views in one row,
 * scrolls sideways and reports a tapped item to setOnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
