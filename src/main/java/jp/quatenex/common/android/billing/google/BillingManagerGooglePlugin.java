/*
 * Runs the store in-app billing flow for the shared billing manager. A purchase checks billing
 * support, then looks for a locally saved unfinished purchase of the same product, and either
 * resumes it or reserves a new order, launches the store purchase flow and sends the result to a
 * confirm server. Consumable items are consumed only after the confirm succeeds. A local database
 * of PurchaseDbData rows records each purchase's step (3, 4 or 10 here), so a later purchase or
 * restore can pick it up again. Blocking store queries run on an executor or a RestoreThread, and
 * confirm tasks are posted to a main-looper handler. Most methods need setupIAB to have finished;
 * until then checkSetupHelper restarts setup and callers get failure codes.
 */
package jp.quatenex.common.android.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.api.task.ConfirmAsyncTask;
import jp.quatenex.common.android.billing.api.task.ReserveAsynTask;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.StringUtils;
import jp.quatenex.common.android.billing.control.BillingManager;
import jp.quatenex.common.android.billing.control.BillingManagerPlugin;
import jp.quatenex.common.android.billing.google.bo.ConfirmNullIntentAsyncTask;
import jp.quatenex.common.android.billing.google.db.BillingDBHelper;
import jp.quatenex.common.android.billing.google.iab3.GetPurchaseResult;
import jp.quatenex.common.android.billing.google.iab3.IabException;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.IabResult;
import jp.quatenex.common.android.billing.google.iab3.Purchase;
import jp.quatenex.common.android.billing.google.iab3.SimplePurchase;
import jp.quatenex.common.android.billing.google.iab3.SkuDetailResult;
import jp.quatenex.common.android.billing.google.iab3.SkuDetails;
import jp.quatenex.common.android.billing.google.model.ConfirmInfoGoogleV3;
import jp.quatenex.common.android.billing.google.model.DeveloperPayload;
import jp.quatenex.common.android.billing.google.model.PurchaseDbData;
import jp.quatenex.common.android.billing.google.util.PayloadUtil;
import jp.quatenex.common.android.billing.model.ConfirmInfo;
import jp.quatenex.common.android.billing.model.ConfirmResult;
import jp.quatenex.common.android.billing.model.ProductType;
import jp.quatenex.common.android.billing.model.Reservation;
import jp.quatenex.common.android.billing.restore.RestoreAction;
import jp.quatenex.common.android.billing.subscription.SubscriptionValidationAction;
import jp.quatenex.common.android.billing.test.BillingTestConfig;

/**
 * Only create() builds an instance, since the constructor is private.
 */
public final class BillingManagerGooglePlugin extends BillingManagerPlugin {
	
	public static final PG NAME = PG.GOOGLE;
	
	/**
	 * Divisor for store prices given in micros, e.g. 1990000 micros / 1000000 = 1.99.
	 */
	private static final BigDecimal MICRO = new BigDecimal(1000000);
	
	private static BillingLog log = new BillingLog("billing_plugin_google");
	/**
	 * Largest allowed gap, in milliseconds, between now and a subscription's purchase time for
	 * confirmForNullItent to still confirm it.
	 */
	private static final long NULL_INTENT_DIFF_ACCEPTABLE_MILLISEC = 30000;

	/**
	 * Created on the first setupIAB call and reused after that. Every store call first goes
	 * through checkSetupHelper on this helper.
	 */
	private IabHelper iabHelper = null;
	private Activity purchaseActivity;
	/**
	 * Set to null by disposeIab, after which dbInsertOrUpdate, dbDeleteByOrderId and the lookups
	 * do nothing or return null.
	 */
	private BillingDBHelper dbHelper = null;

	/**
	 * Purchase in progress, set by onPurchaseStart and read later by purchaseStartIab3, reserve
	 * and handleActivityResult's null-intent branch.
	 */
	private Reservation reservation = null;
	/**
	 * Runs the owned-item check for a step-3 row off the caller's thread, because it makes
	 * synchronous inventory queries.
	 */
	private final ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so confirm tasks posted through it are created and executed on the
	 * main thread whichever thread asked for them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	private BillingManagerGooglePlugin() {
		
	}
	
	/**
	 * NAME 에 해당되는 BillingManagerPlugin 객체를 생성하고 내부 라이브러리에서만 자동으로 세팅한다.
	 */
	public final static synchronized void create() {
		// A new plugin is built only when NAME reports none. Repeated calls keep the first
		// instance, and synchronized stops two threads from both seeing null.
		if (NAME.getPlugin() == null) {
			NAME.setPlugin(new BillingManagerGooglePlugin());
		}
	}

