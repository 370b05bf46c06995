/*
 * Checks CommonUtil's password and ID number validators with strings that pass and with failing
 * strings that each break one rule.
 */
package zhx.application.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilTest {

    /** 登录/注册密码：8-16 位，字母、数字、特殊字符中至少两种 */
    @Test
    public void passwordFormat() {
        assertTrue(CommonUtil.passwordFormat("abc12345"));
        assertTrue(CommonUtil.passwordFormat("abc!@#de"));
        // Sixteen characters, the upper bound, still passes.
        assertTrue(CommonUtil.passwordFormat("1234567890abcdef"));
        assertFalse(CommonUtil.passwordFormat("abcdefgh"));          // 仅字母
        assertFalse(CommonUtil.passwordFormat("12345678"));          // 仅数字
        assertFalse(CommonUtil.passwordFormat("!@#$%^&*"));          // 仅特殊字符
        assertFalse(CommonUtil.passwordFormat("abc1234"));           // 7 位
        assertFalse(CommonUtil.passwordFormat("1234567890abcdefg")); // 17 位
        assertFalse(CommonUtil.passwordFormat("abc 1234"));          // 含空格
    }

    /** 乘机人身份证：18 位(末位可为 X/x)或 15 位，月份 01-12、日期 01-31 */
    @Test
    public void idFormat() {
        // This number and the next two differ only in the last character, so X and x are accepted
        // where a digit may stand.
        assertTrue(CommonUtil.IdFormat("110105194912310021"));
        assertTrue(CommonUtil.IdFormat("11010519491231002X"));
        assertTrue(CommonUtil.IdFormat("11010519491231002x"));
        assertTrue(CommonUtil.IdFormat("130503670401001"));
        assertFalse(CommonUtil.IdFormat("110105194913310021"));  // 13 月
        assertFalse(CommonUtil.IdFormat("110105194912320021"));  // 32 日
        assertFalse(CommonUtil.IdFormat("11010519491231002"));   // 17 位
        // Only the first digit differs from the first valid number, so the rejection comes from
        // the leading 0.
        assertFalse(CommonUtil.IdFormat("010105194912310021"));  // 首位为 0
    }
}
