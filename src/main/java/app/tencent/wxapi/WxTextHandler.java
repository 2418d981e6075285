/*
 * Base for text command handlers, where isValid accepts any text unless overridden.
 */
package app.tencent.wxapi;

// 处理字符串指令
public abstract class WxTextHandler {

    public boolean isValid(String text) {
        return true;
    }

    public void process(String text) {
        isValid(text);
    }
}
