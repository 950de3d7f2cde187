/*
 * Caches the child views of one inflated row. get either inflates a new row and stores the holder
 * in its tag, or returns the holder of a recycled row. getView looks each child id up once.
 */
package z.com.basic.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 一行的视图缓存，挂在行视图的 tag 上复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes every convertView was created here; the layoutId argument is not applied to a
        // reused row.
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        // The first call for an id runs findViewById and later calls return the cached view; a
        // missing id caches null, so the lookup repeats each time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** true 显示，false 为 GONE */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
