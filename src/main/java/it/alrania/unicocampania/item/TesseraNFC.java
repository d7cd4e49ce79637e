/*
 * Builds a card object from raw NFC read results. The constructor picks the card kind from two
 * flags and copies the contract and priority lists. For the CUC1 kind it turns each contract into
 * a Contratti entry in the inherited contrattiList. Validation records are filtered and given the
 * type of the contract they point to. Getters and setters then expose the stored lists directly.
 */
package it.alrania.unicocampania.item;

import com.fennevio.unicoreader.model.dataCUC.PriorityData;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractData;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData_Smartcard;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationData;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC1;

import it.alrania.unicocampania.rest.Contratti;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TesseraNFC extends Tessera implements Serializable {

    /**
     * Card kind, one of the TYPE_ constants, fixed once by the constructor flags.
     */
    public int type;
    public static final int TYPE_COP = 0;
    public static final int TYPE_CUC1 = 1;
    public static final int TYPE_CUC2 = 2;
    private List<ContractData> contractDataList;
    private List<ValidationData> validationDataList;
    private List<PriorityData> priorityDataList;
    private EnvironmentData environmentData;


    public TesseraNFC(EnvironmentData environmentData,
                      List<ContractData> contractDataList,
                      List<ValidationData> validationDataList,
                      List<PriorityData> priorityDataList,
                      boolean isCopCard,
                      boolean isCuc1Card){
        super();
        // The COP flag wins over the CUC1 flag; with both flags false the card is treated as CUC2.
        if(isCopCard){
            type = TYPE_COP;
        }else if(isCuc1Card){
            type = TYPE_CUC1;
        }else{
            type = TYPE_CUC2;
        }
        this.environmentData = environmentData;
        // Copied so later changes to the caller's list do not show here; unlike the priority list,
        // this list must be non-null.
        this.contractDataList = new ArrayList<>(contractDataList);

        if (priorityDataList != null) {
            this.priorityDataList = new ArrayList<>(priorityDataList);
        } else {
            this.priorityDataList = new ArrayList<>();
        }

        // The environment data must be non-null, since the serial is read from it here and again
        // for each contract.
        this.seriale = String.valueOf(environmentData.getSerialNumberCard());
        this.contrattiList = new ArrayList<>(contractDataList.size());
        // Only CUC1 cards get Contratti entries; for COP and CUC2 cards contrattiList is left
        // empty.
        switch(type){
            case TYPE_COP:
                break;

            case TYPE_CUC1:

                for (ContractData contract : contractDataList
                ) {
                    // The casts assume that every contract of a CUC1 card is a ContractDataCUC1
                    // and that its environment is an EnvironmentData_Smartcard.
                    ContractDataCUC1 cd = (ContractDataCUC1)contract;
                    String tipoContract = String.valueOf(cd.getTipoContract());
                    String seriale = String.valueOf(environmentData.getSerialNumberCard());
                    String startValid = convertDate(cd.getStartValidityDate());
                    String endValid = convertDate(cd.getEndValidityDate());
                    String validita = String.valueOf(((EnvironmentData_Smartcard)environmentData).getValiditaCarta());
                    String cittaOrigine = String.valueOf(cd.getOriginCity());
                    String cittaDest = String.valueOf(cd.getDestinationCity());
                    String indiceTar = String.valueOf(cd.getIndiceTariffa());
                    // Built from the current time in milliseconds, so it differs each time an
                    // object is built.
                    String idTarTrItemOrigin = String.valueOf(System.currentTimeMillis());
                    String idTarTrItem = String.valueOf(((EnvironmentData_Smartcard)environmentData).getValiditaCarta());
                    String line = "";
                    String tratta = "";

                    Contratti contratti = new Contratti(seriale, startValid, endValid, validita,
                            tipoContract, cittaOrigine, cittaDest, indiceTar,
                            idTarTrItemOrigin, idTarTrItem, line, tratta);

                    this.contrattiList.add(contratti);
                }
                break;
            default:
                break;
        }
        this.validationDataList = new ArrayList<>();
        for (ValidationData val : validationDataList
        ) {
            // Keeps only CUC1 validations whose contract type is nonzero and drops all the others.
            if(val instanceof ValidationDataCUC1){
                ValidationDataCUC1 v = (ValidationDataCUC1)val;
                if(v.getTipoContractValidato()!=0) {
                    // Replaces the stored type with the type of the contract at the validation's
                    // index; for example, index 1 takes the type of contractDataList.get(1). This
                    // changes the caller's object in place rather than a copy.
                    v.setTipoContractValidato(contractDataList.get(v.getIndiceContractValidato()).getTipoContract());
                    this.validationDataList.add(val);
                }
            }

        }

    }

    /**
     * Formats as year, month and day joined by dashes, using the default locale and time zone. Any
     * exception from formatting, such as a null date, yields an empty string.
     */
    public String convertDate(Date date){
        try{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }catch(Exception ex){
            return "";
        }
    }

    /**
     * Getters return the stored list itself, so callers can change it.
     */
    public List<ContractData> getContractDataList() {
        return contractDataList;
    }

    public EnvironmentData getEnvironmentData() {
        return environmentData;
    }

    public List<PriorityData> getPriorityDataList() {
        return priorityDataList;
    }

    public List<ValidationData> getValidationDataList() {
        return validationDataList;
    }

    /**
     * Setters keep the given reference without copying, unlike the constructor.
     */
    public void setContractDataList(List<ContractData> contractDataList) {
        this.contractDataList = contractDataList;
    }

    public void setEnvironmentData(EnvironmentData environmentData) {
        this.environmentData = environmentData;
    }

    public void setPriorityDataList(List<PriorityData> priorityDataList) {
        this.priorityDataList = priorityDataList;
    }

    public void setValidationDataList(List<ValidationData> validationDataList) {
        this.validationDataList = validationDataList;
    }

    /**
     * Adds nothing to the Tessera text, so none of the NFC lists appear in it.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }

}
