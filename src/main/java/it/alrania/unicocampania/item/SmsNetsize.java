/*
 * Reads ticket SMS from the device inbox and turns each one into a SmsNetsize whose fields are
 * pulled out of the text by string matching. findSMS walks inbox rows from a fixed set of senders
 * in _id order, rejoins a message split over two consecutive rows, and builds one object per
 * ticket. The constructor hands the text to Sms and then runs parse, which fills biglietto, CV,
 * qrcode, emissione, scadenza and linea. When biglietto is found, parse also calls
 * getAziendaAndResource to derive the company, area and ticket ids and the icon. Static helpers
 * classify any Sms as a failed purchase, a ticket or one from an accepted sender.
 */
package it.alrania.unicocampania.item;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import it.alrania.unicocampania.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;

public class SmsNetsize extends Sms {


    /**
     * Log tag shared by every AppLog call in this class.
     */
    private static String tag="SmsNetsize";

    /**
     * Only parse and the setters assign these; a field whose marker text is missing from the
     * message stays null.
     */
    String scadenza;
    String emissione;
    String CV;
    String biglietto;
    String linea;
    String qrcode;

    /**
     * Only getAziendaAndResource assigns these, and parse calls it only when a ticket name was cut
     * out, so otherwise all four stay 0.
     */
    int idAzienda;
    int imageRes;
    int idAmbito;
    int idBiglietto;

