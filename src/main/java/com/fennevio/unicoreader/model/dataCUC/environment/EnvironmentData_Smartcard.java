package com.fennevio.unicoreader.model.dataCUC.environment;

import java.util.Date;

/**
 * Environment of a smartcard profile (CUC1/CUC2): end of validity of the profile (profDEV) and of the
 * transport application (trspDEV), and the card status byte (0x00 = valid).
 */
public class EnvironmentData_Smartcard extends EnvironmentData {
    private static final long serialVersionUID = 2871653091876025415L;
    private Date profDEV;
    private Date trspDEV;
    private byte validitaCarta;

    public EnvironmentData_Smartcard() {
    }

    public EnvironmentData_Smartcard(String serialNumberCard, Date profDEV, Date trspDEV, byte validitaCarta) {
        setSerialNumberCard(serialNumberCard);
        this.profDEV = profDEV;
        this.trspDEV = trspDEV;
        this.validitaCarta = validitaCarta;
    }

    public Date getProfDEV() {
        return profDEV;
    }

    public void setProfDEV(Date profDEV) {
        this.profDEV = profDEV;
    }

    public Date getTrspDEV() {
        return trspDEV;
    }

    public void setTrspDEV(Date trspDEV) {
        this.trspDEV = trspDEV;
    }

    public byte getValiditaCarta() {
        return validitaCarta;
    }

    public void setValiditaCarta(byte validitaCarta) {
        this.validitaCarta = validitaCarta;
    }

    @Override
    public String toString() {
        return "EnvironmentData_Smartcard{serialNumberCard=" + getSerialNumberCard()
                + ", profDEV=" + profDEV
                + ", trspDEV=" + trspDEV
                + ", validitaCarta=" + validitaCarta
                + '}';
    }
}
