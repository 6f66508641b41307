// Stand-in for the Umetrip check-in SDK's check-in record (check-in service): holds the ticket number the app sets.
package com.umetrip.umesdk.data;

import java.io.Serializable;

public class CkiResultInfo implements Serializable {
    private String tktNo;

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public void setCoupon(String coupon) {
    }

    public void setFlightNo(String flightNo) {
    }

    public void setFlightDate(String flightDate) {
    }

    public void setDeptAirportCode(String deptAirportCode) {
    }

    public void setDestAirportCode(String destAirportCode) {
    }
}
