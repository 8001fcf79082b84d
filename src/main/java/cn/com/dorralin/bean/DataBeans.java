/*
 * Wraps one parsed server reply. status and msg report the outcome, and the callers treat status 0
 * as failure and toast msg. A paged list goes in dataList with nextPage and totalCount, while a
 * single object goes in t.
 */
package cn.com.dorralin.bean;

import java.util.List;

public class DataBeans<T> {

    private int status;
    private String msg;
    private String nextPage;
    private int totalCount;
    private List<T> dataList;
    /**
     * The single payload, which getBookShopInfo fills with one shop.
     */
    private T t;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getNextPage() { return nextPage; }
    public void setNextPage(String nextPage) { this.nextPage = nextPage; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<T> getDataList() { return dataList; }
    public void setDataList(List<T> dataList) { this.dataList = dataList; }
    public T getT() { return t; }
    public void setT(T t) { this.t = t; }
}
