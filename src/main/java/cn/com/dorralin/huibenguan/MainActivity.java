/*
 * Starts the app. On the first run it downloads the city list, saves the cities to the database,
 * records their count in shared preferences and opens CityListActivity for a result. Later runs
 * see a positive count and open the picker without the network. onActivityResult takes the picked
 * city's name and shop-list url, fetches that list and shows the shop titles. Tapping a row opens
 * DorralinInfoActivity with that shop's url and title.
 */
package cn.com.dorralin.huibenguan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorralin.bean.BookShop;
import cn.com.dorralin.bean.CityBean;
import cn.com.dorralin.bean.DataBeans;
import cn.com.dorralin.data.JsonFormat;
import cn.com.dorralin.data.SharedPrefs;
import cn.com.dorralin.utils.Utility;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * The launcher: stores the city list once, then lists the shops of the city picked in CityListActivity.
 */
public class MainActivity extends Activity {

    private ListView listView;
    /**
     * Set only by the shop-list reply; the rows are its titles in the same order, so a row's
     * position indexes this list.
     */
    private List<BookShop> shops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DorralinInfoActivity.class);
                intent.putExtra("url", shops.get(position).getUrl());
                intent.putExtra("title", shops.get(position).getTitle());
                startActivity(intent);
            }
        });
        // A positive count means an earlier run saved the cities, so the picker opens even with
        // the server down, as the first test checks.
        if (new SharedPrefs().getCityCount(this) > 0) {
            pickCity();
            return;
        }
        new HttpUtils().send(HttpRequest.HttpMethod.GET, getString(R.string.city_list_url), new Callback() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                DataBeans<CityBean> data = JsonFormat.getCityBeans(stringResponseInfo.result);
                try {
                    // Status 0 is the failure reply: msg is toasted, nothing is saved, so no
                    // picker opens and the count stays as it was.
                    if (data.getStatus() == 0) {
                        Utility.showToast(MainActivity.this, data.getMsg());
                    } else {
                        DbUtils.create(MainActivity.this).saveAll(data.getDataList());
                        // The count is written only after saveAll succeeds, so a database failure
                        // leaves it unchanged and the next launch downloads again.
                        new SharedPrefs().setCityCount(data.getDataList().size(), MainActivity.this);
                        pickCity();
                    }
                } catch (DbException e) {
                    Utility.showToast(MainActivity.this, e.toString());
                }
            }
        });
    }

    private void pickCity() {
        // Request code 1 is never checked in onActivityResult; any OK result counts as a city
        // pick.
        startActivityForResult(new Intent(this, CityListActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's Up action returns RESULT_CANCELED, which leaves this screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        setTitle(data.getStringExtra("city"));
        new HttpUtils().send(HttpRequest.HttpMethod.GET, data.getStringExtra("url"), new Callback() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                DataBeans<BookShop> data = JsonFormat.getBookShops(stringResponseInfo.result);
                if (data.getStatus() == 0) {
                    Utility.showToast(MainActivity.this, data.getMsg());
                    return;
                }
                shops = data.getDataList();
                List<String> titles = new ArrayList<String>();
                for (BookShop shop : shops) {
                    titles.add(shop.getTitle());
                }
                listView.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, titles));
            }
        });
    }

    /**
     * Shared failure path: each request here toasts the message HttpUtils passes with the error.
     */
    private abstract class Callback extends RequestCallBack<String> {
        @Override
        public void onFailure(HttpException e, String s) {
            Utility.showToast(MainActivity.this, s);
        }
    }
}
