/*
 * Turns JSON response strings from the server into DataBeans results: a paged list of shops, the
 * details of one shop, a city list and an area list. Each static method builds a new DataBeans,
 * copies the header fields status and msg, then turns each element of the "data" array into a
 * bean. Any JSONException is caught and turns the result into status 0 with an error message, so
 * callers only need to check getStatus() against 0. The methods share no state.
 */
package cn.com.dorralin.data;

import cn.com.dorralin.bean.BookShop;
import cn.com.dorralin.bean.CityBean;
import cn.com.dorralin.bean.DataBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {

    /**
     * Parses a paged shop listing. Items are read only when status is non-zero; with status 0 the
     * result carries only the server's status and msg. A missing key or a wrong type anywhere
     * throws JSONException and status is reset to 0. Items parsed before the error are discarded,
     * because the list is attached only after the loop ends.
     */
    public static DataBeans<BookShop> getBookShops(String result) {
        DataBeans<BookShop> dataBeans = new DataBeans<BookShop>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            dataBeans.setStatus(jsonObject.getInt("status"));//获取执行状态
            dataBeans.setMsg(jsonObject.getString("msg"));//获取执行信息
            if (dataBeans.getStatus() != 0) {
                // nextpage is optional. When it is absent or JSON null, the next-page value keeps
                // whatever default DataBeans holds.
                if (!jsonObject.isNull("nextpage")) {
                    dataBeans.setNextPage(jsonObject.getString("nextpage"));//获取下一页地址
                }
                dataBeans.setTotalCount(jsonObject.getInt("pageTotal"));//数据总数
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<BookShop> dataList = new ArrayList<BookShop>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The outer object is not needed after the header fields, so the variable is
                    // reused for the current element.
                    jsonObject = jsonArray.getJSONObject(i);
                    BookShop bean = new BookShop();
                    bean.setImgA(jsonObject.getString("imgA"));
                    bean.setImgB(jsonObject.getString("imgB"));
                    bean.setUrl(jsonObject.getString("url"));
                    bean.setTitle(jsonObject.getString("title"));
                    bean.setAddress(jsonObject.getString("address"));
                    bean.setZanNum(jsonObject.getInt("zanNum"));
                    bean.setCommentNum(jsonObject.getInt("commentNum"));
                    bean.setClickNum(jsonObject.getInt("clickNum"));
                    // Coordinates are optional per item, and only map_x is checked. When map_x is
                    // present, map_y is read too, and if map_y is missing the exception fails the
                    // whole page.
                    if (!jsonObject.isNull("map_x")) {
                        bean.setX(jsonObject.getDouble("map_x"));
                        bean.setY(jsonObject.getDouble("map_y"));
                    }
                    dataList.add(bean);
                }
                dataBeans.setDataList(dataList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);//出现数据解析异常
            dataBeans.setMsg("data format error");
        }
        return dataBeans;
    }

    /**
     * The detail response has no status or msg field: every value sits at the top level and every
     * listed key is required, so one absent key makes the whole result status 0. The single bean
     * is returned through setT rather than as a list.
     */
    public static DataBeans<BookShop> getBookShopInfo(String result) {
        DataBeans<BookShop> dataBeans = new DataBeans<BookShop>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            BookShop bean = new BookShop();
            bean.setTitle(jsonObject.getString("title"));//绘本馆名称
            bean.setImgA(jsonObject.getString("imgA"));
            bean.setImgB(jsonObject.getString("imgB"));
            bean.setMapUrl(jsonObject.getString("mapurl"));//获取地图地址
            bean.setAddress(jsonObject.getString("address"));//绘本馆地址
            bean.setTel(jsonObject.getString("tel"));///电话
            bean.setTime(jsonObject.getString("time"));////营业时间
            bean.setTese(jsonObject.getString("tese"));//绘本馆特色
            bean.setWeixin(jsonObject.getString("weixin"));//微信
            bean.setWeibo(jsonObject.getString("weibo"));///微博
            bean.setClickNum(jsonObject.getInt("onclick"));
            bean.setSmallText(jsonObject.getString("summaryurl"));//简介wap
            bean.setNewsText(jsonObject.getString("summary"));//简介
            bean.setNotice(jsonObject.getString("gonggao"));//公告访问地址
            bean.setActivity(jsonObject.getString("huodong"));//发起活动访问地址
            dataBeans.setT(bean);
            // Callers treat any non-zero status as success; 0 comes only from the parse-error
            // branch below.
            dataBeans.setStatus(1);
            dataBeans.setMsg("数据获取成功");
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);//出现数据解析异常
            dataBeans.setMsg("数据解析异常");
        }
        return dataBeans;
    }

    /**
     * Unlike getBookShops, items here are parsed whatever the status value is. The list is
     * attached to the result only after every element parses, so after an error the result holds
     * no list from this call.
     */
    public static DataBeans<CityBean> getCityBeans(String result) {
        DataBeans<CityBean> dataBeans = new DataBeans<CityBean>();
        ArrayList<CityBean> dataList = new ArrayList<CityBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            dataBeans.setStatus(jsonObject.getInt("status"));//获取执行状态
            dataBeans.setMsg(jsonObject.getString("msg"));//获取执行信息
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                CityBean bean = new CityBean();
                jsonObject = jsonArray.getJSONObject(i);
                bean.setId(jsonObject.getInt("id"));//id
                bean.setTitle(jsonObject.getString("name"));//城市名
                // Id 0 gets "#", the first character of the alphabet CityListActivity gives its
                // AlphabetIndexer, which puts that entry in section 0. Otherwise the first
                // character of the trimmed letter is kept, e.g. " beijing" gives "b". A null or
                // blank letter leaves the letter unset.
                if(bean.getId()==0){
                    bean.setLetter("#");
                } else if (!jsonObject.isNull("letter")&&jsonObject.getString("letter").trim().length()>0){
                    bean.setLetter(jsonObject.getString("letter").trim().substring(0,1));//城市的拼音首字母
                }
                bean.setAreaUrl(jsonObject.getString("url"));//获取城市区域列表访问地址
                bean.setUrl(jsonObject.getString("huibenguanurl"));//获取该城市内所有绘本馆访问地址
                dataList.add(bean);
            }
            dataBeans.setDataList(dataList);
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);//出现数据解析异常
            dataBeans.setMsg("data format error");
        }
        return dataBeans;
    }

    /**
     * Uses the same envelope as getCityBeans for the areas inside one city, but reads no letter or
     * area URL. Here url is the address of the shop list for that area.
     */
    public static DataBeans<CityBean> getAreaBeans(String result) {
        DataBeans<CityBean> dataBeans = new DataBeans<CityBean>();
        ArrayList<CityBean> dataList = new ArrayList<CityBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            dataBeans.setStatus(jsonObject.getInt("status"));//获取执行状态
            dataBeans.setMsg(jsonObject.getString("msg"));//获取执行信息
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                CityBean bean = new CityBean();
                jsonObject = jsonArray.getJSONObject(i);
                bean.setId(jsonObject.getInt("id"));//id
                bean.setTitle(jsonObject.getString("name"));//区域名
                bean.setUrl(jsonObject.getString("url"));//获取该区域内所有绘本馆访问地址
                dataList.add(bean);
            }
            dataBeans.setDataList(dataList);
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);//出现数据解析异常
            dataBeans.setMsg("data format error");
        }
        return dataBeans;
    }
}
