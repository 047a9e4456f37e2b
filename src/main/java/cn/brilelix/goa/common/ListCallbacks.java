package cn.brilelix.goa.common;

public interface ListCallbacks {
    void onItemSelected(String name, int... ids);
}
