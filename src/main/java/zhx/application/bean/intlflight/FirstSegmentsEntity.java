/*
 * Pairs an outbound segment with the return travels that can go with it; the segment and each
 * travel carry a price String and a list of FlightsEntity. FirstSegmentEntity and TravelsEntity
 * have identical members but are separate classes, so one cannot be passed where the other is
 * expected.
 */
package zhx.application.bean.intlflight;

import java.util.List;

/** 国际推荐行程：去程航段及可搭配的回程 */
public class FirstSegmentsEntity {
    private FirstSegmentEntity firstSegment;
    private List<TravelsEntity> travels;

    public FirstSegmentEntity getFirstSegment() {
        return firstSegment;
    }

    public List<TravelsEntity> getTravels() {
        return travels;
    }

    public static class FirstSegmentEntity {
        private String price;
        private List<FlightsEntity> flights;

        public String getPrice() {
            return price;
        }

        public List<FlightsEntity> getFlights() {
            return flights;
        }
    }

    public static class TravelsEntity {
        private String price;
        private List<FlightsEntity> flights;

        public String getPrice() {
            return price;
        }

        public List<FlightsEntity> getFlights() {
            return flights;
        }
    }
}
