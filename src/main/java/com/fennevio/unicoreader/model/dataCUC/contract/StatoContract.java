package com.fennevio.unicoreader.model.dataCUC.contract;

/**
 * Status of a CUC1 contract, as coded in its status byte. toString gives the label shown to the user.
 */
public enum StatoContract {

    VALID_ACTIVE(0x00, "valido attivo"),
    VALID_NOT_ACTIVE(0x01, "valido non attivo"),
    EXPIRED(0x02, "scaduto"),
    SUSPENDED(0x3F, "sospeso"),
    INVALID(0x7F, "invalidato");

    private final int code;
    private final String label;

    StatoContract(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the status with this code; INVALID for a code no status has
     */
    public static StatoContract fromCode(int code) {
        for (StatoContract stato : values()) {
            if (stato.code == code) {
                return stato;
            }
        }
        return INVALID;
    }

    @Override
    public String toString() {
        return label;
    }
}
