package app.history;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer menu's adapter: one row a title. The selected row gets a grey background and bold
 * text.
 */
public class MenuAdapter extends BaseAdapter {
    public ArrayList<String> titles;
    public int selectedPosition = -1;

    public MenuAdapter(ArrayList<String> titles) {
        this.titles = titles;
    }

    /**
     * Marks the row at position as chosen (or none when selected is false) and redraws the rows.
     */
    public void setSelected(int position, boolean selected) {
        selectedPosition = selected ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            textView.setPadding(48, 32, 48, 32);
            textView.setTextSize(16);
        }
        textView.setText(titles.get(position));
        boolean selected = position == selectedPosition;
        textView.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return textView;
    }
}