	@Override
	public boolean init(final BillingManager billingManager,  final Context context) {
		// setupIAB below is asynchronous, so the value returned is super.init's result, not the
		// setup outcome.
		boolean result = super.init(billingManager, context);
		
		//결제 활성여부 체크를 위해 IAB 를 셋업해놓는다.
		setupIAB(context, new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				// Restore runs only when setup succeeded, billing support is exactly 0 and
				// GoogleConfig.restoreAtsetup is set. restoreAllItem(true) confirms only
				// consumable in-app items, but subscriptions are still scanned.
				if (result.isSuccess() && isV3BillingSupported() == 0 && GoogleConfig.restoreAtsetup) {
					log.debug("onIabSetupFinished restore start");
					//iab 셋업에 성공하고, 인앱빌링이 지원되면 restore 호출
					restoreAllItem(true);
				}
			}
		});
		return result;
	}
	
	public IabHelper getIab3Helper() {
		return iabHelper;
	}
	
	public void setupIAB(final Context context, final IabHelper.OnIabSetupFinishedListener listener) {

		log.debug("setupIAB");

		// Without a context nothing is created, and the listener gets -2001 right away.
		if (context == null) {
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(-2001, "context is null"));
			}
			return;
		}
		if (iabHelper == null) {
			iabHelper = new IabHelper(context);
		}
		
		if(dbHelper == null){
			dbHelper = new BillingDBHelper(context);
		}

		//iabhelper 가 이미 셋업이 완료되었다면 바로 리턴
		if (iabHelper.isSetupDone()) {
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(0, "Setup already done."));
			}
			return;
		}

		// The wrapper logs the setup result and then forwards it to the caller's listener, which
		// may be null.
		OnIabsetupFinishedListenerImpl onIabsetupFinishedListenerImpl = new OnIabsetupFinishedListenerImpl(listener);
		iabHelper.startSetup(onIabsetupFinishedListenerImpl);
	}

	public void disposeIab() {
		log.debug("disposeIab");

		if (iabHelper != null) {
			// The disposed helper stays referenced, so a later setupIAB reuses this same object
			// instead of building a new one.
			iabHelper.dispose();
		}
		dbHelper = null;
	}

	//IAB 셋업 완료 여부 확인
	private boolean checkSetupHelper() {
		//iab 객체가 null 인 경우 리턴
		if (iabHelper == null) {
			log.debug("checkSetupHelper false. iab helper null");
			return false;
		}
		// Setup is restarted with no listener, and false is still returned. The current call
		// therefore fails, and only a later call can pass once setup has finished.
		if (iabHelper.isSetupDone() == false) {
			//아직 키 셋업이 됨이 리턴되지 않은 경우 다시 셋업시도
			log.debug("checkSetupHelper false. start setup");
			iabHelper.startSetup(null);
			return false;
		}

		return true;
	}

	// checks for IAB V3
	public int isV3BillingSupported() {

		// -2002 marks "helper not ready", which is kept apart from store response codes. Callers
		// treat only 0 as supported.
		if (checkSetupHelper() == false) {
			//인아트 설정이 되지 않은 경우 Setup IAB Result의 response 코드 전송
			return -2002;
		}
		int response;
		try {
			response = iabHelper.isBillingSupported(3);
		} catch (RemoteException e) {
			log.error("isBillingSupported", e);
			// A RemoteException from the billing service is reported as -1001 rather than thrown.
			response = -1001;
		}
		log.debug("isV3BillingSupported support " + response);
		return response;
	}

	public int isV5SubsBillingSupported(){

		if (checkSetupHelper() == false) {
			//인아트 설정이 되지 않은 경우 Setup IAB Result의 response 코드 전송
			return -2002;
		}
		int response;
		try {
			// Asks about API version 5 for the "subs" item type, unlike isV3BillingSupported,
			// which asks version 3 with no type.
			response = iabHelper.isBillingSupported(5, "subs");
		} catch (RemoteException e) {
			log.error("isV5SubsBillingSupported", e);
			response = -1001;
		}
		log.debug("isV5SubsBillingSupported support " + response);
		return response;
	}

	@Override
	public void onPurchaseStart(Activity activity, Reservation reservation){
		// Both fields must be set before purchaseStartIab3, because reserve, requestPurchaseMarket
		// and handleActivityResult read them later, possibly from other threads.
		this.reservation = reservation;
		this.purchaseActivity = activity;

		purchaseStartIab3();
	}

	//자기 서버로 예약이 성공한 경우
	@Override
	public void onCompleteReserve(Reservation reservation, ReservationResult result) {
		/*
		 테스트 구매이면 예약후 성공으로 판단하면 된다.
		 */
		if(BillingTestConfig.virtualPurchase){
			// In virtual-purchase test mode the store is never opened. A fake receipt goes
			// straight to the confirm server.
			virtualConfirm(reservation);
			return;
		}

		/*
			구글 결제창을 호출한다.
		 */
		requestPurchaseMarket(reservation);
	}

	@Override
	public void onCompleteConfirm(ConfirmInfo info, ConfirmResult result){
		// Runs in three parts: success handling, failure handling, then subscription bookkeeping.
		// The last part runs after either outcome unless success returned early.
		log.debug("ci = " + info + ", result = " + result);

		if(result.isSucceed()){
			//Confirm 성공

			ConfirmInfoGoogleV3 ciV3 = (ConfirmInfoGoogleV3)info;

			//테스트결제인 경우는 성공후 consume 하지 않는다.
			if(ciV3.virtualConfirm){
				log.debug("virtualConfirm. do not consume.");
				return;
			}

			if(ciV3.consumable){
				//삭제되지 않고 남아있는 purcahse 를 대비해 confirm 성공 후 로컬 저장.
				//consume 성공 후 로컬 데이터 삭제
				dbInsertOrUpdate(new PurchaseDbData(ciV3, 4, System.currentTimeMillis()));

				consumePurchaseAsync(ciV3.productId, ciV3.purchaseToken, new OnConsumeFinishedListenerImpl(ciV3));
			}else{
				log.debug("delete purchase log");
				// Non-consumables need no consume, so their row is removed as soon as confirm
				// succeeds.
				dbDeleteByOrderId(ciV3.nhnOrderId);
			}
		}else{
			BillingError error = new BillingError(4, 1, result.message);
			error.addReason("nhnOrderId", info.nhnOrderId);
			error.addReason("url", info.url);
			error.addReason("purchaseData", info.signedData);

			mManager.sendFailResult(error);

			if(info instanceof ConfirmInfoGoogleV3){
				ConfirmInfoGoogleV3 ciV3 = (ConfirmInfoGoogleV3)info;
				log.debug(ciV3.toString());

				// The purchase is consumed with no listener only when the manager still holds a
				// reservation and the confirm info has an empty url.
				boolean isFreshReserve = mManager.reservation != null;
				if(isFreshReserve && TextUtils.isEmpty(ciV3.url)){
					consumePurchaseAsync(ciV3.productId, ciV3.purchaseToken, null);
				}
			}
		}

		// For subscriptions, a step-10 row is saved unless the store order id is blank or the
		// result asks for a retry.
		if(info != null && info.additionalInfo.containsKey("productType")
				&& info.additionalInfo.get("productType").equals(ProductType.SUBSCRIPTION.toString())){
			ConfirmInfoGoogleV3 ciV3 = (ConfirmInfoGoogleV3)info;
			log.debug("ciV3 = " + ciV3);

			if(StringUtils.isBlank(ciV3.storeOrderId)){
				return;
			}
			if(!result.retry){
				// The copy passes storeOrderId in the slot the other constructor calls fill with
				// the order id. Step-10 rows are therefore keyed by the store order id, which is
				// what confirmSubsPurchase looks up later.
				dbInsertOrUpdate(new PurchaseDbData(new ConfirmInfoGoogleV3(ciV3.url, ciV3.storeOrderId, ciV3.userId, ciV3.signedData,
						ciV3.signature, ciV3.pg, ciV3.iabVersion, ciV3.productId, ciV3.purchaseToken, ciV3.consumable),
						10, System.currentTimeMillis()));
			}
		}
	}

	/**
	 * This plugin takes no action on these manager callbacks.
	 */
	@Override
	public void onSuccessResult(String reason, String result) {

	}

	@Override
	public void onFailResult(BillingError error) {

	}

	@Override
	public void onDestroyContext() {

	}

	@Override
	public RestoreAction getRestoreAction() {
		// A new action object is returned on each call.
		return new RestoreActionGoogleV3();
	}

	@Override
	public SubscriptionValidationAction getSubscriptionValidationAction() {
		return new SubscriptionValidationActionGoogleV3();
	}

	private void purchaseStartIab3() {
		int response = isV3BillingSupported();
		// If support is not exactly 0, the purchase ends before any reservation, and the error
		// carries the device model and OS release.
		if (response != 0) {
			//지불 활성화 여부 - 결제 진행 전 IAB 지불 가능 여부 확인 실패
			BillingError error = new BillingError(1, 21, "BillingSupported_fail_" + response);
			error.addReason("model", Build.MODEL);
			error.addReason("os", Build.VERSION.RELEASE);
			mManager.sendFailResult(error);
			return;
		}

		// Only the first saved row whose product id matches is used. With no row, a fresh
		// reservation starts.
		final PurchaseDbData purchaseDbData = getFailedDbData(reservation.purchaseInfo);
		if(purchaseDbData == null){
			reserve();
			return;
		}
		final ConfirmInfoGoogleV3 ci = purchaseDbData.ci;

		int purchaseStep = purchaseDbData.purchaseStep;
		switch (purchaseStep) {
			// Step 3 means a store purchase was saved but its confirm did not finish. The check
			// runs on the executor because isOwnedItem queries inventory synchronously.
			case 3:
				{
					//결제 요청 후 상태 - confirm 호출
					executorService.execute(new Runnable() {

						@Override
						public void run() {
							if(!TextUtils.isEmpty(ci.url) && isOwnedItem(ci)){
								// The old purchase is re-sent to the confirm server on the main
								// thread. The new purchase is ended with a failure instead of
								// being reserved.
								handler.post(new Runnable() {

									@Override
									public void run() {
										confirmServerV3(ci);

										sendFailResult("checkFailedData_confirmFailData_exist", ci);
									}
								});
							}else{
								//confirm url 이 없거나 소유하지 않은 상품인 경우
								BillingError error = new BillingError(1, 22);
								error.addReason("nhnOrderId", ci.nhnOrderId);
								error.addReason("url", ci.url);
								error.addReason("purchaseData", ci.signedData);
								mManager.sendFailLog(reservation, error);

								dbDeleteByOrderId(ci.nhnOrderId);

								reserve();
							}
						}
					});
				}
				break;

			// Step 4 means the confirm succeeded but the consume did not. The consume here is
			// synchronous on the calling thread. The new purchase goes ahead only after the
			// consume succeeds.
			case 4:
				{
					//confirm 성공했지만 consume 되지 않음
					// consume 시도하다가 실패한 걸로 처리
					if(ci.consumable || reservation.purchaseInfo.consumable){
						IabResult result = consumePurchase(ci.productId, ci.purchaseToken);
						if(result.isSuccess()){
							//consume 성공
							log.debug("consume Failed Data. delete db data " + ci.productId);
							dbDeleteByOrderId(ci.nhnOrderId);

							reserve();
						}else{
							//consume 실패
							log.error("consume Failed Data. consume fail");
							// The row is kept at step 4, so the next attempt tries the consume
							// again.
							sendFailResult("checkFailedData_consumeFailData_exist", ci);
						}
					}else{
						// Nothing needs consuming, so reservation goes ahead and this row is left
						// in place.
						log.debug("confirmFailData non consumable");
						reserve();
					}
				}
				break;

			// Subscription rows are kept as they are, and they do not block a new reservation.
			case 10:
				{
					reserve();
				}
				break;
			default:
				{
					// Rows at any other step are dropped before reserving.
					log.debug("delete db data " + purchaseDbData);
					dbDeleteByOrderId(ci.nhnOrderId);

					reserve();
				}
				break;
		}
	}
	
	private void reserve(){
		// Starts ReserveAsynTask for the current reservation field, not a parameter.
		new ReserveAsynTask(reservation).execute();
	}
	
	private void sendFailResult(String reason, ConfirmInfoGoogleV3 ci){
		// Shared failure for resumed purchases: error (1, 22) with the given reason plus the order
		// id, url and signed receipt.
		BillingError error = new BillingError(1, 22, reason);
		error.addReason("nhnOrderId", ci.nhnOrderId);
		error.addReason("url", ci.url);
		error.addReason("purchaseData", ci.signedData);
		mManager.sendFailResult(error);
	}
	
	/**
	 * Queries in-app and then subscription inventory, and returns true on the first SKU equal to
	 * the product id. A null argument, a failed query or any Throwable gives false.
	 */
	private boolean isOwnedItem(final ConfirmInfoGoogleV3 ci){
		
		if(ci == null){
			return false;
		}
		
		try {
			GetPurchaseResult purchaseResult = getPurchases();
			if(purchaseResult != null && purchaseResult.isSuccessed()){
				for(Purchase item : purchaseResult.getPurchaseList()){
					if(item.getSku().equals(ci.productId)){
						return true;
					}
				}
			}
			
			purchaseResult = getSubsPurchases();
			if(purchaseResult != null && purchaseResult.isSuccessed()){
				for(Purchase item : purchaseResult.getPurchaseList()){
					if(item.getSku().equals(ci.productId)){
						return true;
					}
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}
	
	/**
	 * Scans every saved row in selectAll order and returns the first with the same product id,
	 * whatever its step. It returns null when dbHelper is null or nothing matches.
	 */
	private PurchaseDbData getFailedDbData(PurchaseInfo purchaseInfo) {
		
		if(dbHelper == null){
			return null;
		}
		
		ArrayList<PurchaseDbData> datas = dbHelper.selectAll();
		
		for(final PurchaseDbData data : datas){
			final ConfirmInfoGoogleV3 ci = data.ci;
			
			if(purchaseInfo.productId.equals(ci.productId)){
				return data;
			}
		}
		
		return null;
	}
	
	/**
	 * When more than one row comes back, the one whose nhnOrderId equals orderId is preferred.
	 * Otherwise, or with a single row, the first row is returned without comparing ids.
	 */
	private PurchaseDbData getPurchaseDbData(final String orderId) {
		if(dbHelper == null){
			return null;
		}
		
		ArrayList<PurchaseDbData> datas = dbHelper.selectByOrderId(orderId);
		if(datas == null || datas.isEmpty()){
			return null;
		}
		if(datas.size() > 1){
			for(PurchaseDbData pdb : datas){
				if(orderId.equals(pdb.ci.nhnOrderId)){
					return pdb;
				}
			}
		}
		return datas.get(0);
	}
	
	/**
	 * 마켓으로 결제 요청을 하기 위한 메소드
	 */
	private void requestPurchaseMarket(Reservation reservation ) {

		// A missing reservation fails with (3, 99) before any store call.
		if(reservation == null){
			BillingError error = new BillingError(3, 99);
			error.addReason("reservation", "reservation is null");
			mManager.sendFailResult(error);
			return;
		}
		/*
			developerPayload 길이 확인
		 */
		SkuDetailResult skuDetailResult = getSkuDetails(reservation.purchaseInfo.productId);
		log.debug("SkuDetailResult : " + skuDetailResult);
		// getSkuDetails calls the store synchronously, so this method blocks its caller until the
		// details arrive.
		if(skuDetailResult.isFailure()){
			log.debug("skuDetailResult : " + skuDetailResult);
			BillingError error = new BillingError(3, 99);
			error.addReason("skudetails", "getSkuDetails Failure");
			mManager.sendFailResult(error);
			return;
		}

		String developerPayload = null;
		// With exactly one SKU detail, the V3 payload includes the price. The division by 1000000
		// always ends, and rounding keeps two decimals, e.g. 1234567 micros becomes "1.23".
		// Otherwise the older payload with userHash is used.
		if(skuDetailResult != null && skuDetailResult.getSkuDetailList().size() == 1){
			SkuDetails skuDetails = (SkuDetails) skuDetailResult.getSkuDetailList().get(0);
			BigDecimal priceAmountMicros = new BigDecimal(skuDetails.getPriceAmountMicros());
			String priceAmount = priceAmountMicros.divide(MICRO).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			String priceCurrencyCode = skuDetails.getPriceCurrencyCode();
			developerPayload = PayloadUtil.makePayloadV3(reservation.getOrderId(), reservation.getConfirmUrl(),
					String.valueOf(3), reservation.purchaseInfo.consumable,
					reservation.purchaseInfo.productType.toString(), priceAmount, priceCurrencyCode);
		}else{
			developerPayload = PayloadUtil.makePayload(reservation.purchaseInfo.userHash, reservation.getOrderId(),
					reservation.getConfirmUrl(), String.valueOf(3), reservation.purchaseInfo.consumable,
					reservation.purchaseInfo.productType.toString());
		}
		log.debug("developerPayload length : " + developerPayload.length());
		log.debug("developerPayload : " + developerPayload);
		// Payloads of 255 characters or more are rejected before the purchase flow is launched.
		if(developerPayload.length() >= 255){
			BillingError error = new BillingError(3, 99);
			error.addReason("developerPayload", "payload length over");
			mManager.sendFailResult(error);
			return;
		}
		
		v3Purchase(purchaseActivity, reservation.purchaseInfo, developerPayload);
	}
	
	protected void v3Purchase(final Activity activity, final PurchaseInfo purchaseInfo, final String developerPayload) {

		// The listener keeps the request payload and product id, so failures can still be reported
		// against this order even when the store returns no purchase.
		IabHelper.OnIabPurchaseFinishedListener listener = new OnIabPurchaseFinishedListenerImpl(developerPayload, purchaseInfo.productId);
		String itemType = purchaseInfo.productType.toString();
		v3Purchase(activity, purchaseInfo.oldSkus, purchaseInfo.productId, itemType, GoogleConfig.requestCodePurchase, listener, developerPayload);
	}
	
	protected void v3Purchase(final Activity activity, final List<String> oldSkus, final String productId, final String itemType,
			final int requestCodePurchase, final IabHelper.OnIabPurchaseFinishedListener listener, final String developerPayload) {
		
		log.debug("v3PurchaseStart");
		
		// launchPurchaseFlow is passed GoogleConfig.requestCodePurchase, and handleActivityResult
		// ignores every other request code.
		if (checkSetupHelper() == false) {
			BillingError error = new BillingError(3, 99);
			error.addReason("v3Purchase", "checkSetupHelper false");
			mManager.sendFailResult(error);
			return;
		}
		
		//구글에서 결제 요청
		iabHelper.launchPurchaseFlow(activity, oldSkus, productId, itemType, requestCodePurchase, listener, developerPayload);
	}

	//테스트 구매인 경우
	private void virtualConfirm(Reservation reservation) {
		log.debug("virtualConfirm");
		PurchaseInfo purchaseInfo = reservation.purchaseInfo;
		// The payload is built and parsed back, so the fake confirm carries the same fields the
		// real flow gets from the store.
		String developerPayload = PayloadUtil.makePayload(reservation.purchaseInfo.userHash, reservation.getOrderId(),
				reservation.getConfirmUrl(), String.valueOf(3), reservation.purchaseInfo.consumable,
				reservation.purchaseInfo.productType.toString());

		DeveloperPayload dev = PayloadUtil.separatePayload(developerPayload);

		ConfirmInfoGoogleV3 ci = new ConfirmInfoGoogleV3(dev.confirmUrl, dev.nhnOrderId, dev.userId,
				"receipt", "signature", PG.GOOGLE, String.valueOf(3), purchaseInfo.productId,
				"testToken", dev.consumable);

		// This flag makes onCompleteConfirm skip the consume and the database update.
		ci.virtualConfirm = BillingTestConfig.virtualPurchase;

		confirmServerV3(ci);
	}
	
	/**
	 * Posting means ConfirmAsyncTask is always created on the main looper, even when called from
	 * RestoreThread or the executor.
	 */
	private synchronized void confirmServerV3(final ConfirmInfo ci) {

		handler.post(new Runnable() {
			@Override
			public void run() {

				new ConfirmAsyncTask(ci).execute();
			}
		});
	}
	
	/**
	 * Same main-looper posting as confirmServerV3, but with the null-intent confirm task.
	 */
	private synchronized void confirmNullIntentServerV3(final ConfirmInfo ci) {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				new ConfirmNullIntentAsyncTask(ci).execute();
			}
		});
	}
	
	/**
	 * Quietly skipped when dbHelper is null, i.e. before setupIAB or after disposeIab.
	 */
	private void dbInsertOrUpdate(PurchaseDbData purchaseDbData) {
		if(dbHelper == null){
			log.debug("dbInsertOrUpdate dbHelper null");
			return;
		}
		dbHelper.insertOrUpdate(purchaseDbData);
	}

	private void dbDeleteByOrderId(String orderId) {

		if(dbHelper == null){
			log.debug("dbDeleteByOrderId dbHelper null");
			return;
		}
		
		dbHelper.deleteByOrderId(orderId);
	}
	
	/**
	 * Scans both in-app and subscription purchases, limited to productId and without the
	 * consumable filter. Consumption itself happens only after the confirm, in onCompleteConfirm.
	 */
	private void restoreAndConsume(final String productId) {
		
		RestoreThread restoreThread = new RestoreThread();
		restoreThread.productId = productId;
		restoreThread.start();
	}
	
	/**
	 * onlySubs skips the in-app pass, so only subscriptions for productId are restored.
	 */
	private void restoreSubs(final String productId) {
		
		RestoreThread restoreThread = new RestoreThread();
		restoreThread.onlySubs = true;
		restoreThread.productId = productId;
		restoreThread.start();
	}
	
	/**
	 * 비동기 호출로 구글 서버에서 아이템을 가져오고 
	 * 1. 테스트 구매였으면 confirm 서버로 전송
	 * 2. 테스트 구매가 아니면 confirm 후 consum
	 * @param onlyConsumable 소모성 상품만 restore 할 지 여부
	 */
	public void restoreAllItem(final boolean onlyConsumable) {
		
		// productId stays empty, so every SKU is considered. onlyConsumable filters only the
		// in-app pass.
		RestoreThread restoreThread = new RestoreThread();
		restoreThread.onlyConsumable = onlyConsumable;
		restoreThread.start();
	}
	
	public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		if (!checkSetupHelper()) {
			log.debug("handleActivityResult checkSetupHelper false");
			return;
		}

		// Results with other request codes are left for the caller to handle.
		if (requestCode != GoogleConfig.requestCodePurchase) {
    		//당사 결제로 호출된 activitiyResult 가 아닌경우
    		return;
    	}

		if(!iabHelper.isSetupDone()){
			//iab 셋업이 되지 않은 경우
			log.debug("handleActivityResult fail. iab setup false");
			iabHelper.EndPurchaseFlow(new IabResult(-1008, "iab setup false"));
			return;
		}

		//intent 가 null 인 경우는 아래와 같이 실패 처리해준다.
		if (data == null) {
			// The purchase flow is ended with -1002 whether or not the null-intent confirm runs.
			log.error("Null data in IAB activity result.");

			// Only a subscription reservation with a product id tries to recover the purchase from
			// inventory. This inventory query runs on the calling thread.
			if(reservation != null && reservation.purchaseInfo != null && reservation.purchaseInfo.productType == ProductType.SUBSCRIPTION
					&& StringUtils.isEmpty(reservation.purchaseInfo.productId) == false){
				confirmForNullItent();
			}

			iabHelper.EndPurchaseFlow(new IabResult(-1002, "Null data in IAB result"));
			return;
		}

		//handleActivityResult 실행
		iabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Walks the subscription inventory for the reserved SKU. A purchase made within 30 s is
	 * confirmed: 12 s ago gives 12000 ≤ 30000 and is sent, while 45 s ago ends the scan.
	 */
	private void confirmForNullItent(){
		//intent 가 null 인 경우에도 구독 구매를 confirm 서버로 전송
		GetPurchaseResult queryResult = getSubsPurchases();
		if ((queryResult == null) || !queryResult.isSuccessed()) {
			log.debug("Null data in IAB activity result: getSubsPurchases result is failed");
			return;
		}
		ArrayList<Purchase> purchaseList = (ArrayList<Purchase>) queryResult.getPurchaseList();
		if (purchaseList == null || purchaseList.size() == 0) {
			log.debug("Null data in IAB activity result: getSubsPurchases result is empty");
			return;
		}

		for (Purchase purchase : purchaseList) {
			DeveloperPayload developerPayload = PayloadUtil.separatePayload(purchase.getDeveloperPayload());
			// The first purchase with a version-2 payload ends the whole scan, not just that
			// entry.
			if (developerPayload.iabVersion.equals(String.valueOf(2))) {
				return;
			}
			if (reservation.purchaseInfo.productId.equals(purchase.getSku())) {
				//방어로직 : 요청과 응답의 시간차가 30초 이내인 경우에만 confirm 서버로 전송한다.
				log.error("Null data in IAB activity result: purchase = " + purchase);
				long timeDiff = System.currentTimeMillis() - purchase.getPurchaseTime();
				if (timeDiff > NULL_INTENT_DIFF_ACCEPTABLE_MILLISEC) {
					return;
				}

				Date purchaseDate = new Date();
				purchaseDate.setTime(purchase.getPurchaseTime());

				ConfirmInfoGoogleV3 ci = new ConfirmInfoGoogleV3(developerPayload.confirmUrl, developerPayload.nhnOrderId, developerPayload.userId,
						purchase.getOriginalJson(), purchase.getSignature(), PG.GOOGLE, String.valueOf(3),
						purchase.getSku(), purchase.getToken(), developerPayload.consumable);

				// Marks the confirm as coming from the null-intent path and passes on the
				// payload's product type.
				ci.additionalInfo.put("confirmType", "nullIntent");
				ci.additionalInfo.put("productType", developerPayload.productType);

				confirmNullIntentServerV3(ci);
			}
		}
	}

	/**
	 * 상세 상품 조회 (inapp)
	 * @param sku sku
	 * @return iabResult
	 */
	public SkuDetailResult getSkuDetails(final String sku) {
		// Wraps one SKU in a list, so the 1-to-20 size checks of the list version apply.
		ArrayList<String> list = new ArrayList<String>();
		list.add(sku);
		return getSkuDetails(list);
	}
	
	/**
	 * 최대 20개 상세 상품 조회 (iabv3)
	 * IAB 를 호출하면 블러킹되기 때문에 비동기로 호출해야한다.
	 * @param skus skus
	 * @return result object
	 */
	public SkuDetailResult getSkuDetails(final ArrayList<String> skus) {

		// Every early exit returns code -1 without calling the store. Valid lists hold 1 to 20
		// SKUs.
		if (checkSetupHelper() == false) {
			log.debug("getSkuDetails false. Setup IAB3");
			return new SkuDetailResult(-1, "init fail");
		}
		
		if (skus == null || skus.size() == 0) {
			//메소드 호출 파라미터 체크
			log.debug("getSkuDetails zero");
			return new SkuDetailResult(-1, "sku count zero");
		}
		
		if (skus.size() > 20) {
			//메소드 호출 파라미터 체크
			log.debug("getSkuDetails size over " + skus.size());
			return new SkuDetailResult(-1, "sku count over. maximum count is 20");
		}

		// Queries with the "inapp" item type only. Subscriptions go through getSkuSubsDetails.
		return iabHelper.querySkuDetails("inapp", skus);
	}
	
	/**
	 * 최대 20개 상세 상품 조회 (iabv3)
	 * IAB 를 호출하면 블러킹되기 때문에 비동기로 호출해야한다.
	 * @param skus skus
	 * @return iabResult
	 */
	public SkuDetailResult getSkuSubsDetails(final ArrayList<String> skus) {

		if (checkSetupHelper() == false) {
			log.debug("getSkuSubsDetails false. Setup IAB3");
			return new SkuDetailResult(-1, "init fail");
		}
		
		if (skus == null || skus.size() == 0) {
			//메소드 호출 파라미터 체크
			log.debug("getSkuSubsDetails zero");
			return new SkuDetailResult(-1, "sku count zero");
		}
		
		if (skus.size() > 20) {
			//메소드 호출 파라미터 체크
			log.debug("getSkuSubsDetails size over " + skus.size());
			return new SkuDetailResult(-1, "sku count over. maximum count is 20");
		}
		// Same limits as getSkuDetails, but queries the "subs" item type.
		return iabHelper.querySkuDetails("subs", skus);
	}
	
	public IabResult consumePurchase(String productId, String purchaseToken) {

		log.debug("consumePurchase " + productId);

		// In consume-fail test mode the real token is replaced, so the store rejects the consume.
		if (BillingTestConfig.consumeFail) {
			log.debug("consume with testToken");
			purchaseToken = "testFailToken";
		}
		
		// Starts at -1, so only a store reply or the setup check changes it.
		IabResult consumeIabResult = new IabResult(-1);
		if (checkSetupHelper() == false) {
			log.debug("iab3 is not setup");
			consumeIabResult.setResponse(-1, "setup_fail");
			return consumeIabResult;
		}

		try {
			int consumeResponse = iabHelper.consume(new SimplePurchase(productId, purchaseToken));
			switch (consumeResponse) {
				case 0 :
				// Response 8 counts as success, so consuming a purchase that is already gone is
				// not treated as a failure.
				case 8 :
					//정상 응답과 BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED(8)는 IAB_RESULT_OK(0)로 처리
					//BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 이미 컨슘 또는 소유되지 않은 상품
					consumeIabResult.setResponse(0);
					break;
	
				default :
					consumeIabResult.setResponse(consumeResponse);
					break;
			}

		} catch (IabException e) {
			log.error("consumePurchase", e);
			// An IabException turns into response -1 carrying the exception message.
			consumeIabResult.setResponse(-1, e.getMessage());
		}
		
		return consumeIabResult;
	}
	
	public void consumePurchaseAsync(String productId, String purchaseToken, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {

		log.debug("consumePurchaseAsync " + productId);

		if (BillingTestConfig.consumeFail) {
			log.debug("consume with testToken");
			purchaseToken = "testFailToken";
		}
		
		// When setup is not done, the listener is called synchronously with -1. A null listener is
		// allowed, as used by onCompleteConfirm's failure path.
		if (checkSetupHelper() == false) {

			log.debug("iab3 is not setup");

			if (mConsumeFinishedListener != null) {
				mConsumeFinishedListener.onConsumeFinished(new SimplePurchase(productId, purchaseToken), new IabResult(-1, "setup_fail"));
			}
			return;
		}
		
		iabHelper.consumeAsync(new SimplePurchase(productId, purchaseToken), mConsumeFinishedListener);
	}

	public GetPurchaseResult getPurchases() {
		return getPurchases("inapp");
	}
	
	public GetPurchaseResult getSubsPurchases() {
		return getPurchases("subs");
	}
	/**
	 * itemType 별 구매 내역을 조회한다.
	 * @param itemType "inapp" 또는 "subs"
	 * @return 조회 결과
	 */
	public GetPurchaseResult getPurchases(String itemType) {
		log.debug("getPurchases");
		// Not-ready and IabException both produce a result with code -1. Otherwise queryInventory
		// runs on the calling thread.
		if (checkSetupHelper() == false) {
			log.debug("getPurchases false. Setup IAB3");
			GetPurchaseResult getPurchaseResult = new GetPurchaseResult();
			getPurchaseResult.setResponseCode(-1);
			return getPurchaseResult;
		}

		GetPurchaseResult result = null;
		try {
			result = iabHelper.queryInventory(itemType);
			log.debug("getPurchaseList result " + result.isSuccessed());
		} catch (IabException e) {
			log.debug("getPurchaseList exception",e);
			result = new GetPurchaseResult();
			result.setResponseCode(-1);
		}
		return result;
	}

	public void getPurchasesAsync(IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener) {
		log.debug("getPurchasesAsync");
		// The listener gets -1 right away when setup is not done, otherwise the helper queries
		// asynchronously.
		if (checkSetupHelper() == false) {
			log.debug("getPurchasesAsync false. Setup IAB3");
			
			if (queryInventoryFinishedListener != null) {
				queryInventoryFinishedListener.onQueryInventoryFinished(new IabResult(-1, "setup_fail"), new GetPurchaseResult(-1));
			}
			return;
		}
		iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
	}
	
	private class OnIabPurchaseFinishedListenerImpl implements IabHelper.OnIabPurchaseFinishedListener {
		
		String developerPayload = "";
		String productId;
		
		public OnIabPurchaseFinishedListenerImpl(String developerPayload, String productId) {
			this.developerPayload = developerPayload;
			this.productId = productId;
		}
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// The request payload is parsed first, so failure paths have the order id even without
			// a purchase.
			DeveloperPayload dev = PayloadUtil.separatePayload(developerPayload);
			
			log.debug("onIabPurchaseFinished result:" + result + " Purchase:" + purchase);
			
			//결제 요청시 에러가 있었던 경우 (취소 포함)
			if(result.isFailure()){
				onPurchaseFailed(result, dev);
				return;
			}
			
			//구매 정보가 없는 경우
			if(purchase == null){
				mManager.sendFailInCurrentJob(dev.nhnOrderId, 
						new BillingError(3, 1, "purchase info null"));
				return;
			}

			// This local shadows the field. The payload in the store purchase is used in
			// preference to the one sent with the request.
			String developerPayload = purchase.getDeveloperPayload();
			if(developerPayload != null){
				//구매 결과에 담긴 developerPayload 를 우선 사용
				dev = PayloadUtil.separatePayload(purchase.getDeveloperPayload());
			}

			//삭제되지 않고 남아있는 purcahse 를 대비해 confirm 전 로컬 저장.
			ConfirmInfoGoogleV3 ci;
			// This constructor also records the store order id from the purchase.
			ci = new ConfirmInfoGoogleV3(dev.confirmUrl, dev.nhnOrderId, dev.userId, 
										purchase.getOriginalJson(), purchase.getSignature(), PG.GOOGLE, "3", purchase.getSku(), 
										purchase.getToken(), dev.consumable, purchase.getOrderId());
			
			ci.additionalInfo.put("productType", dev.productType);
			
			// Saved at step 3 before the confirm, so a confirm that never finishes leaves a row
			// that purchaseStartIab3 later resumes.
			dbInsertOrUpdate(new PurchaseDbData(ci, 3, System.currentTimeMillis()));
			
			new ConfirmAsyncTask(ci).execute();
		}
		
		/**
		 * 구매 실패인 경우 이 메소드가 실행되어 결제 취소 등에 대한 처리를 한다.
		 * @param result iab result
		 * @param dev developer payload
		 */
		void onPurchaseFailed(IabResult result, DeveloperPayload dev){
			
			// Response 1 is reported with error code 2 and anything else with 1. Response 7 then
			// triggers a restore for this product: consume-after-confirm for consumables, a
			// subs-only restore for subscriptions, and nothing for other items.
			int response = result.getResponse();
			String message = result.getMessage();
			
			//사용자 취소(1)인 경우 2, 그 외는 1
			int billingErrorCode = 1;
			if(response == 1){
				billingErrorCode = 2;
			}
			
			mManager.sendFailInCurrentJob(dev.nhnOrderId,
					new BillingError(3, billingErrorCode, message));
			
			if(response == 7
					&& dev.consumable){
				//이미 소유한 경우 복원 후 소모성 아이템인 경우 소모 아이템이 아닌 경우는 하지 않는다.
				restoreAndConsume(productId);
			}else if(response == 7
					&& ProductType.SUBSCRIPTION.toString().equals(dev.productType)){
				restoreSubs(productId);
			}
		}
	}
	
	/**
	 * Logs the setup result, then passes it on unchanged to the wrapped listener, if there is one.
	 */
	private class OnIabsetupFinishedListenerImpl implements IabHelper.OnIabSetupFinishedListener {

		IabHelper.OnIabSetupFinishedListener listener = null;

		/**
		 * 생성자
		 * @param listener IAB3 초기화 결과 리스너
		 */
		public OnIabsetupFinishedListenerImpl(IabHelper.OnIabSetupFinishedListener listener) {
			this.listener = listener;
		}

		@Override
		public void onIabSetupFinished(IabResult result) {

			//iab3 init 결과
			log.debug("setupIab3 result " + result);

			if (listener != null) {
				listener.onIabSetupFinished(result);
			}
		};
	}	
	
	/**
	 * Deletes the confirm row when the consume succeeds or returns 8. Any other failure keeps the
	 * step-4 row for a later retry.
	 */
	private class OnConsumeFinishedListenerImpl implements IabHelper.OnConsumeFinishedListener {
		
		ConfirmInfoGoogleV3 ci;
		
		public OnConsumeFinishedListenerImpl(ConfirmInfoGoogleV3 ci) {
			this.ci = ci;
		}
		
		@Override
		public void onConsumeFinished(SimplePurchase purchase, IabResult result) {
			
			log.debug("onConsumeFinished " + purchase.mSku + " result:" + result);
			
			if(result.isSuccess()){
				log.debug("delete purchase log");
				
				dbDeleteByOrderId(ci.nhnOrderId);
			}else if(result.getResponse() == 8){
				//BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 이미 컨슘 또는 소유되지 않은 상품 데이터 삭제
				log.debug("BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED. delete purchase log");
				dbDeleteByOrderId(ci.nhnOrderId);
			}
		}
	};
	
	/**
	 * Filter fields must be set before start(). An empty productId means all SKUs, and in-app is
	 * scanned before subscriptions.
	 */
	private class RestoreThread extends Thread {
		
		public boolean onlyConsumable = false;
		public boolean onlySubs = false;
		public String productId = "";
		
		@Override
		public void run() {
			log.debug("RestoreThread start");
			if(onlySubs == false){
				restore("inapp");
			}
			restore("subs");
		}
		
		public void restore(String itemType) {
			GetPurchaseResult queryResult = getPurchases(itemType);
			
			// A failed or null query skips this item type only. The subscription pass still runs
			// after a failed in-app pass.
			if ((queryResult == null) || !queryResult.isSuccessed()) {
				log.debug("restore result fail, itemType = " + itemType);
				return;
			}
			
			ArrayList<Purchase> purchaseList = (ArrayList<Purchase>) queryResult.getPurchaseList();
			if (purchaseList == null || purchaseList.size() == 0) {
				log.debug("restoreConsumableItem list 0, itemType = " + itemType);
				return;
			}

			for (Purchase purchase : purchaseList) {
				// In-app purchases are checked against the consumable and product filters, and
				// subscriptions against saved rows.
				if("inapp".equals(itemType)){
					confirmPurchase(purchase);
				}else{
					confirmSubsPurchase(purchase);
				}
			}
		}
		
		public void confirmPurchase(Purchase purchase) {
			
			DeveloperPayload developerPayload = PayloadUtil.separatePayload(purchase.getDeveloperPayload());
			log.debug(developerPayload.toString());
			
			// Purchases with version-2 payloads are skipped here, which also applies to the
			// consumable and product checks below.
			if (developerPayload.iabVersion.equals(String.valueOf(2))) {
				return;
			}

			//소모성	
			if(onlyConsumable && !developerPayload.consumable){
				return ;
			}
			
			//목표로 하는 productId 가 아니면 리턴.
			if(!StringUtils.isEmpty(productId) && !productId.equals(purchase.getSku())){
				return ;
			}

			log.debug("restoreConsumableItem " + purchase.getSku());

			ConfirmInfoGoogleV3 ci = new ConfirmInfoGoogleV3(developerPayload.confirmUrl, developerPayload.nhnOrderId, developerPayload.userId,
					purchase.getOriginalJson(), purchase.getSignature(), PG.GOOGLE, String.valueOf(3),
					purchase.getSku(), purchase.getToken(), developerPayload.consumable);

			// Like a live purchase, the row is saved at step 3 before confirming, so
			// onCompleteConfirm can advance or delete it.
			dbInsertOrUpdate(new PurchaseDbData(ci, 3, System.currentTimeMillis()));

			confirmServerV3(ci);
		}
		
		public void confirmSubsPurchase(Purchase purchase) {
			
			//TODO 하나의 orderId에 대해서 여러개의 PurchaseDbData 가 존재해서 정확한 데이터를 가져오기 위해서는 추가 수정 필요.
			DeveloperPayload developerPayload = PayloadUtil.separatePayload(purchase.getDeveloperPayload());
			log.debug("restore subs DeveloperPayload = " + developerPayload.toString());
			
			if (developerPayload.iabVersion.equals(String.valueOf(2))) {
				return;
			}

			//목표로 하는 productId 가 아니면 리턴.
			if(!StringUtils.isEmpty(productId) && !productId.equals(purchase.getSku())){
				return;
			}

			// A row keyed by the store order id, such as the step-10 rows written by
			// onCompleteConfirm, means this subscription was already handled, so it is skipped.
			PurchaseDbData purchaseDbData = getPurchaseDbData(purchase.getOrderId());
			if(purchaseDbData != null) {
				log.debug("restore subs already exists,  purchaseDbData = " + purchaseDbData);
				return;
			}

			ConfirmInfoGoogleV3 ci;
			ci = new ConfirmInfoGoogleV3(developerPayload.confirmUrl, developerPayload.nhnOrderId, developerPayload.userId,
					purchase.getOriginalJson(), purchase.getSignature(), PG.GOOGLE, String.valueOf(3),
					purchase.getSku(), purchase.getToken(), developerPayload.consumable, purchase.getOrderId());

			// Tagged as a subscription restore, so onCompleteConfirm runs its subscription
			// bookkeeping for this confirm.
			ci.additionalInfo.put("productType", "subs");
			ci.additionalInfo.put("confirmType", "init");

			confirmServerV3(ci);
		}
	}
}
