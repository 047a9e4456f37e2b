package cn.brilelix.goa.utils.update;

public class UpdateException extends Exception {
    /** 3: the update text is empty. */
    private final int code;

    public UpdateException(int code) {
        super("update error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
