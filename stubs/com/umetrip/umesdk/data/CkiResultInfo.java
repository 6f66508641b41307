// Stand-in for the Umetrip check-in SDK's check-in record (check-in service): holds what the app sets.
package com.umetrip.umesdk.data;

import java.io.Serializable;

public class CkiResultInfo implements Serializable {
    private String tktNo, coupon, flightNo, flightDate, deptAirportCode, destAirportCode;

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setDeptAirportCode(String deptAirportCode) {
        this.deptAirportCode = deptAirportCode;
    }

    public void setDestAirportCode(String destAirportCode) {
        this.destAirportCode = destAirportCode;
    }
}
