package zhx.application.eventbus;

/**
 * EventBus事件：收到新的推送消息(首页显示未读提示)
 */
public class EventCenter {
}
