/*
 * Display transformation for a text field that shows each lowercase ASCII letter as its uppercase
 * form while the stored text keeps the letters as typed.
 */
package zhx.application.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框小写字母显示为大写
 */
public class A2bigA extends ReplacementTransformationMethod {

    /**
     * Characters are matched by index, so both arrays must keep the same length and order.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
