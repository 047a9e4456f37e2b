package cn.brilelix.goa.common;

public interface ListCallback {
    void onItemSelected(int position);
}
