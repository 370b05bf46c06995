package zhx.application.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务(推送SDK在此服务中运行)
 */
public class GTPushService extends PushService {
}
