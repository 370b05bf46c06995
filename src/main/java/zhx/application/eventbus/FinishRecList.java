/*
 * Carries one close flag, fixed at construction, for event subscribers to read.
 */
package zhx.application.eventbus;

/**
 * EventBus事件：关闭国际航班推荐列表页
 */
public class FinishRecList {
    private final boolean close;

    public FinishRecList(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
