package cn.brilelix.goa.common.network;

public class PageInfo {
    public int pageIndex = 0;
    public int pageCount = 1;
}
