package com.fennevio.unicoreader.model.dataCUC;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.selbevia.sdkalemu.misc.SharedIndex;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractData;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData_CoP;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData_Smartcard;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationData;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationsSelfActivating;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Profile data object holding environment, contract, validation, priority and
 * self activating validation data.
 */
public class ProfileCUC implements Serializable{



    private EnvironmentData environmentData;
    private ArrayList<ContractData> contractData;
    private ArrayList<ValidationData> validationDataList;
    private ArrayList<PriorityData> priorityDataList;
    private ArrayList<ValidationsSelfActivating> validationsSelfActivatingList;

    private boolean isCoP = false;
    private boolean isCUC1Profile = false;

    private static final long serialVersionUID = 9165032333573034193L;

    /**
     * Instantiates a new profile cuc.
     */
    public ProfileCUC() {
        super();
        isCoP = false;
    }

    /**
     * Instantiates a new profile cuc to simulate COP profile.
     *
     * @param isCoP the is cop flag
     * @param environmentData_CoP the environment data in cop story
     * @param contractData the contract data in cop story
     */
    public ProfileCUC(boolean isCoP, EnvironmentData_CoP environmentData_CoP, ArrayList<ContractData> contractData) {
        super();
        this.isCUC1Profile = false;
        this.isCoP = isCoP;
        this.environmentData = environmentData_CoP;
        this.contractData = contractData;
    }

    /**
     * Instantiates a new profile cuc to simulate CUC1 profile.
     *
     * @param isCUC1 the CUC1 profile flag
     * @param environmentData the environment data in CUC1 story
     * @param contractData the contract data in CUC1 story
     * @param validationDataList the validation data list in CUC1 story
     * @param priorityDataList the priority data list in CUC1 story
     * @param validationsSelfActivatingList the validations self activating in
     * CUC1 story
     */
    public ProfileCUC(
            boolean isCUC1,
            EnvironmentData_Smartcard environmentData,
            ArrayList<ContractData> contractData,
            ArrayList<ValidationData> validationDataList,
            ArrayList<PriorityData> priorityDataList,
            ArrayList<ValidationsSelfActivating> validationsSelfActivatingList) {
        super();
        this.isCoP = false;
        this.isCUC1Profile = isCUC1;
        this.environmentData = environmentData;
        this.contractData = contractData;
        this.validationDataList = validationDataList;
        this.priorityDataList = priorityDataList;
        this.validationsSelfActivatingList = validationsSelfActivatingList;
    }

    /**
     * Sets the flag CoP determine existe data belong to cop profile.
     *
     * @param isCoP the new flag CoP
     */
    public void setFlagCoP(boolean isCoP) {
        this.isCoP = isCoP;
    }

    /**
     * Sets the flag CUC 1 determine existe data belong to CUC1 profile.
     *
     * @param isCUC1Profile the new flag CUC 1
     */
    public void setIsCUC1(boolean isCUC1Profile) {
        this.isCUC1Profile = isCUC1Profile;
    }

    /**
     * Sets the environment data in CUC profile.
     *
     * @param environmentData the new environment data
     */
    public void setEnvironmentData(EnvironmentData environmentData) {
        this.environmentData = environmentData;
    }

    /**
     * Sets the contract data list in CoP/CUC profile.
     *
     * @param contractList the new contract data list
     */
    public void setContractDataList(ArrayList<ContractData> contractList) {
        this.contractData = contractList;
    }

    /**
     * Sets the validation data list in CUC profile.
     *
     * @param validationList the new validation data list
     */
    public void setValidationDataList(ArrayList<ValidationData> validationList) {
        this.validationDataList = validationList;
    }

    /**
     * Sets the priority data list in CUC profile.
     *
     * @param priorityList the new priority data list
     */
    public void setPriorityDataList(ArrayList<PriorityData> priorityList) {
        this.priorityDataList = priorityList;
    }

    /**
     * Sets the validations self activating list in CUC profile.
     *
     * @param selfActivationList the new validations self activating list
     */
    public void setValidationsSelfActivating(ArrayList<ValidationsSelfActivating> selfActivationList) {
        this.validationsSelfActivatingList = selfActivationList;
    }

    /**
     * Gets the flag CoP
     *
     * @return true, if CoP
     */
    public boolean isCoP() {
        return isCoP;
    }

    /**
     * Gets the flag CUC1
     *
     * @return true, if CUC1
     */
    public boolean isCUC1Profile() {
        return isCUC1Profile;
    }

