/*
 * Response of the recommendation list: a numeric code, a message and a nested recommend entity
 * whose firstSegments list holds the results, all read-only.
 */
package zhx.application.bean.intlflight;

import java.util.List;

public class RecListResp {
    private int code;
    private String msg;
    private ITravelsRecommendEntity iTravelsRecommend;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ITravelsRecommendEntity getiTravelsRecommend() {
        return iTravelsRecommend;
    }

    /**
     * Static nested class, so it can be built on its own without an enclosing RecListResp.
     */
    public static class ITravelsRecommendEntity {
        private List<FirstSegmentsEntity> firstSegments;

        public List<FirstSegmentsEntity> getFirstSegments() {
            return firstSegments;
        }
    }
}
