/*
 * Maps four service entry points to numeric codes 1 to 4 held in serviceId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum  ServiceType {
    SERVICE_LEARN_HELP(1),
    SERVICE_ME(2),
    SERVICE_MEMBER_CENTER(3),
    SERVICE_PAY_PAGE(4);

    public int serviceId;

    ServiceType(int serviceId) {
        this.serviceId = serviceId;
    }
}
