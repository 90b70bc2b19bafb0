/*
 * Represents one billing failure as a single integer code packed from a step number and a per-step
 * status, plus a message and keyed reasons. Every constructor packs the code via setStatusCode,
 * and getStep undoes the packing by dividing by 100.
 */
package jp.quatenex.common.android.billing;

import java.util.HashMap;
import java.util.Map;

public class BillingError {
    
    /**
     * Steps become the leading digit of status; STEP_RESTORE shares 3 with STEP_PURCHASE and
     * STEP_SUBS_VALIDATION shares 6 with STEP_CANCEL, so getStep cannot tell each pair apart.
     */
    public static final int STEP_PREPARE          = 1;
    public static final int STEP_RESERVE          = 2;
    public static final int STEP_PURCHASE         = 3;
    public static final int STEP_CONFIRM          = 4;
    public static final int STEP_UNKNOWN          = 5;
    public static final int STEP_CANCEL           = 6;
    public static final int STEP_RESTORE          = 3;
    public static final int STEP_SUBS_VALIDATION  = 6;

    // UNIVERSAL ERROR CODE
    public static final int SUCCESS                = 0;
    public static final int STATUS_REQUEST_FORMAT_ERROR = 100;
    public static final int STATUS_AUTH = 93;
    public static final int STATUS_NETWORK = 91;
    public static final int STATUS_SERVER = 92;
    public static final int STATUS_UNEXPECTED = 99;

    // COMMON STATUS FOR ALL ERROR STEP
    public static final int STATUS_CODE_CONFIRM_FAIL = 401;
    /**
     * STATUS_CODE values are already packed, e.g. 402 is STEP_CONFIRM with 02 and 523 is
     * STEP_UNKNOWN with 23, so they match status directly.
     */
    public static final int STATUS_CODE_CONFIRM_HOLD = 402;
    
    public static final int STATUS_CODE_PURCHASE_CANCEL = 302;
    
    public static final int STATUS_CODE_RESERVATION_REJECT = 202;
    
    public static final int STATUS_CODE_CONSUME_FAIL = 523;
    
    // PREPARE ERROR CODE
    public static final int STATUS_PREPARE_INVALID =  1;
    public static final int STATUS_PREPARE_PROGRESS=  2;
    
    // RESERVE ERROR CODE
    public static final int STATUS_RESERVE_FAIL    =  1;
    public static final int STATUS_RESERVE_REJECT  =  2;
    
    // PURCHASE ERROR CODE
    public static final int STATUS_PURCHASE_FAIL  = 1;
    public static final int STATUS_PURCHASE_CANCEL = 2;
    
    // CONFIRM ERROR CODE
    public static final int STATUS_CONFIRM_FAIL      = 1;
    public static final int STATUS_CONFIRM_LATER      = 2;
    public static final int STATUS_CONFIRM_FAIL_DATA = 22;
    
    // UNKNOWN ERROR CODE
    public static final int STATUS_MARKET_UNUSABLE = 21;  
    
    // CONSUME ERROR CODE
    public static final int STATUS_CONSUME_FAIL = 23; 
 
    // RESTORE ERROR CODE
    public static final int STATUS_RESTORE_FAIL = 1;
    
    // SUBSCRIPTION VALIDATION ERROR CODE
    public static final int STATUS_SUBS_VALIDATION_FAIL = 1;
    public static final int STATUS_SUBS_NOT_EXIST = 2;
    
    public int status = SUCCESS;
    public String statusMessage = "";
    
    public final Map<String,String> reasonMap = new HashMap<String, String>();
    
    public BillingError(int step, int status) {
        setStatusCode(step, status);
    }
    
    public BillingError(int step, int status, String reason) {
        setStatusCode(step, status);
        // The key is the packed code as text, e.g. "101" for STEP_PREPARE with
        // STATUS_PREPARE_INVALID.
        addReason(""+this.status, reason);
    }
    
    public BillingError(int step, int status, String key, String reason) {
    	setStatusCode(step, status);
    	addReason(key, reason);
    }
    
    public void addReason(String key, String reason) {
        reasonMap.put(key, reason);
    }
    
    public void setStatusCode(int step, int status) {
        try {
            // Pads status to two digits after the step: step 3 with status 2 gives "302", i.e.
            // 302; step 1 with status 100 gives 1100.
            this.status = Integer.valueOf(String.format("%d%02d", step, status));
        } catch (Exception e) {
            // Reached only when the text fails to parse, e.g. a negative status yields "1-1"; the
            // code then falls back to 599.
            this.status = Integer.valueOf(String.format("%d%02d", STEP_UNKNOWN, STATUS_UNEXPECTED));
        }
    }
    
    public int getStep() {
        // 302 / 100 is 3, while 1100 / 100 gives 11.
        return status / 100;
    }

	@Override
	public String toString() {
		return "BillingError [status=" + status + ", statusMessage="
				+ statusMessage + ", reasonMap=" + reasonMap + "]";
	}
}
