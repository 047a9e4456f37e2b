/*
 * Holds the key names under which intents carry a title, a code, a two-pane flag and up to three
 * request ids.
 */
package cn.brilelix.goa.utils.request;

/*
 请求参数公共类
*/
public class Api {

    // intent携带的对象
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_TWOPANE = "mTwoPane";
    // 请求参数
    public static final String EXTRA_ID1 = "id1";
    public static final String EXTRA_ID2 = "id2";
    public static final String EXTRA_ID3 = "id3";

}
