/*
 * Checks whether a Chinese name matches a typed pinyin spelling, and shows EditText input in
 * capitals. readings lists the uppercase, toneless spellings of each character, and matches walks
 * the name and the pinyin together, trying each spelling until one split of the whole pinyin
 * works.
 */
package zhx.application.util;

import android.widget.EditText;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 姓名拼音工具
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V makes pinyin4j write ü as V, which readings then also expands into YU and U.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** 输入内容以大写字母显示 */
    public static void setTransformationMethod(EditText editText) {
        editText.setTransformationMethod(new A2bigA());
    }

    /**
     * 中文姓名与拼音是否不匹配(true 为不匹配)。多音字任一读音均可；
     * ü 可写作 V、YU 或 U(如 吕 = LV / LYU / LU)；非汉字按原字符比较，忽略空格与大小写。
     */
    public static Boolean getHaveLVResult(String zh, String en) {
        String name = zh.replaceAll("\\s", "");
        String pinyin = en.replaceAll("\\s", "").toUpperCase(Locale.US);
        // Inverted: true means no match. Whitespace is removed first, so "LV YU" and "LVYU" are
        // treated the same.
        return !matches(name, 0, pinyin, 0);
    }

    /**
     * Backtracking: character i may use any reading that starts at position j; if the rest fails,
     * the next reading is tried. E.g. 吕 against "LYU" skips LV, accepts LYU, and ends with both
     * strings used up.
     */
    private static boolean matches(String zh, int i, String en, int j) {
        if (i == zh.length()) {
            // Both strings must end together, so leftover letters such as "LVX" for 吕 give no
            // match.
            return j == en.length();
        }
        for (String reading : readings(zh.charAt(i))) {
            if (en.startsWith(reading, j) && matches(zh, i + 1, en, j + reading.length())) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> readings(char c) {
        // A set drops the repeated readings that pinyin4j returns when tones are stripped, so each
        // spelling is tried only once.
        Set<String> result = new LinkedHashSet<>();
        String[] pinyins = null;
        try {
            pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (pinyins == null || pinyins.length == 0) {
            // Characters without a pinyin reading, such as Latin letters or digits, must match
            // themselves in uppercase.
            result.add(String.valueOf(c).toUpperCase(Locale.US));
            return result;
        }
        for (String p : pinyins) {
            result.add(p);
            if (p.contains("V")) {
                result.add(p.replace("V", "YU"));
                result.add(p.replace("V", "U"));
            }
        }
        return result;
    }
}
