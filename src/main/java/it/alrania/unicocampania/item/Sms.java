/*
 * Immutable text message holding an address, a date kept as a string, a body and a direction.
 * equals and hashCode compare all four fields and treat nulls as equal, so identical messages
 * merge in sets and maps. The nested SmsType converts the integer codes 1 and 2 into directions.
 */
package it.alrania.unicocampania.item;

public class Sms {
    private final String address, date, msg;
    private final SmsType type;

    public Sms(String address, String date, String msg, SmsType type) {
        this.address = address;
        this.date = date;
        this.msg = msg;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public SmsType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Sms)) return false;

        Sms sms = (Sms) o;

        // Two null addresses count as equal, while a null address never equals a non-null one. The
        // same rule applies to date and msg.
        if (address != null ? !address.equals(sms.address) : sms.address != null) return false;
        if (date != null ? !date.equals(sms.date) : sms.date != null) return false;
        if (msg != null ? !msg.equals(sms.msg) : sms.msg != null) return false;
        // Enum constants are singletons, so identity comparison is enough here.
        return type == sms.type;
    }

    @Override
    public int hashCode() {
        // Null fields add 0 and each step multiplies by 31, which keeps the hash consistent with
        // equals.
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public enum SmsType {
        UNKNOWN(-1),
        RECEIVED(1),  // Messaggio ricevuto
        SENT(2);      // Messaggio inviato

        private final int value;

        SmsType(int value) {
            this.value = value;
        }

        /**
         * Scans the three constants in order. fromValue(2) returns SENT, and an unknown code such
         * as 0 throws IllegalArgumentException instead of mapping to UNKNOWN.
         */
        public static SmsType fromValue(int value) {
            for (SmsType type : SmsType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid sms type: " + value);
        }
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "Sms{" +
                "address='" + address + '\'' +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                ", type=" + type +
                '}';
    }
}
