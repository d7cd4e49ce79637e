package com.fennevio.unicoreader.model.dataCUC.environment;

import java.util.Date;

/**
 * Environment of a CoP profile. It carries the same data as a smartcard environment (NFCRisultatiActivity reads
 * any profile's environment as EnvironmentData_Smartcard, the CoP one first).
 */
public class EnvironmentData_CoP extends EnvironmentData_Smartcard {
    private static final long serialVersionUID = -3318170926418253021L;

    public EnvironmentData_CoP() {
    }

    public EnvironmentData_CoP(String serialNumberCard, Date profDEV, Date trspDEV, byte validitaCarta) {
        super(serialNumberCard, profDEV, trspDEV, validitaCarta);
    }

    @Override
    public String toString() {
        return "EnvironmentData_CoP{serialNumberCard=" + getSerialNumberCard()
                + ", profDEV=" + getProfDEV()
                + ", trspDEV=" + getTrspDEV()
                + ", validitaCarta=" + getValiditaCarta()
                + '}';
    }
}
