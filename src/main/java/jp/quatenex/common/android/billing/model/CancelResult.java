/*
 * Carries the outcome of a cancellation, where status 0 means success.
 */
package jp.quatenex.common.android.billing.model;

public class CancelResult
{
    /**
     * Starts at 99, so a result whose status is never set reports failure from isSucceed.
     */
    public int status = 99;
    public String message = "";
    public String errorCode = "";
    public String returnParam = "";
    public String nhnOrderId;

    public boolean isSucceed()
    {
        return this.status == 0;
    }
    
    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	builder.append("CancelResult [status=");
    	builder.append(status);
    	builder.append(", message=");
    	builder.append(message);
    	builder.append(", errorCode=");
    	builder.append(errorCode);
    	builder.append(", returnParam=");
    	builder.append(returnParam);
    	// The nhnOrderId field is printed under the label orderId.
    	builder.append(", orderId=");
    	builder.append(nhnOrderId);
    	builder.append("]");
    	return builder.toString();
    }
}
