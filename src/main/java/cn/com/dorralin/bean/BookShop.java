/*
 * Holds one book shop as filled from the server's shop documents. The list screen reads title and
 * url, and the detail fields such as tel, time, address and tese have getters. Several fields have
 * only setters, so other classes can write them but never read them back.
 */
package cn.com.dorralin.bean;

public class BookShop {

    /**
     * Strings stay null until a parser sets them.
     */
    private String imgA, imgB, url, title, address, mapUrl, tel, time, tese, weixin, weibo, smallText, newsText,
            notice, activity;
    /**
     * Counts stay 0 unless set.
     */
    private int zanNum, commentNum, clickNum;
    /**
     * Map coordinates, 0 when never set; the parser test reads y as 31.19 for one shop and x as 0
     * for another.
     */
    private double x, y;

    public void setImgA(String imgA) { this.imgA = imgA; }
    public String getImgB() { return imgB; }
    public void setImgB(String imgB) { this.imgB = imgB; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setZanNum(int zanNum) { this.zanNum = zanNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public void setClickNum(int clickNum) { this.clickNum = clickNum; }
    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public void setMapUrl(String mapUrl) { this.mapUrl = mapUrl; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTese() { return tese; }
    public void setTese(String tese) { this.tese = tese; }
    public void setWeixin(String weixin) { this.weixin = weixin; }
    public void setWeibo(String weibo) { this.weibo = weibo; }
    public void setSmallText(String smallText) { this.smallText = smallText; }
    public String getNewsText() { return newsText; }
    public void setNewsText(String newsText) { this.newsText = newsText; }
    public void setNotice(String notice) { this.notice = notice; }
    public void setActivity(String activity) { this.activity = activity; }
}