    /**
     * Read environment data_ CUC object.
     *
     * @return the environment data_ CUC
     */
    public EnvironmentData readEnvironmentData(){
        return this.environmentData;
    }

    /**
     * Read contract list data_ CUC array.
     *
     * @return the contract object list
     */
    public ArrayList<ContractData> readContractListData(){
        return this.contractData;
    }

    /**
     * Read validation data list in CUC profile.
     *
     * @return the validation data list
     */
    public ArrayList<ValidationData> readValidationData(){
        return this.validationDataList;
    }

    /**
     * Read priority data list in CUC profile.
     *
     * @return the priority data list
     */
    public ArrayList<PriorityData> readPriorityDataList(){
        return this.priorityDataList;
    }

    /**
     * Read validations self activating object list in CUC profile.
     *
     * @return the validations self activating list
     */
    public ArrayList<ValidationsSelfActivating> readValidationsSelfActivating(){
        return this.validationsSelfActivatingList;
    }

    public static char[] encodedChars = "\ud65c\u2f31\u24fd\u3d87\u3359\u08eb\u01b3\u0766\u1c21\u1588\u6b61\u600c\u79d6\u7f79\u7437\u4ddf\u4293\u585d\u51ef\u56b4\uac4e\ua503\uba82\ub074\u8910\u8eda\u8437\ub1d3\u4890\u4302\u5a7d\u54ad\u6f00\u6657\u60b7\u7be4\u724c\u0cad\u07fb\u1e3f\u189d\u1390\u633e\u9a7d\u91fa\u889e\u8642\ubdf0\ub4ac\ub25a\ua91e\ua0bc\ude6b\ud519\ucce2\uca70\uc134\uf8d2\uf7ae\ued44\ue4ef\ue3bb\u1903,\uf96f\uf2ee\ueb9f\ue555\udee4\ud7a8\ud140\uca0c\uc3be\ubd52\ub604\uafc0\ua962\ua21e\u9bc8\u9483\u8e4b\u87b3,\uf96f\uf2e8\ueb8c\ue550\udee2\ud7be\ud148\uca0c\uc3ae\ubd79\ub60b\uafe7\ua966\ua23e\u9bc7\u94b1\u8e5c\u87fa\u80b4\u7a5a\u731a\u6cbe\u6670\u5f06\u58d0\u523b".toCharArray();
    public static long decodeKey = 1913891043545184591L;
	
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        Object[] objArray = new Object[1];
        decodeString(ViewConfiguration.getDoubleTapTimeout() >> 16, (char)(54796 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), 28 + MotionEvent.axisFromString(""), objArray);
        sb.append(((String)objArray[0]).intern()).append(this.environmentData);

        float maxVolume = AudioTrack.getMaxVolume();
        decodeString(27 - (ViewConfiguration.getKeyRepeatDelay() >> 16), (char)(45568 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), TextUtils.indexOf("", '0') + 16, objArray);
        sb.append(((String)objArray[0]).intern()).append(this.contractData);

        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        decodeString(42 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), (char)(25362 - (android.os.Process.myTid() >> 22)), 21 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), objArray);
        sb.append(((String)objArray[0]).intern()).append(this.validationDataList);

        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 63, (char)(-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)), 19 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), objArray);
        sb.append(((String)objArray[0]).intern()).append(this.priorityDataList);

        float scrollFriction = ViewConfiguration.getScrollFriction();
        decodeString(View.resolveSize(0, 0) + 82, (char)(1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), 27 - View.MeasureSpec.makeMeasureSpec(0, 0), objArray);
        sb.append(((String)objArray[0]).intern()).append(this.validationsSelfActivatingList)
        .append('}');
        return sb.toString();
    }

    /**
     * Decodes a slice of encodedChars into a string stored in decodeArray[0].
     */
    private static void decodeString(int currentPos, char keyIni, int length, Object[] decodeArray){
          String decoded;
          synchronized (SharedIndex.LOCK) {
              char[] cachedString = new char[length];
              SharedIndex.index = 0;
              while (SharedIndex.index < length) {
                  cachedString[SharedIndex.index] = ((char)(encodedChars[currentPos + SharedIndex.index] ^ SharedIndex.index * decodeKey ^ keyIni));
                  SharedIndex.index += 1;
              }
              decoded = new String(cachedString);
          }
          decodeArray[0] = decoded;
    }
}
