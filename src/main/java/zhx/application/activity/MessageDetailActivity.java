package zhx.application.activity;

/**
 * 消息详情：网页 url(订单消息以 POST 提交 data)，标题取网页标题
 */
public class MessageDetailActivity extends WebViewActivity {
}
