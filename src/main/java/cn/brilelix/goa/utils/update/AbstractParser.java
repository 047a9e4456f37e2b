/*
 * Base for parsers that turn update text into an UpdateInfo or fail with UpdateException.
 */
package cn.brilelix.goa.utils.update;

public abstract class AbstractParser {
    public abstract UpdateInfo parse(String text) throws UpdateException;
}
