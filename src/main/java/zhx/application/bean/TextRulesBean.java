/*
 * Immutable start and end offsets of a notice title within a text; nothing checks that the start
 * comes before the end.
 */
package zhx.application.bean;

/** 须知标题在文本中的起止位置 */
public class TextRulesBean {
    private int startL;
    private int endL;

    public TextRulesBean(int startL, int endL) {
        this.startL = startL;
        this.endL = endL;
    }

    public int getStartL() {
        return startL;
    }

    public int getEndL() {
        return endL;
    }
}
