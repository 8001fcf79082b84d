/*
 * Shows the details of one shop. onCreate reads the "title" and "url" extras; bindData then
 * fetches url with a GET request, parses the body with JsonFormat.getBookShopInfo and fills the
 * text views and the image. Pulling down the SwipeRefreshLayout calls onRefresh, which repeats the
 * same request with the stored url. ViewUtils.inject fills the @ViewInject fields, so it has to
 * run after setContentView and before any of those fields are used.
 */
package cn.com.dorralin.huibenguan;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorralin.bean.BookShop;
import cn.com.dorralin.bean.DataBeans;
import cn.com.dorralin.data.JsonFormat;
import cn.com.dorralin.utils.Utility;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DorralinInfoActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Set from the launching intent in onCreate and read again on each refresh.
     */
    private String url = "";
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_tese)
    private TextView tv_tese;
    @ViewInject(R.id.tv_summary)
    private TextView tv_summary;
    @ViewInject(R.id.imageView)
    private ImageView imageView;
    @ViewInject(R.id.linear_container)
    private LinearLayout linear_container;
    @ViewInject(R.id.swipe_refresh_widget)
    private SwipeRefreshLayout mSwipeRefreshWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorralin_info);
        ViewUtils.inject(this);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));

        mSwipeRefreshWidget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshWidget.setOnRefreshListener(this);

        url=getIntent().getStringExtra("url");
        bindData(url);
    }

    private void bindData(String url){
        // sHttpCache is reached through the class, so this clears cached responses for every
        // HttpUtils in the app and the GET below does not get a cached body.
        HttpUtils.sHttpCache.clear();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner is turned on here for both the first load and a
                        // pull-to-refresh.
                        mSwipeRefreshWidget.setRefreshing(true);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        String result = stringResponseInfo.result;
                        DataBeans<BookShop> data = JsonFormat.getBookShopInfo(result);
                        // The spinner is stopped before branching, so it ends whether parsing
                        // succeeded or not.
                        mSwipeRefreshWidget.setRefreshing(false);
                        // Status 0 comes only from the parse-error branch of getBookShopInfo, and
                        // msg then holds its error text.
                        if (data.getStatus() == 0) {
                            Utility.showToast(DorralinInfoActivity.this, data.getMsg());
                        } else {
                            BookShop bean = data.getT();
                            tv_title.setText(bean.getTitle());
                            tv_phone.setText(bean.getTel());
                            // An empty time or summary is replaced with fallback text on the bean
                            // before display; TextUtils.isEmpty also treats null as empty.
                            if (TextUtils.isEmpty(bean.getTime())) {
                                bean.setTime("该馆主暂无提供开放时间");
                            }
                            tv_time.setText(bean.getTime());
                            tv_address.setText(bean.getAddress());
                            tv_tese.setText(bean.getTese());
                            if (TextUtils.isEmpty(bean.getNewsText())) {
                                bean.setNewsText("暂无该绘本馆的简介");
                            }
                            tv_summary.setText(bean.getNewsText());
                            // The container is made visible only here, after a successful parse; a
                            // failed load leaves it as it was.
                            linear_container.setVisibility(View.VISIBLE);
                            // A new BitmapUtils loads the imgB address into imageView
                            // asynchronously.
                            new BitmapUtils(DorralinInfoActivity.this).display(imageView, bean.getImgB());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the spinner stops and a toast appears; views filled
                        // by an earlier load stay unchanged.
                        mSwipeRefreshWidget.setRefreshing(false);
                        Utility.showToast(DorralinInfoActivity.this, "网络错误，加载失败");
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        bindData(url);
    }
}
