/*
 * Lets the user pick a city from the CityBean table in the local database, ordered by letter, with
 * a side letter bar and a floating section header over the list. The chosen city's url, areaUrl
 * and title go back to the caller through setResult. One Cursor is shared by the adapter, the
 * AlphabetIndexer, the scroll and letter listeners and the click handler, and it stays open until
 * onDestroy. The scroll listener keeps the letter bar and the overlay in step with the first
 * visible row; the letter listener moves the list to the letter the user touched.
 */
package cn.com.dorralin.huibenguan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorralin.adapter.CityAdapter;
import cn.com.dorralin.widget.LetterView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class CityListActivity extends Activity {

    private ListView listView;
    private View viewOverlay;
    private TextView tvOverlay;
    private CityAdapter adapter;
    private LetterView letterView;
    private AlphabetIndexer indexer;
    /**
     * A character's position in this string is the section index used everywhere. The indexer maps
     * rows to it, LetterView receives it and reports it back, and the overlay and toast show
     * alphabet.charAt(section). "#" at index 0 holds the cities stored with letter "#".
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private Toast toast;
    private TextView tvToast;
    private Cursor cursor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        ActionBar actionBar=getActionBar();
        actionBar.setTitle(getString(R.string.title_activity_city_list));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        initToast();
        initViews();
    }

    private void initToast() {
        // One custom-layout toast is built once and reused; each letter change only rewrites
        // tvToast and shows it again.
        toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_city_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        tvToast = (TextView) view.findViewById(R.id.tvToast);
    }

    private void initViews() {
        viewOverlay = findViewById(R.id.viewOverlay);
        tvOverlay = (TextView) findViewById(R.id.tvOverlay);
        listView = (ListView) findViewById(R.id.listView);
        DbUtils dbUtils = DbUtils.create(this);
        try {
            // The ordering by letter is required, because AlphabetIndexer expects its column to be
            // sorted. If the query fails, the activity finishes and returns before the indexer,
            // adapter or listeners are set, and cursor stays null for onDestroy.
            cursor = dbUtils.execQuery("select * from cn_com_dorralin_bean_CityBean order by letter");
        } catch (DbException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Section lookups read the letter column of this cursor, so they depend on the rows
        // staying in query order.
        indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("letter"), alphabet);

        adapter = new CityAdapter(cursor, this, indexer);
        listView.setAdapter(adapter);
        letterView = (LetterView) findViewById(R.id.letterView);
        letterView.setOnLetterChangeListener(letterChangeListener);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on list positions matching cursor rows, since the adapter is built
                // on this same cursor.
                if (cursor.moveToPosition(position)) {
                    String url= cursor.getString(cursor.getColumnIndex("url"));
                    String areaUrl=cursor.getString(cursor.getColumnIndex("areaUrl"));
                    String title=cursor.getString(cursor.getColumnIndex("title"));
                    Intent intent=new Intent();
                    intent.putExtra("url",url);
                    intent.putExtra("areaUrl",areaUrl);
                    intent.putExtra("city",title);
                    // The extras use the keys "url", "areaUrl" and "city" in the result intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // On every scroll callback, the letter of the first visible row is highlighted in the
            // side bar.
            int section = indexer.getSectionForPosition(firstVisibleItem);
            letterView.setSelectedIndex(section);

            int nextSection = section + 1;
            // This is the first row of the next letter, compared below with the row just after the
            // first visible one.
            int pos = indexer.getPositionForSection(nextSection);
            // This branch runs when the next section starts at the second visible row. The overlay
            // is shifted up by the amount the first row's bottom sits above the overlay height.
            // Example: bottom 30, height 48 gives offset -18, a top padding of -18, so the next
            // header appears to push this one out.
            if (pos == firstVisibleItem + 1) {
                View v = view.getChildAt(0);
                if (v != null) {
                    int offset = v.getBottom() - tvOverlay.getHeight();
                    if (offset <= 0) {
                        viewOverlay.setPadding(0, offset, 0, 0);
                        tvOverlay.setText(alphabet.charAt(section) + "");
                    } else {
                        // The first row's bottom is still below the overlay height, so the header
                        // stays at rest.
                        viewOverlay.setPadding(0, 0, 0, 0);
                        tvOverlay.setText(alphabet.charAt(section) + "");
                    }
                }
            } else {
                // The next section starts further down, so no push effect is needed.
                viewOverlay.setPadding(0, 0, 0, 0);
                tvOverlay.setText(alphabet.charAt(section) + "");
            }
        }
    };

    private LetterView.OnLetterChangeListener letterChangeListener = new LetterView.OnLetterChangeListener() {
        @Override
        public void onLetterChange(int selectedIndex) {
            // Moves the list to the row the indexer reports for the touched letter, then flashes
            // that letter in the toast.
            int position = indexer.getPositionForSection(selectedIndex);
            listView.setSelection(position);
            tvToast.setText(alphabet.charAt(selectedIndex) + "");
            toast.show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cursor is null when the query in initViews threw.
        if (cursor != null) {
            cursor.close();
        }
    }
}
