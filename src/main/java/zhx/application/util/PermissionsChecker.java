/*
 * The constructor accepts a context but neither keeps nor uses it.
 */
package zhx.application.util;

import android.content.Context;

/**
 * 运行时权限检查(首页创建，暂无调用)
 */
public class PermissionsChecker {

    public PermissionsChecker(Context context) {
    }
}
