package cn.com.dorralin.bean;

/** A city or an area. The fields are the stored table's columns that CityListActivity reads. */
public class CityBean {

    private int id;
    private String title;
    private String letter;
    private String areaUrl;
    private String url;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
    public void setAreaUrl(String areaUrl) { this.areaUrl = areaUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
