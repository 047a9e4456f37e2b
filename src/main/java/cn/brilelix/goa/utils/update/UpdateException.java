package cn.brilelix.goa.utils.update;

public class UpdateException extends Exception {
    /** code 3: the update text is empty. */
    public UpdateException(int code) {
        super("update error " + code);
    }
}
