/*
 * Holds the public, mutable fields that describe a cancellation request, and renders them on one
 * readable line.
 */
package jp.quatenex.common.android.billing.model;

public class CancelInfo
{
    public String cancelUrl;
    public String userHash;
    public String appStoreCode;
    public String receipt;
    public String reason;
    public String returnParam;
    
    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	builder.append("CancelInfo [cancelUrl='");
    	builder.append(cancelUrl);
    	builder.append("', userHash='");
    	builder.append(userHash);
    	builder.append("', appStoreCode='");
    	builder.append(appStoreCode);
    	builder.append("', receipt='");
    	builder.append(receipt);
    	builder.append("', reason='");
    	builder.append(reason);
    	builder.append("', returnParam='");
    	builder.append(returnParam);
    	builder.append("']");
    	return builder.toString();
    }
}