    /**
     * Returns newest first: rows arrive in ascending _id order and each ticket is inserted at
     * index 0.
     */
    public static List<SmsNetsize> findSMS(Activity act){
        List<SmsNetsize> smsList= new ArrayList<>() ;

        // Each '_' in LIKE matches one character, so the last pattern accepts any address of
        // exactly four characters. isValidSender instead requires four digits.
        Cursor cursor = act.getContentResolver().query(Uri.parse("content://sms/inbox"),
                null,
                "address == ? OR address LIKE ? OR address LIKE ? OR address LIKE ? OR address LIKE ?",
                new String[]{"4868680", "ANM%", "EAV%", "SITASUD%", "____"},
                "_id");
        if (cursor.moveToFirst()) { // must check the result to prevent exception
            // msgData only builds the debug dump of a row. data, id and sms2parti hold the first
            // half of a split message while the loop waits for its second half.
            String msgData = "";
            String data="";
            String id="";
            boolean sms2parti=false;
            do {
                for (int idx = 0; idx < cursor.getColumnCount(); idx++) {
                    msgData += " " + cursor.getColumnName(idx) + ":" + cursor.getString(idx);
                }
                AppLog.debug(tag,"sms raw: "+msgData);
                msgData = "";

                // A row continues the pending message only if its _id is exactly the saved one
                // plus 1, e.g. saved 41 matches only row 42. Otherwise the first half is never
                // emitted on its own, and the flag stays set until a later ticket row resets it.
                if(sms2parti && Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("_id")))==Integer.parseInt(id)+1){//continuazione di un sms già trovato diviso in 2
                    AppLog.debug(tag,"continuazione di un messaggio");
                    // The sender and date for the joined message come from the second row.
                    data+=cursor.getString(cursor.getColumnIndexOrThrow("body"));
                    String from = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                    String date = cursor.getString(cursor.getColumnIndexOrThrow("date_sent"));
                    SmsNetsize smsNetsize=new SmsNetsize(from,date,data);
                    smsList.add(0,smsNetsize);
                    sms2parti=false;
                }
                // The check is case-sensitive, so only these two spellings count. With no continue
                // after the join above, a second half that contains the word is also handled here
                // as a ticket of its own.
                if(cursor.getString(cursor.getColumnIndexOrThrow("body")).contains("Biglietto") ||
                   cursor.getString(cursor.getColumnIndexOrThrow("body")).contains("BIGLIETTO")){

                    // A body of exactly 153 characters fills one segment of a multipart 7-bit GSM
                    // SMS, so it is taken as the first half and held until the next row.
                    if(cursor.getString(cursor.getColumnIndexOrThrow("body")).length()==153){//sms diviso in 2
                        AppLog.debug(tag,"sms diviso in 2");
                        data=cursor.getString(cursor.getColumnIndexOrThrow("body"));
                        id=cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        sms2parti=true;
                    }else{

                        AppLog.debug(tag,"sms singolo");
                        data=cursor.getString(cursor.getColumnIndexOrThrow("body"));
                        String from = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                        String date = cursor.getString(cursor.getColumnIndexOrThrow("date_sent"));
                        SmsNetsize smsNetsize=new SmsNetsize(from,date,data);
                        smsList.add(0,smsNetsize);
                        sms2parti=false;
                    }
                }
            } while (cursor.moveToNext());    // must use moveToNext() to move the cursor to the next row
        }

        cursor.close();
        return smsList;
    }

    private static void displaySmsLog(Context mContext){
        Uri uri= Uri.parse("content://sms/");

        Cursor c =mContext.getContentResolver().query(uri,null,null,null,null);

        while(c.moveToNext()) {
            // Here we get all info of SMS

            for(int i=0; i<c.getColumnCount(); i++) {
                Log.d(""+c.getColumnName(i),""+c.getString(i));
            }
            Log.d("One row finished", "**************************************************");

        }
    }


    /**
     * parse runs inside the constructor and reads the text back through getMsg, so every field is
     * already set when the object is returned.
     */
    public SmsNetsize(String from, String date, String data ){
        super(from,date,data, SmsType.RECEIVED );
        AppLog.debug(tag,"Parsing:"+data);
        parse();
        AppLog.debug(tag,toString());


    }

    /**
     * The first prefix that matches wins, and the comparison is upper-cased, so it ignores case.
     * Only the UAC branch trims and also checks the suffix. Any name that matches no branch gets
     * the unknown company and area, a simple-ride id and a default icon.
     */
    private void getAziendaAndResource(){
        if(biglietto.toUpperCase().startsWith("URBANO NAPOLI ANM")){
            idAzienda=Azienda.AZIENDA_ANM;
            imageRes= R.drawable.ic_anm;
            idAmbito=Ambito.AMBITO_URBANO_NAPOLI;
            idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
        }else if(biglietto.trim().toUpperCase().startsWith("UAC") &&
                biglietto.trim().toUpperCase().endsWith("EAV-BUS")){
            idAzienda=Azienda.AZIENDA_EAV_BUS;
            imageRes = R.drawable.ic_avellineservizi;
            idAmbito= Ambito.AMBITO_ALTRI_COMUNI;
            idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
        }else if(biglietto.toUpperCase().startsWith("AC 3 EAV-BUS")) {
            idAzienda = Azienda.AZIENDA_EAV_BUS;
            idAmbito = Ambito.AMBITO_VESUVIO;
            imageRes = R.drawable.ic_cstp;
            idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;

        }else if(biglietto.toUpperCase().startsWith("ORARIO ISOLA DI PROCIDA EAV-BUS")){
                idAzienda= Azienda.AZIENDA_EAV_BUS;
                imageRes=R.drawable.ic_eavtour_procida;
                idAmbito =Ambito.AMBITO_PROCIDA;
                idBiglietto= Biglietto.ID_BIGLIETTO_ORARIO;
          }else if(biglietto.toUpperCase().startsWith("CS ISOLA DI PROCIDA EAV-BUS")){
                idAzienda= Azienda.AZIENDA_EAV_BUS;
                imageRes=R.drawable.ic_eavtour_procida_revi;
                idAmbito=Ambito.AMBITO_PROCIDA;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
          }else if(biglietto.toUpperCase().startsWith("ORARIO ISOLA D'ISCHIA EAV-BUS")){
                idAzienda= Azienda.AZIENDA_EAV_BUS;
                imageRes=R.drawable.ic_eavtour_ischia;
                idAmbito=Ambito.AMBITO_ISCHIA;
                idBiglietto= Biglietto.ID_BIGLIETTO_ORARIO;
          }else if(biglietto.toUpperCase().startsWith("CS ISOLA D'ISCHIA EAV-BUS")){
                idAzienda= Azienda.AZIENDA_EAV_BUS;
                imageRes=R.drawable.ic_eavtour_ischia_revi;
                idAmbito=Ambito.AMBITO_ISCHIA;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;

            }else if(biglietto.toUpperCase().startsWith("AC 1 SITASUD")){
                idAzienda= Azienda.AZIENDA_SITA_SUD;
                imageRes= R.drawable.ic_sitasudtaf_1;
                idAmbito= Ambito.AMBITO_EXTRA_URBANO;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
            }else if(biglietto.toUpperCase().startsWith("AC 2 SITASUD")){
                idAzienda= Azienda.AZIENDA_SITA_SUD;
                imageRes= R.drawable.ic_sitasudtaf_2;
                idAmbito= Ambito.AMBITO_EXTRA_URBANO;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
            }else if(biglietto.toUpperCase().startsWith("AC 3 SITASUD")){
                idAzienda= Azienda.AZIENDA_SITA_SUD;
                imageRes= R.drawable.ic_sitasudtaf_3;
                idAmbito= Ambito.AMBITO_EXTRA_URBANO;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
            }else if(biglietto.toUpperCase().startsWith("URBANO SA SITASUD")){
                idAzienda= Azienda.AZIENDA_SITA_SUD;
                imageRes= R.drawable.ic_sasm;
                idAmbito= Ambito.AMBITO_URBANO_SALERNO;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
            }else if(biglietto.toUpperCase().startsWith("URBANO NAPOLI EAV")){
                idAzienda= Azienda.AZIENDA_EAV_FERRO;
                imageRes= R.drawable.ic_eav;
                idAmbito= Ambito.AMBITO_URBANO_NAPOLI;
                idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;

        }else{
            idAzienda=Azienda.AZIENDA_SCONOSCIUTA;
            imageRes= R.drawable.ic_cstp;
            idAmbito =Ambito.AMBITO_SCONOSCIUTO;
            idBiglietto= Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE;
        }

    }

    /**
     * A case-sensitive prefix test against four error openings.
     */
    public  static boolean isTicketKo(Sms sms){
        return sms.getMsg().startsWith("Numero di linea/palina inesistente") ||
                sms.getMsg().startsWith("Gentile cliente") ||
                sms.getMsg().startsWith("Errore di testo")||
                sms.getMsg().startsWith("La sua SIM non e' abilitata");

    }

    /**
     * BIGLIETTO is matched in any case, but CV only in upper case.
     */
    public static boolean isTicketOk(Sms sms){
        return sms.getMsg().toUpperCase().contains("BIGLIETTO") && sms.getMsg().contains("CV");
    }

    public static boolean isValidSender(Sms sms){
        return (sms.getAddress().equals("4868680") ||
                sms.getAddress().startsWith("ANM") ||
                sms.getAddress().startsWith("EAV") ||
                sms.getAddress().startsWith("SITASUD") ||
                sms.getAddress().matches("^\\d{4}$"));
    }

    /**
     * The upper-cased copy is used only to find BIGLIETTO. Every other marker is searched
     * case-sensitively in the original text.
     */
    private void parse(){

        String data= getMsg();
        String temp;
        data=data.toUpperCase();

        if(data.contains("BIGLIETTO")){
            //setta il biglietto acquistato e in base a quello azienda e risorsa immagine
            temp=getMsg().substring(data.indexOf("BIGLIETTO")+10);
            if(temp.contains(" EUR")){
                // Cutting 5 characters before " EUR" drops the price, e.g. "AC 1 XYZ 1,50 EUR"
                // gives "AC 1 XYZ". This throws if fewer than five characters precede " EUR".
                biglietto=temp.substring(0,temp.indexOf(" EUR")-5).trim();
                getAziendaAndResource();

            }
        }

        if(getMsg().contains("http")){
            // qrcode runs from the first "http" to the next space. A link that ends the message
            // with no space after it leaves qrcode null.
            temp=getMsg().substring(getMsg().indexOf("http"));
            if(temp.contains(" ")){
                qrcode=temp.substring(0,temp.indexOf(" "));
            }
        }

        if (getMsg().contains("CV ")){
        // CV is the single token after "CV ", and it stays null if that token is the last word.
        temp=getMsg().substring(getMsg().indexOf("CV ")+3);
        if(temp.contains(" ")){
            CV=temp.substring(0,temp.indexOf(" "));
        }
    }

        if(getMsg().contains("ALLE ORE ")){
            // The issue time ends at the first comma, else at " VALIDO PER ", else at " PER ". "
            // DEL " then collapses to a space, so "10:15 DEL dd/mm/yyyy" becomes "10:15
            // dd/mm/yyyy".
            temp=getMsg().substring(getMsg().indexOf("ALLE ORE ")+9);
            if(temp.contains(",")){
                emissione=temp.substring(0,temp.indexOf(","));
                if(emissione.contains(" DEL ")){
                    emissione=emissione.replace(" DEL ", " ");
                }
            }else if(temp.contains(" VALIDO PER ")){
                emissione=temp.substring(0,temp.indexOf(" VALIDO PER "));
                if(emissione.contains(" DEL ")){
                    emissione=emissione.replace(" DEL ", " ");
                }
            }else if(temp.contains(" PER ")){
                emissione=temp.substring(0,temp.indexOf(" PER "));
                if(emissione.contains(" DEL ")){
                    emissione=emissione.replace(" DEL ", " ");
                }
            }
        }

        if(getMsg().contains("ENTRO LE ")){
            // The expiry ends at " SCARICANDO ", else at the first period. Both branches need at
            // least five characters or substring throws.
            temp=getMsg().substring(getMsg().indexOf("ENTRO LE ")+9);
            if(temp.contains(" SCARICANDO ")){
                scadenza=temp.substring(0,temp.indexOf(" SCARICANDO "));
                if(emissione!=null && emissione.length()>5){
                    // For example, expiry "11:45" and emission "10:15 dd/mm/yyyy" combine into
                    // "11:45 dd/mm/yyyy".
                    scadenza=scadenza.substring(0,5)+emissione.substring(5);// expiry time followed by the issue date
                }
            }else if(temp.contains(".")){
                scadenza=temp.substring(0,temp.indexOf("."));
                if(emissione!=null && emissione.length()>5){
                    scadenza=scadenza.substring(0,5)+emissione.substring(5);// expiry time followed by the issue date
                }
            }
        }

        // Only the first marker found in this chain sets linea.
        if(getMsg().contains("SULL")){
            // The +6 skips "SULL" and the next two characters, as in "SULLA ". The bus-operator
            // suffix is then stripped.
            temp=getMsg().substring(getMsg().indexOf("SULL")+6);
            if(temp.contains(".")){
                linea=temp.substring(0,temp.indexOf(".")).replace("EAV-BUS","").trim();
            }
        }else if(getMsg().contains("DELLE LINEE")) {

            // The +6 skips only "DELLE ", so linea keeps the word "LINEE". Semicolons between line
            // names become spaces.
            temp = getMsg().substring(getMsg().indexOf("DELLE LINEE") + 6);
            if (temp.contains(".")) {
                linea = temp.substring(0, temp.indexOf("."));
                if (linea.contains(";")) {
                    linea = linea.replace(";", " ").trim();
                }
            }
        }
        else if(getMsg().contains(" CORSA DA ")) {
            // The +10 is the length of " CORSA DA ".
            temp = getMsg().substring(getMsg().indexOf(" CORSA DA ") + 10);
            if (temp.contains(" ATTENZIONE")) {
                linea = temp.substring(0, temp.indexOf(" ATTENZIONE"));
            }
        }else if(getMsg().contains("DELLA STAZIONE DI")) {
            // The +18 skips the marker and one space. The result is not trimmed, so a trailing
            // space before "ENTRO LE" is kept.
            temp = getMsg().substring(getMsg().indexOf("DELLA STAZIONE DI") + 18);
            if (temp.contains("ENTRO LE")) {
                linea = temp.substring(0, temp.indexOf("ENTRO LE"));
            }
        }else if(getMsg().contains("DEL SERVIZIO URBANO DI")) {

            // The +23 skips the marker and one space.
            temp = getMsg().substring(getMsg().indexOf("DEL SERVIZIO URBANO DI") + 23);
            if (temp.contains(".")) {
                linea = temp.substring(0, temp.indexOf("."));
            }
        }

    }

    public String getBiglietto() {
        return biglietto;
    }

    public String getCV() {
        return CV;
    }

    public String getEmissione() {
        return emissione;
    }

    public int getIdAmbito() {
        return idAmbito;
    }

    public int getIdAzienda() {
        return idAzienda;
    }

    public int getIdBiglietto() {
        return idBiglietto;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getLinea() {
        return linea;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getScadenza() {
        return scadenza;
    }

    /**
     * Setters overwrite parsed values without re-deriving the ids or icon that depend on
     * biglietto.
     */
    public void setBiglietto(String biglietto) {
        this.biglietto = biglietto;
    }

    public void setCV(String CV) {
        this.CV = CV;
    }

    public void setEmissione(String emissione) {
        this.emissione = emissione;
    }

    public void setIdAmbito(int idAmbito) {
        this.idAmbito = idAmbito;
    }

    public void setIdAzienda(int idAzienda) {
        this.idAzienda = idAzienda;
    }

    public void setIdBiglietto(int idBiglietto) {
        this.idBiglietto = idBiglietto;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setScadenza(String scadenza) {
        this.scadenza = scadenza;
    }

    /**
     * Gson serializes instance fields, including inherited ones, and by default leaves out the
     * static tag.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
