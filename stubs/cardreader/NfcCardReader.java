// Stand-in for the EMV NFC credit-card reader library (NfcCardReader), which no registry serves: a small working
// replacement. It reads the card on the tag through IsoDep: SELECT PPSE, SELECT of each payment application the
// PPSE lists (or of a few known AIDs), GET PROCESSING OPTIONS, READ RECORD over the AFL (or over SFI 1-3 when the
// card gives none), and takes the PAN (5A or track 2 57) and the expiry (5F24) from the answers.
package cardreader;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfcCardReader extends AsyncTask<Void, Void, Boolean> {

    public interface NfcCardListener {
        void onReadStarted();

        void onReadFinished();

        void onCardReady();

        void onCardMovedTooFast();

        void onNfcLocked();

        void onUnknownCard();
    }

    public static class NfcCardReaderBuilder {

        private final NfcCardListener listener;
        private final Tag tag;
        private final boolean fromStart;

        public NfcCardReaderBuilder(NfcCardListener listener, Intent intent, boolean fromStart) {
            this.listener = listener;
            this.tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            this.fromStart = fromStart;
        }

        public NfcCardReader build() {
            return new NfcCardReader(this);
        }
    }

    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();
    private static final String[] KNOWN_AIDS = {"A0000000031010", "A0000000032010", "A0000000041010",
            "A0000000043060", "A00000002501", "A0000000421010", "A0000001410001"};
    private static final String[][] SCHEMES = {{"A000000003", "VISA"}, {"A000000004", "MASTER_CARD"},
            {"A000000025", "AMERICAN_EXPRESS"}, {"A000000042", "CB"}, {"A000000065", "JCB"},
            {"A000000141", "COGEBAN"}, {"A000000152", "DISCOVER"}, {"A000000333", "UNIONPAY"}};

    private final NfcCardListener listener;
    private IsoDep isoDep;
    private String cardNumber;
    private String expiredDate;
    private String cardType;
    private boolean nfcLocked;

    private NfcCardReader(NfcCardReaderBuilder builder) {
        listener = builder.listener;
        if (builder.tag == null)
            return;
        isoDep = IsoDep.get(builder.tag);
        if (isoDep != null)
            execute();
        else if (!builder.fromStart)
            listener.onUnknownCard();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    protected void onPreExecute() {
        listener.onReadStarted();
    }

    // true when the card was lost during the reading
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            isoDep.connect();
            readCard();
            return false;
        } catch (IOException e) {
            return true;
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean lost) {
        if (lost)
            listener.onCardMovedTooFast();
        else if (cardNumber != null && !cardNumber.isEmpty() && !"UNKNOWN".equals(cardType))
            listener.onCardReady();
        else if (cardNumber == null && nfcLocked)
            listener.onNfcLocked();
        else
            listener.onUnknownCard();
        listener.onReadFinished();
    }

    private void readCard() throws IOException {
        List<byte[]> aids = new ArrayList<>();
        byte[] ppse = transceive(apdu(0x00, 0xA4, 0x04, 0x00, PPSE));
        if (ok(ppse))
            collect(ppse, 0, ppse.length - 2, 0x4F, aids);
        if (aids.isEmpty())
            for (String aid : KNOWN_AIDS)
                aids.add(fromHex(aid));
        for (byte[] aid : aids) {
            byte[] fci = transceive(apdu(0x00, 0xA4, 0x04, 0x00, aid));
            if (!ok(fci)) {
                int sw = sw(fci);
                nfcLocked |= sw == 0x6A81 || sw == 0x6283;
                continue;
            }
            cardType = scheme(toHex(aid));
            byte[] gpo = transceive(apdu(0x80, 0xA8, 0x00, 0x00, pdolData(find(fci, 0, fci.length - 2, 0x9F38))));
            byte[] afl = null;
            if (ok(gpo)) {
                take(gpo);
                afl = find(gpo, 0, gpo.length - 2, 0x94);
                byte[] format1 = find(gpo, 0, gpo.length - 2, 0x80);
                if (afl == null && format1 != null && format1.length > 2)
                    afl = Arrays.copyOfRange(format1, 2, format1.length);
            }
            if (afl == null)
                afl = new byte[]{0x08, 1, 4, 0, 0x10, 1, 4, 0, 0x18, 1, 4, 0};
            for (int i = 0; i + 3 < afl.length && (cardNumber == null || expiredDate == null); i += 4) {
                for (int rec = afl[i + 1] & 0xFF; rec <= (afl[i + 2] & 0xFF); rec++) {
                    byte[] record = transceive(new byte[]{0x00, (byte) 0xB2, (byte) rec, (byte) ((afl[i] & 0xF8) | 0x04), 0x00});
                    if (!ok(record))
                        break;
                    take(record);
                }
            }
            return;
        }
    }

    private byte[] transceive(byte[] command) throws IOException {
        byte[] answer = isoDep.transceive(command);
        if (answer == null || answer.length < 2)
            throw new IOException("short answer");
        return answer;
    }

    // PAN and expiry from 5A/5F24 or from the track 2 equivalent (57)
    private void take(byte[] data) {
        byte[] pan = find(data, 0, data.length - 2, 0x5A);
        byte[] expiry = find(data, 0, data.length - 2, 0x5F24);
        byte[] track2 = find(data, 0, data.length - 2, 0x57);
        if (pan != null && cardNumber == null)
            cardNumber = toHex(pan).replace("F", "");
        if (expiry != null && expiry.length >= 2 && expiredDate == null) {
            String yymm = toHex(expiry);
            expiredDate = yymm.substring(2, 4) + "/" + yymm.substring(0, 2);
        }
        if (track2 != null) {
            String t2 = toHex(track2);
            int sep = t2.indexOf('D');
            if (sep > 0 && cardNumber == null)
                cardNumber = t2.substring(0, sep);
            if (sep > 0 && t2.length() >= sep + 5 && expiredDate == null)
                expiredDate = t2.substring(sep + 3, sep + 5) + "/" + t2.substring(sep + 1, sep + 3);
        }
    }

    // 83 template for GET PROCESSING OPTIONS: the PDOL's fields, zero but for TTQ, country (Italy) and currency (EUR)
    private static byte[] pdolData(byte[] pdol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; pdol != null && i < pdol.length; ) {
            int tag = pdol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F)
                while (i < pdol.length && ((tag = (tag << 8) | (pdol[i++] & 0xFF)) & 0x80) != 0) {
                }
            if (i >= pdol.length)
                break;
            int len = pdol[i++] & 0xFF;
            byte[] known = tag == 0x9F66 ? new byte[]{0x36, 0x20, 0x40, 0x00}
                    : tag == 0x9F1A ? new byte[]{0x03, (byte) 0x80} : tag == 0x5F2A ? new byte[]{0x09, 0x78} : new byte[0];
            byte[] value = new byte[len];
            System.arraycopy(known, 0, value, 0, Math.min(len, known.length));
            out.write(value, 0, len);
        }
        byte[] data = out.toByteArray();
        byte[] template = new byte[data.length + 2];
        template[0] = (byte) 0x83;
        template[1] = (byte) data.length;
        System.arraycopy(data, 0, template, 2, data.length);
        return template;
    }

    private static byte[] apdu(int cla, int ins, int p1, int p2, byte[] data) {
        byte[] apdu = new byte[data.length + 6];
        apdu[0] = (byte) cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    private static boolean ok(byte[] answer) {
        return sw(answer) == 0x9000;
    }

    private static int sw(byte[] answer) {
        return ((answer[answer.length - 2] & 0xFF) << 8) | (answer[answer.length - 1] & 0xFF);
    }

    private static String scheme(String aid) {
        for (String[] scheme : SCHEMES)
            if (aid.startsWith(scheme[0]))
                return scheme[1];
        return "UNKNOWN";
    }

    private static byte[] find(byte[] data, int from, int to, int wanted) {
        List<byte[]> found = new ArrayList<>();
        collect(data, from, to, wanted, found);
        return found.isEmpty() ? null : found.get(0);
    }

    // BER-TLV walk between from and to, descending into constructed tags, gathering the values of the wanted tag
    private static void collect(byte[] data, int from, int to, int wanted, List<byte[]> found) {
        int i = from;
        while (i < to) {
            int first = data[i++] & 0xFF;
            if (first == 0x00 || first == 0xFF)
                continue;
            int tag = first;
            if ((tag & 0x1F) == 0x1F)
                while (i < to && ((tag = (tag << 8) | (data[i++] & 0xFF)) & 0x80) != 0) {
                }
            if (i >= to)
                return;
            int len = data[i++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < to; k++)
                    len = (len << 8) | (data[i++] & 0xFF);
            }
            if (len < 0 || i + len > to)
                return;
            if (tag == wanted)
                found.add(Arrays.copyOfRange(data, i, i + len));
            else if ((first & 0x20) != 0)
                collect(data, i, i + len, wanted, found);
            i += len;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
