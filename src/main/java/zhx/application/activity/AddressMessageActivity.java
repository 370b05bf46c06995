/*
 * Reuses ContactMessageActivity for mailing addresses by overriding its title, endpoint, form keys
 * with matching hints, and the login target used after the session expires.
 */
package zhx.application.activity;

import zhx.application.global.GlobalConstants;

/**
 * 邮寄地址(订单页的 PostAddre)：列表、新增/编辑、删除，同常用联系人
 */
public class AddressMessageActivity extends ContactMessageActivity {

    {
        mTitle = "邮寄地址";
        mUrl = GlobalConstants.ADDRESSES;
        mKeys = new String[]{"name", "mobile", "province", "city", "area", "address", "postCode"};
        mHints = new String[]{"收件人", "手机号", "省", "市", "区/县", "详细地址", "邮编"};
        mLoginTarget = 4;
    }
}
