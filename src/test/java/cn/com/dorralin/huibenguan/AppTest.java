/*
 * Drives the app under Robolectric against a local HTTP server that answers each path with the
 * file of that name under stubs/server; it also checks JsonFormat directly. Replies arrive from
 * HttpUtils's worker threads as posts to the main looper, so each step that waits on the network
 * goes through idleUntil. launch, pickCity, pickShop and shown must run in that order, each
 * reading the intent or screen the previous one left. Tests needing the network call serve first,
 * and stop shuts the server after each test.
 */
package cn.com.dorralin.huibenguan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.com.dorralin.bean.BookShop;
import cn.com.dorralin.bean.CityBean;
import cn.com.dorralin.bean.DataBeans;
import cn.com.dorralin.data.JsonFormat;
import cn.com.dorralin.data.SharedPrefs;

/** The jobs against stubs/server, and the parsers' rules. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HttpServer server;

    private void serve() throws IOException {
        // The port is fixed, so a second serve in one test needs the first server stopped, as the
        // first test does.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // The path maps onto stubs/server, so /shop-1.json serves stubs/server/shop-1.json. A
            // missing file throws here before any headers are sent.
            byte[] body = Files.readAllBytes(Paths.get("stubs/server", exchange.getRequestURI().getPath()));
            // The exact byte count gives a fixed-length body; an empty file would give 0, which
            // this API takes as a chunked body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Tests that never call serve leave server null.
        if (server != null) {
            server.stop(0);
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server", name)), "UTF-8");
    }

    /** Runs the main looper, where replies arrive, until done or for five seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop does not fail on timeout, so callers check the outcome themselves, as shown
        // does with isRefreshing.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // Idling runs the callbacks the worker threads posted; the sleep gives those threads
            // time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static MainActivity launch() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Done once MainActivity has asked for the picker or toasted a failure; peek leaves the
        // started intent for pickCity to take.
        idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null || ShadowToast.getLatestToast() != null);
        return main;
    }

    static void tap(Activity activity, String text) {
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < listView.getCount(); i++) {
            // Every row with equal text is clicked, not just the first, and a text no row has
            // clicks nothing.
            if (listView.getAdapter().getItem(i).equals(text)) {
                listView.performItemClick(null, i, i);
            }
        }
    }

    static CityListActivity pickCity(MainActivity main, String city) throws Exception {
        // Takes the recorded request, so each pickCity needs a launch whose picker request has not
        // been taken yet.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, request).setup().get();
        tap(picker, city);
        // Hands the picker's result code and intent to MainActivity's onActivityResult, matched by
        // the original request.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits for the shop list's adapter, or for a toast if the shop download failed.
        idleUntil(() -> ((ListView) main.findViewById(R.id.listView)).getAdapter() != null || ShadowToast.getLatestToast() != null);
        return picker;
    }

    static DorralinInfoActivity pickShop(MainActivity main, String shop) {
        tap(main, shop);
        // Built from the intent MainActivity started for the tapped row, so its url and title
        // extras are that shop's.
        return Robolectric.buildActivity(DorralinInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** What the detail screen shows once its load has ended. */
    static String shown(DorralinInfoActivity activity) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_widget);
        idleUntil(() -> !swipe.isRefreshing());
        // A load still running after the wait is marked by refreshing at the front of the result.
        String shown = swipe.isRefreshing() ? "refreshing " : "";
        for (int id : new int[] {R.id.tv_title, R.id.tv_phone, R.id.tv_time, R.id.tv_address, R.id.tv_tese, R.id.tv_summary}) {
            // Each field ends with a bar, so six empty fields read as six bars, as in the
            // bad-document test.
            shown += text(activity.findViewById(R.id.linear_container), id) + "|";
        }
        return shown;
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // A field counts only when both it and its container are visible; otherwise it reads as
        // empty.
        return parent.getVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void theStartStoresTheCitiesOnceThenListsThePickedCitysShopsAndOpensTheTappedOne() throws Exception {
        serve();
        MainActivity main = launch();
        // The five stored cities are the five picker rows checked below.
        assertEquals(5, new SharedPrefs().getCityCount(main));
        stop();
        // With the cities stored, a launch opens the picker with the server down.
        assertNotNull(shadowOf(launch()).peekNextStartedActivityForResult());
        serve();
        // Takes the picker request from the first launch, made while the first server was up.
        CityListActivity picker = pickCity(main, "上海");
        ListView cities = (ListView) picker.findViewById(R.id.listView);
        String rows = "";
        for (int i = 0; i < cities.getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            rows += text(row, R.id.tvLetter) + text(row, R.id.tvTitle) + " ";
        }
        // Only a section's first row shows its letter, so 深圳 after 上海 has none, and 全国 sits under
        // #.
        assertEquals("#全国 B北京 G广州 S上海 深圳 ", rows);
        // The picker returns the city's area url alongside the shop-list url; for 上海 it is
        // areas-2.json.
        assertEquals("http://localhost:8765/areas-2.json", shadowOf(picker).getResultIntent().getStringExtra("areaUrl"));
        assertEquals("上海", main.getTitle());
        // Two rows, from shops-2.json, the shop url that the parser test shows stored for 上海.
        assertEquals(2, ((ListView) main.findViewById(R.id.listView)).getCount());
        DorralinInfoActivity info = pickShop(main, "月亮船");
        assertEquals("月亮船", info.getActionBar().getTitle());
        // The detail screen gets the tapped shop's own url from the list reply.
        assertEquals("http://localhost:8765/shop-2.json", info.getIntent().getStringExtra("url"));
    }

    @Test
    public void anUnreachableCityListToastsAndOpensNoPicker() throws Exception {
        // With no server started, the city download fails: a toast, no picker and no stored count.
        MainActivity main = launch();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(0, new SharedPrefs().getCityCount(main));
    }

    private CityListActivity picker() throws Exception {
        // Saves the cities straight from cities.json so the picker has rows without the network;
        // any activity serves as the context.
        DbUtils.create(Robolectric.setupActivity(Activity.class)).saveAll(JsonFormat.getCityBeans(read("cities.json")).getDataList());
        return Robolectric.setupActivity(CityListActivity.class);
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void thePickersLetterBarScrollsToItsSectionTheOverlayFollowsTheFirstRowAndUpCancels() throws Exception {
        // With no cities stored, the picker finishes at once.
        assertTrue(Robolectric.setupActivity(CityListActivity.class).isFinishing());
        CityListActivity activity = picker();
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        View overlay = activity.findViewById(R.id.viewOverlay);
        assertEquals("#", text(overlay, R.id.tvOverlay));
        View letterView = activity.findViewById(R.id.letterView);
        // "G" is letter 7 of the bar's 27.
        letterView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, letterView.getHeight() * 7.5f / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // G starts at row 2, after 全国 and 北京, so the list jumps there.
        assertEquals(2, listView.getFirstVisiblePosition());
        assertEquals("G", text(overlay, R.id.tvOverlay));
        // The picker also toasts the letter in a TextView of its own.
        assertEquals("G", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The next section starting at the second row pushes the overlay up as the first row leaves.
        listView.setSelectionFromTop(1, 12 - listView.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1's top is at 12 minus a row height, so with rows as tall as the first child, row 2,
        // where G starts, begins at y = 12. The overlay still reads B and is pushed up until its
        // bottom meets that edge, hence this padding.
        assertEquals(12 - activity.findViewById(R.id.tvOverlay).getHeight(), overlay.getPaddingTop());
        assertEquals("B", text(overlay, R.id.tvOverlay));
        // Up finishes with RESULT_CANCELED, which MainActivity ignores.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private DorralinInfoActivity open(String path) {
        // Builds the intent MainActivity would send, with a fixed title so the action bar's text
        // can be told apart from the document's.
        Intent intent = new Intent().putExtra("url", "http://localhost:8765/" + path).putExtra("title", "T");
        return Robolectric.buildActivity(DorralinInfoActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailScreenShowsTheShopAndItsImageThenUpCloses() throws Exception {
        serve();
        DorralinInfoActivity activity = open("shop-1.json");
        // The fields in order: title, phone, time, address, tese and summary.
        assertEquals("小书虫|021-1234|9:00-18:00|文定路1号|英文绘本|社区绘本馆|", shown(activity));
        assertEquals("T", activity.getActionBar().getTitle());
        ImageView imageView = (ImageView) activity.findViewById(R.id.imageView);
        idleUntil(() -> imageView.getDrawable() != null);
        // The image loads separately through BitmapUtils; the width checks that the served file
        // was decoded.
        assertEquals(64, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDetailScreenToastsABadDocumentShowsPlaceholdersAndRefreshesFromTheNetwork() throws Exception {
        serve();
        // cities.json is not a shop document, so every field reads empty and the parse-error toast
        // shows.
        assertEquals("||||||", shown(open("cities.json")));
        assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
        DorralinInfoActivity activity = open("shop-2.json");
        // Time and summary show the screen's fallback texts rather than served ones.
        assertEquals("月亮船|021-5678|该馆主暂无提供开放时间|愚园路2号|原版绘本|暂无该绘本馆的简介|", shown(activity));
        stop();
        // As SwipeRefreshLayout calls its listener, the activity, when pulled.
        activity.onRefresh();
        shown(activity);
        assertEquals("网络错误，加载失败", ShadowToast.getTextOfLatestToast());
    }

    private static String summary(DataBeans<?> data) {
        // Joins the envelope fields with spaces; an unset list or next page prints null.
        return data.getStatus() + " " + data.getMsg() + " " + data.getNextPage() + " " + data.getTotalCount() + " " + data.getDataList();
    }

    @Test
    public void parsesTheServersDocuments() throws Exception {
        DataBeans<BookShop> shops = JsonFormat.getBookShops(read("shops-2.json"));
        assertNull(shops.getNextPage());
        assertEquals(31.19, shops.getDataList().get(0).getY(), 0);
        assertEquals(0, shops.getDataList().get(1).getX(), 0);
        assertEquals("021-1234", JsonFormat.getBookShopInfo(read("shop-1.json")).getT().getTel());
        CityBean city = JsonFormat.getCityBeans(read("cities.json")).getDataList().get(1);
        assertEquals("上海 S http://localhost:8765/shops-2.json", city.getTitle() + " " + city.getLetter() + " " + city.getUrl());
        // The parser accepts unquoted keys and bare values, and the JSON name key lands in title.
        CityBean area = JsonFormat.getAreaBeans("{status:1,msg:ok,data:[{id:7,name:xuhui,url:u}]}").getDataList().get(0);
        assertEquals("7 xuhui u", area.getId() + " " + area.getTitle() + " " + area.getUrl());
    }

    @Test
    public void theParsersRulesForStatusZeroLettersAndMissingKeys() {
        // Status 0 keeps msg but reads neither pageTotal nor data.
        assertEquals("0 busy null 0 null", summary(JsonFormat.getBookShops("{status:0,msg:busy,pageTotal:x,data:1}")));
        List<CityBean> cities = JsonFormat.getCityBeans("{status:0,msg:m,data:[{id:1,name:a,letter:' sh ',url:u,huibenguanurl:h},"
                + "{id:2,name:b,letter:' ',url:u,huibenguanurl:h}]}").getDataList();
        // Letters are trimmed and cut to their first character, so ' sh ' gives s, while a blank
        // letter gives null.
        assertEquals("s null", cities.get(0).getLetter() + " " + cities.get(1).getLetter());
        // map_x without map_y: the fields read before the failure stay.
        assertEquals("0 data format error p 3 null", summary(JsonFormat.getBookShops("{status:1,msg:m,nextpage:p,pageTotal:3,"
                + "data:[{imgA:a,imgB:b,url:u,title:t,address:d,zanNum:1,commentNum:2,clickNum:3,map_x:1}]}")));
        // An empty item fails the city and area parsers alike, with the list dropped.
        assertEquals("0 data format error null 0 null", summary(JsonFormat.getCityBeans("{status:1,msg:m,data:[{}]}")));
        assertEquals("0 data format error null 0 null", summary(JsonFormat.getAreaBeans("{status:1,msg:m,data:[{}]}")));
        // A document without status fails getBookShopInfo with its own message.
        assertEquals("0 数据解析异常 null 0 null", summary(JsonFormat.getBookShopInfo("{title:t}")));
    }
}
