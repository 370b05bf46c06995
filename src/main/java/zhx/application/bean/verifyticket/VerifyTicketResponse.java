/*
 * Serializable holder that pairs a RespHeader with an EleDetailInfo; both fields start null and
 * are read or replaced only through the plain getters and setters, which store the given
 * references without checks.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

public class VerifyTicketResponse implements Serializable {
    private RespHeader respHeader;
    private EleDetailInfo eleDetailInfo;

    public RespHeader getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(RespHeader respHeader) {
        this.respHeader = respHeader;
    }

    public EleDetailInfo getEleDetailInfo() {
        return eleDetailInfo;
    }

    public void setEleDetailInfo(EleDetailInfo eleDetailInfo) {
        this.eleDetailInfo = eleDetailInfo;
    }
}
