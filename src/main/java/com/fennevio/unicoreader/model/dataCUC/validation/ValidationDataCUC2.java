package com.fennevio.unicoreader.model.dataCUC.validation;

import java.util.Date;

/**
 * A validation event recorded on a CUC2 profile: event code, where it happened (location id and type), the
 * provider that recorded it, the index of the validated contract and the card status at validation time.
 */
public class ValidationDataCUC2 extends ValidationData {
    private static final long serialVersionUID = -4195503762210962873L;
    private int eventCode;
    private int eventLocationId;
    private int eventLocationType;
    private int eventProviderId;
    private byte indiceContractValidato;
    private byte validitaCarta;

    public ValidationDataCUC2() {
    }

    public ValidationDataCUC2(Date date, int eventCode, int eventLocationId, int eventLocationType,
            int eventProviderId, byte indiceContractValidato, byte validitaCarta) {
        super(date);
        this.eventCode = eventCode;
        this.eventLocationId = eventLocationId;
        this.eventLocationType = eventLocationType;
        this.eventProviderId = eventProviderId;
        this.indiceContractValidato = indiceContractValidato;
        this.validitaCarta = validitaCarta;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventLocationId() {
        return eventLocationId;
    }

    public void setEventLocationId(int eventLocationId) {
        this.eventLocationId = eventLocationId;
    }

    public int getEventLocationType() {
        return eventLocationType;
    }

    public void setEventLocationType(int eventLocationType) {
        this.eventLocationType = eventLocationType;
    }

    public int getEventProviderId() {
        return eventProviderId;
    }

    public void setEventProviderId(int eventProviderId) {
        this.eventProviderId = eventProviderId;
    }

    public byte getIndiceContractValidato() {
        return indiceContractValidato;
    }

    public void setIndiceContractValidato(byte indiceContractValidato) {
        this.indiceContractValidato = indiceContractValidato;
    }

    public byte getValiditaCarta() {
        return validitaCarta;
    }

    public void setValiditaCarta(byte validitaCarta) {
        this.validitaCarta = validitaCarta;
    }

    @Override
    public String toString() {
        return "ValidationDataCUC2{" + super.toString()
                + ", eventCode=" + eventCode
                + ", eventLocationId=" + eventLocationId
                + ", eventLocationType=" + eventLocationType
                + ", eventProviderId=" + eventProviderId
                + ", indiceContractValidato=" + indiceContractValidato
                + ", validitaCarta=" + validitaCarta
                + '}';
    }
}
