// Stand-in for the Duo navigation drawer's menu: a ListView of the adapter's rows (no header or
// footer); a tap on a row calls onOptionClicked with its position and item.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DuoMenuView extends ListView {

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(final OnMenuClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onOptionClicked(position, parent.getItemAtPosition(position));
            }
        });
    }

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }
}
