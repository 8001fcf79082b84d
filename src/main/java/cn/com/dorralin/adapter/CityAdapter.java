/*
 * Feeds a ListView from a cursor of stored cities, with an AlphabetIndexer deciding which rows
 * carry a letter header. getView reads each row's title through getItem, which moves the one
 * shared cursor to that position. It then sets the header letter visible only on the first
 * position of the row's section. So a cursor sorted by letter shows one header per letter.
 */
package cn.com.dorralin.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dorralin.huibenguan.R;

/**
 * Row i is city i of CityListActivity's cursor; a section's first row shows its letter too.
 */
public class CityAdapter extends BaseAdapter {

    private Cursor cursor;
    private AlphabetIndexer indexer;

    /**
     * The context argument is not kept; rows inflate from the parent's context instead.
     */
    public CityAdapter(Cursor cursor, android.content.Context mContext, AlphabetIndexer indexer) {
        this.cursor = cursor;
        this.indexer = indexer;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // getItem moves the shared cursor, so afterwards the cursor sits on whichever row was read
        // last.
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndex("title"));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        int section = indexer.getSectionForPosition(position);
        tvLetter.setText(indexer.getSections()[section].toString());
        // Set on every call because a recycled row may carry the previous row's visibility. With
        // sections starting at rows 0, 1, 2 and 3, row 4 (a second S city) gets GONE, which also
        // removes the letter's space.
        tvLetter.setVisibility(indexer.getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
        tvTitle.setText((String) getItem(position));
        return convertView;
    }
}
